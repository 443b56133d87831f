package com.jalrofen.sking.ui;

import com.jalrofen.sking.util.OFileReader;

import javax.microedition.lcdui.Graphics;

/**
 * Scrolling box of AdvancedString lines (chat line, task guide, activity lists).
 */
public class TextEx extends ItemBase {
	public int maxSize;
	public int txtColor;
	public int advancedStringSpace;
	public boolean useClip = true;

	public TextEx() {
	}

	public TextEx(int width, int height, int maxSize, int mode, int txtColor) {
		this.width = width;
		this.height = height;
		this.maxSize = maxSize;
		this.mode = mode;
		this.txtColor = txtColor;
	}

	public static TextEx newCtrl(int id, byte classflag, OFileReader fread) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setTypeMode(int typeMode) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void clean() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addString(AdvancedString as) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addStringForChart(String str) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getTextExSize() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getCurIndex() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void resetPos() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Advances the scrolling; returns true while there is text to show. */
	public boolean scrollText() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean pointerAerea(int x, int y) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void draw(Graphics g) {
		throw new UnsupportedOperationException("not written yet");
	}
}
