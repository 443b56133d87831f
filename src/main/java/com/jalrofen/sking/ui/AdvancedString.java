package com.jalrofen.sking.ui;

import com.jalrofen.sking.graphics.GameImage;
import com.jalrofen.sking.util.Const;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import ixvobex.MyCanvas;

/**
 * Text with inline markup wrapped to a width. The static helpers return the markup tokens:
 * "NEWLINE" breaks the line; {c:RRGGBB} colours the text after it; {x:N} moves the pen to x N of
 * the line; {clip:name:frame} one frame of a strip image; {img:name} a whole image (image names
 * are asset paths without ".png"). Anything else is plain text; a width of 0 or less never wraps.
 */
public class AdvancedString {
	private static final String NEWLINE = "NEWLINE";

	public int lineHeight;
	private Font font = Const.fontSmall;
	private int lines = 1;
	private int maxWidth;
	private Vector pieces = new Vector();

	/** One run of text or one image at x on a line. */
	private static class Piece {
		String text;
		GameImage image;
		int frame = -1;
		int x;
		int line;
		int color = -1;
	}

	public AdvancedString() {
	}

	public static AdvancedString createAdvancedString(String str, int width) {
		return createAdvancedString(str, width, Const.fontSmall, 0);
	}

	public static AdvancedString createAdvancedString(String str, int width, Font font, int lineSpace) {
		AdvancedString as = new AdvancedString();
		as.font = font == null ? Const.fontSmall : font;
		as.lineHeight = as.font.getHeight() + lineSpace;
		as.layout(str == null ? "" : str, width);
		return as;
	}

	/** Token: following text in colour 0xRRGGBB. */
	public static String color(int color) {
		String hex = Integer.toHexString(color & 0xFFFFFF);
		return "{c:" + "000000".substring(hex.length()) + hex + "}";
	}

	/** Token: following text starts at x offset. */
	public static String locate(int x) {
		return "{x:" + x + "}";
	}

	/** Token: one frame of a strip image. */
	public static String setClipImage(String imgName, int frame) {
		return "{clip:" + imgName + ":" + frame + "}";
	}

	/** Token: a whole image. */
	public static String setWholeImage(String imgName) {
		return "{img:" + imgName + "}";
	}

	/** Token: an item icon from the item sprite of that type. */
	public static String setAsprite(int itemType, int imageIndex) {
		return setWholeImage(MyCanvas.getItemSpriteName(itemType, imageIndex));
	}

	/** Token: a small item icon from the item sprite of that type. */
	public static String setAspriteSmall(int itemType, int imageIndex) {
		return setWholeImage(MyCanvas.getItemSpriteNameSmall(itemType, imageIndex));
	}

	public int getWidth() {
		return maxWidth;
	}

	public int getHeight() {
		return lines * lineHeight;
	}

	/** The plain text, without markup and images. */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < pieces.size(); i++) {
			Piece p = (Piece) pieces.elementAt(i);
			if (p.text != null) {
				sb.append(p.text);
			}
		}
		return sb.toString();
	}

	public void draw(Graphics g, int x, int y, int color, int borderColor) {
		g.setFont(font);
		for (int i = 0; i < pieces.size(); i++) {
			Piece p = (Piece) pieces.elementAt(i);
			int px = x + p.x;
			int py = y + p.line * lineHeight;
			if (p.text != null) {
				ItemBase.drawText(g, p.text, px, py, font, p.color == -1 ? color : p.color, borderColor);
			} else if (p.frame >= 0) {
				p.image.paintImage(g, p.frame, px, py + lineHeight / 2, 0, Graphics.LEFT | Graphics.VCENTER);
			} else {
				p.image.paintImage(g, px, py + lineHeight / 2, Graphics.LEFT | Graphics.VCENTER);
			}
		}
	}

	// layout

	private int penX;
	private int line;
	private int curColor = -1;
	private StringBuilder run = new StringBuilder();
	private int runX;

	private void layout(String s, int width) {
		int i = 0;
		while (i < s.length()) {
			if (s.startsWith(NEWLINE, i)) {
				flush();
				newLine();
				i += NEWLINE.length();
				continue;
			}
			int close = s.indexOf('}', i);
			if (s.charAt(i) == '{' && close > 0 && token(s.substring(i + 1, close), width)) {
				i = close + 1;
				continue;
			}
			char c = s.charAt(i);
			int cw = font.charWidth(c);
			if (width > 0 && penX + cw > width && penX > 0) {
				flush();
				newLine();
			}
			if (run.length() == 0) {
				runX = penX;
			}
			run.append(c);
			penX += cw;
			maxWidth = Math.max(maxWidth, penX);
			i++;
		}
		flush();
	}

	/** Applies one markup token; false when it is not one. */
	private boolean token(String t, int width) {
		try {
			if (t.startsWith("c:")) {
				flush();
				curColor = Integer.parseInt(t.substring(2), 16);
			} else if (t.startsWith("x:")) {
				flush();
				penX = Integer.parseInt(t.substring(2));
			} else if (t.startsWith("clip:")) {
				int at = t.lastIndexOf(':');
				addImage(t.substring(5, at), Integer.parseInt(t.substring(at + 1)), width);
			} else if (t.startsWith("img:")) {
				addImage(t.substring(4), -1, width);
			} else {
				return false;
			}
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}

	private void addImage(String name, int frame, int width) {
		flush();
		GameImage img = GameImage.createOverAllGameImageFalse(name);
		if (img == null || img.image == null) {
			return;
		}
		int w = frame >= 0 ? img.imgWidth : img.image.getWidth();
		if (width > 0 && penX + w > width && penX > 0) {
			newLine();
		}
		Piece p = new Piece();
		p.image = img;
		p.frame = frame;
		p.x = penX;
		p.line = line;
		pieces.addElement(p);
		penX += w;
		maxWidth = Math.max(maxWidth, penX);
	}

	private void flush() {
		if (run.length() > 0) {
			Piece p = new Piece();
			p.text = run.toString();
			p.x = runX;
			p.line = line;
			p.color = curColor;
			pieces.addElement(p);
			run.setLength(0);
		}
	}

	private void newLine() {
		line++;
		lines = line + 1;
		penX = 0;
	}
}
