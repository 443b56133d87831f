package com.jalrofen.sking.ui;

/**
 * Receives the events that controls and popups raise (click, selection change, confirm...).
 */
public interface EventListener {
	void notifyEvent(byte eventType, ItemBase obj);
}
