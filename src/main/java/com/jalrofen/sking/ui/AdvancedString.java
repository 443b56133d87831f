package com.jalrofen.sking.ui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text with inline markup ("NEWLINE", colour, locate, images) wrapped to a width. The static
 * helpers return markup tokens to put in such text.
 */
public class AdvancedString {
	public int lineHeight;

	public AdvancedString() {
	}

	public static AdvancedString createAdvancedString(String str, int width) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static AdvancedString createAdvancedString(String str, int width, Font font, int lineSpace) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Token: following text in colour 0xRRGGBB. */
	public static String color(int color) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Token: following text starts at x offset. */
	public static String locate(int x) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Token: one frame of a strip image. */
	public static String setClipImage(String imgName, int frame) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Token: a whole image. */
	public static String setWholeImage(String imgName) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Token: an item icon from the item sprite of that type. */
	public static String setAsprite(int itemType, int imageIndex) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Token: a small item icon from the item sprite of that type. */
	public static String setAspriteSmall(int itemType, int imageIndex) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getWidth() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getHeight() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void draw(Graphics g, int x, int y, int color, int borderColor) {
		throw new UnsupportedOperationException("not written yet");
	}
}
