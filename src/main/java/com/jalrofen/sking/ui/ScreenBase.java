package com.jalrofen.sking.ui;

import com.jalrofen.sking.network.Packet;
import com.jalrofen.sking.util.OFileReader;
import com.jalrofen.sking.util.Observer;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A screen or popup built from a ui layout: holds its controls by id, passes input to them and
 * their events to notifyEvent, and paints with dirty-rect support. Window classes extend it.
 */
public class ScreenBase extends ItemBase implements EventListener, Observer {
	/** 0: full screen; 1: popup. */
	protected int screenType;
	protected Vector ctrls = new Vector();
	protected ScreenBase previousScreen;
	protected boolean dirty;

	public ItemBase focusedCtrl;
	public boolean readyToPaint;
	public boolean useDirtyRect;
	public boolean fullScreen = true;
	public int helpDisplayCount;
	public boolean enableHelp;
	public AdvancedString helpContent;
	public String title;
	public boolean titleVisible;
	public boolean softkeyVisible;
	public Font txtFont;

	public ScreenBase() {
	}

	public ScreenBase(int px, int py, int width, int height) {
		this.px = px;
		this.py = py;
		this.width = width;
		this.height = height;
	}

	/**
	 * Reads the main screen line of a layout into sb and returns the same sb.
	 */
	public static ScreenBase newCtrl(ScreenBase sb, OFileReader fread) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getScreenType() {
		return screenType;
	}

	public boolean isFullScreen() {
		return fullScreen;
	}

	public ScreenBase getPreviousScreen() {
		return previousScreen;
	}

	public void setPreviousScreen(ScreenBase previousScreen) {
		this.previousScreen = previousScreen;
	}

	// controls

	public void addCtrl(ItemBase ctrl) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The control with that id, or null. */
	public ItemBase getCtrl(int id) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void removeCtrl(ItemBase ctrl) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void activeCtrl(int id, boolean focus) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void activeCtrl(ItemBase ctrl, boolean focus) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void disactiveCtrl(int id) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void moveToTop(ItemBase ctrl) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setCtrlFocus(ItemBase ctrl) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setFocusedId(int id) {
		throw new UnsupportedOperationException("not written yet");
	}

	// lifecycle and input

	public boolean onInit() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void destroy() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Returns true when the screen consumed the packet. */
	public boolean handle(Packet p) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void update(Object observeable) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void update(int key, int clickKey, int nKeyx, int nKeyy, int fxDeltaTime) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void keyPressed(int clickKey) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void notifyEvent(byte eventType, ItemBase obj) {
		throw new UnsupportedOperationException("not written yet");
	}

	// painting

	public void paint(Graphics g) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void draw(Graphics g) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void touchDirty() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isDirty() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void clearDirtyRect() {
		throw new UnsupportedOperationException("not written yet");
	}
}
