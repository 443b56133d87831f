package com.jalrofen.sking.ui;

import javax.microedition.lcdui.Graphics;

/**
 * Base of every control: id, rectangle, mode flags, visibility, focus and neighbour ids for key
 * navigation.
 */
public class ItemBase {
	/** Animation frame counter shared by all controls, copied from MyCanvas every frame. */
	public static int globalAnimCounter;

	public int id;
	public int px;
	public int py;
	public int width;
	public int height;
	public int mode;
	public int focusColor;
	public int leftID;
	public int rightID;
	public int upID;
	public int downID;
	protected boolean visible = true;
	protected boolean focused;

	public ItemBase() {
	}

	public int getID() {
		return id;
	}

	public void setID(int id) {
		this.id = id;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setMode(int flag, boolean on) {
		if (on) {
			mode |= flag;
		} else {
			mode &= ~flag;
		}
	}

	public boolean isFocused() {
		return focused;
	}

	public void setProps(int px, int py, int anchor, int offset) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void init() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void touchDirty() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void update(int key, int clickKey, int nKeyx, int nKeyy, int fxDeltaTime) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void paint(Graphics g) {
		throw new UnsupportedOperationException("not written yet");
	}
}
