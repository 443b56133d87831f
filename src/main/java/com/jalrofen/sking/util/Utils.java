package com.jalrofen.sking.util;

import java.util.ArrayList;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Small helpers: clamps, string padding and splitting, pointer flag tests (a pointer value is a
 * coordinate ORed with Const.FLAG_POINTER_* bits, -1 when there is none), random numbers and
 * drawing shortcuts.
 */
public class Utils {
	private static final int POINTER_FLAGS = Const.FLAG_POINTER_PRESSED | Const.FLAG_POINTER_DRAGGED
			| Const.FLAG_POINTER_PRESSED_RELEASED;

	// name of the image being drawn, for tracing a failed draw
	public static String traceName;

	private static Random random = new Random();

	/**
	 * v limited to min..max.
	 */
	public static int sClampInt(int min, int v, int max) {
		if (v < min) {
			return min;
		}
		if (v > max) {
			return max;
		}
		return v;
	}

	/**
	 * v wrapped into min..max: below min gives max, above max gives min.
	 */
	public static int sClampIntLoop(int min, int v, int max) {
		if (v < min) {
			return max;
		}
		if (v > max) {
			return min;
		}
		return v;
	}

	/**
	 * The pieces of s between separators, empty pieces kept: "a,,b" gives {"a", "", "b"}.
	 */
	public static String[] splitString(String s, char separator) {
		ArrayList<String> parts = new ArrayList<String>();
		int from = 0;
		int at;
		while ((at = s.indexOf(separator, from)) != -1) {
			parts.add(s.substring(from, at));
			from = at + 1;
		}
		parts.add(s.substring(from));
		return parts.toArray(new String[parts.size()]);
	}

	/**
	 * s left-padded with '0' to length; a longer s is returned unchanged.
	 */
	public static String fillZero(String s, int length) {
		StringBuilder sb = new StringBuilder();
		for (int i = s.length(); i < length; i++) {
			sb.append('0');
		}
		return sb.append(s).toString();
	}

	/**
	 * value as at least two digits, padded with '0' further to length: (5, 0) gives "05".
	 */
	public static String fillZero2(int value, int length) {
		return fillZero(String.valueOf(value), Math.max(2, length));
	}

	/**
	 * The insert position that keeps ids[0..count) ascending: the index of the first id greater
	 * than value, or -1 when value goes at the end.
	 */
	public static int checkInsertPosition(int count, int value, int[] ids) {
		for (int i = 0; i < count; i++) {
			if (ids[i] > value) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * width rounded down to a whole number of full-width characters of Const.fontSmall.
	 */
	public static int computePerfectStringWidth(int width) {
		int cw = Const.fontSmall.charWidth('汉');
		if (cw <= 0) {
			return width;
		}
		return width / cw * cw;
	}

	/**
	 * True when s is not empty and holds only ASCII letters and digits.
	 */
	public static boolean isNumOrLetter(String s) {
		if (s == null || s.length() == 0) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (!((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True when s is not empty and holds only digits.
	 */
	public static boolean isNum(String s) {
		if (s == null || s.length() == 0) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return true;
	}

	/**
	 * The coordinate without the flag bits; -1 when there is no pointer.
	 */
	public static int getPointerX(int x) {
		return x < 0 ? -1 : x & ~POINTER_FLAGS;
	}

	public static int getPointerY(int y) {
		return y < 0 ? -1 : y & ~POINTER_FLAGS;
	}

	public static boolean isPointerPressedReleased(int x, int y) {
		return hasFlag(x, y, Const.FLAG_POINTER_PRESSED_RELEASED);
	}

	public static boolean isPointerDragged(int x, int y) {
		return hasFlag(x, y, Const.FLAG_POINTER_DRAGGED);
	}

	private static boolean hasFlag(int x, int y, int flag) {
		return x >= 0 && y >= 0 && (x & flag) != 0 && (y & flag) != 0;
	}

	/**
	 * True when the point (flags ignored) lies in the w x h area at (ax, ay).
	 */
	public static boolean isPointerInArea(int x, int y, int ax, int ay, int w, int h) {
		x = getPointerX(x);
		y = getPointerY(y);
		return x >= 0 && y >= 0 && x >= ax && x < ax + w && y >= ay && y < ay + h;
	}

	public static void setRandomSeed(long seed) {
		random = new Random(seed);
	}

	public static int randNextInt() {
		return random.nextInt();
	}

	/**
	 * A random number in 0..n-1.
	 */
	public static int randNextIntEx(int n) {
		return random.nextInt(n);
	}

	public static void println(String s) {
		System.out.println(s);
	}

	/**
	 * Draws the w x h region at (sx, sy) of img, turned by transform (Graphics.TRANS_*), placed
	 * by anchor at (dx, dy). A missing image draws nothing.
	 */
	public static void drawRegion(Graphics g, Image img, int sx, int sy, int w, int h, int transform,
			int dx, int dy, int anchor) {
		if (img == null) {
			return;
		}
		g.drawRegion(img, sx, sy, w, h, transform, dx, dy, anchor);
	}

	/**
	 * Text in color with a one-pixel outline in borderColor; anchor 0 means TOP | LEFT.
	 */
	public static void drawStringWithBorder(Graphics g, String s, int x, int y, Font font, int color,
			int borderColor, int anchor) {
		if (s == null) {
			return;
		}
		if (anchor == 0) {
			anchor = Graphics.TOP | Graphics.LEFT;
		}
		g.setFont(font);
		g.setColor(borderColor);
		g.drawString(s, x - 1, y, anchor);
		g.drawString(s, x + 1, y, anchor);
		g.drawString(s, x, y - 1, anchor);
		g.drawString(s, x, y + 1, anchor);
		g.setColor(color);
		g.drawString(s, x, y, anchor);
	}
}
