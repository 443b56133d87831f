package com.jalrofen.sking.ui;

import com.jalrofen.sking.util.OFileReader;

import javax.microedition.lcdui.Graphics;

/**
 * One-line text that scrolls sideways (system messages).
 */
public class ScrollTextEx extends ItemBase {
	public int txtColor;

	public ScrollTextEx() {
	}

	public ScrollTextEx(int width, int height, int mode, int txtColor) {
		this.width = width;
		this.height = height;
		this.mode = mode;
		this.txtColor = txtColor;
	}

	public static ScrollTextEx newCtrl(int id, byte classflag, OFileReader fread) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void draw(Graphics g) {
		throw new UnsupportedOperationException("not written yet");
	}
}
