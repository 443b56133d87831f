package com.jalrofen.sking.ui;

import com.jalrofen.sking.util.OFileReader;

import javax.microedition.lcdui.Graphics;

/**
 * Selectable list of text lines; raises an event when the selection changes.
 */
public class StringList extends ItemBase {
	/** Line height given to new lists (CtrlManager sets 48). */
	public static int DEFAULT_LINEHEIGHT;

	public int LINEHEIGHT = DEFAULT_LINEHEIGHT;
	public int txtFocusColor;
	public int txtBorderColor;
	public int txtShadingMode;

	public StringList() {
	}

	public static StringList newCtrl(int id, byte classflag, OFileReader fread) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void clean() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addString(String str) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addStringArray(String[] strs) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setSelPos(int pos) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The selected line, or null when the list is empty. */
	public String getSelString() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setbMove(boolean bMove) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setSelBarColor(int color) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setPerfectHeight(int lines) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getOffsetBorderH() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDraw(boolean draw) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void draw(Graphics g) {
		throw new UnsupportedOperationException("not written yet");
	}
}
