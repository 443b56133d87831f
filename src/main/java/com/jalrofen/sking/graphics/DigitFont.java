package com.jalrofen.sking.graphics;

import javax.microedition.lcdui.Graphics;

/**
 * A number font drawn from a sprite whose modules are the digits.
 */
public class DigitFont {
	/** Extra pixels between two digits (negative draws them closer). */
	public int NUMBER_SPACE = 0;
	private final String fileName;

	public DigitFont(String fileName) {
		this.fileName = fileName;
	}

	public ASprite getSprite() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void drawString(Graphics g, String text, int x, int y, int anchor) {
		throw new UnsupportedOperationException("not written yet");
	}
}
