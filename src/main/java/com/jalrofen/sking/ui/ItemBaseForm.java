package com.jalrofen.sking.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Vertical form of rows (controls) in a rectangle of a screen, with one block of sub-rows that can
 * be inserted under a line.
 */
public class ItemBaseForm {
	public int px;
	public int py;
	public int width;
	public int height;
	protected ScreenBase screen;
	protected Vector items = new Vector();
	protected boolean visible;

	public ItemBaseForm(int width, int height, ScreenBase screen, int px, int py) {
		this.width = width;
		this.height = height;
		this.screen = screen;
		this.px = px;
		this.py = py;
	}

	/** Adds item after the row with id afterId. */
	public void addItemBase(ItemBase item, int afterId) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Inserts sub-rows under line. */
	public void insertItemBase(ItemBase[] list, int line) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void removeItemBase(ItemBase[] list) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void removeAll() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void delItemBaes(int index) {
		throw new UnsupportedOperationException("not written yet");
	}

	public ItemBase elementAt(int index) {
		throw new UnsupportedOperationException("not written yet");
	}

	public ItemBase getCurFocusItemBsae() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setItemBsaeFocus(int id) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getLineIndex() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getSelIndex() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getInsertIndex() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setInsertIndex(int index) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getInsertItemBaseLen() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getSize() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	/** Returns true when the form consumed the key. */
	public boolean update(int key, int clickKey, int nKeyx, int nKeyy) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void drawItemBases(Graphics g) {
		throw new UnsupportedOperationException("not written yet");
	}
}
