package com.jalrofen.sking.graphics;

import javax.microedition.lcdui.Graphics;

/**
 * A number font drawn from a sprite whose modules are the glyphs, in the order of GLYPHS:
 * modules 0-9 the digits, 10 "A" (the miss mark), 11 '+', 12 '-', 13 '/'. Other characters are
 * skipped.
 */
public class DigitFont {
	private static final String GLYPHS = "0123456789A+-/";
	/** Extra pixels between two digits (negative draws them closer). */
	public int NUMBER_SPACE = 0;
	private final String fileName;
	private ASprite sprite;

	public DigitFont(String fileName) {
		this.fileName = fileName;
	}

	public ASprite getSprite() {
		if (sprite == null) {
			sprite = ASprite.createOverAllSprite(fileName, 1);
		}
		return sprite;
	}

	/** Draws text placed by the Graphics anchor bits (LEFT/HCENTER/RIGHT, TOP/VCENTER/BOTTOM). */
	public void drawString(Graphics g, String text, int x, int y, int anchor) {
		ASprite s = getSprite();
		int width = 0;
		int height = 0;
		int count = 0;
		for (int i = 0; i < text.length(); i++) {
			int m = GLYPHS.indexOf(text.charAt(i));
			if (m < 0) {
				continue;
			}
			width += s.GetModuleWidth(m);
			height = Math.max(height, s.GetModuleHeight(m));
			count++;
		}
		if (count == 0) {
			return;
		}
		width += NUMBER_SPACE * (count - 1);
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= width / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= width;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= height / 2;
		} else if ((anchor & (Graphics.BOTTOM | Graphics.BASELINE)) != 0) {
			y -= height;
		}
		for (int i = 0; i < text.length(); i++) {
			int m = GLYPHS.indexOf(text.charAt(i));
			if (m < 0) {
				continue;
			}
			s.PaintModule(g, m, x, y, 0);
			x += s.GetModuleWidth(m) + NUMBER_SPACE;
		}
	}
}
