package com.jalrofen.sking.util;

/**
 * Receives the changed object from the model it watches.
 */
public interface Observer {
	void update(Object o);
}
