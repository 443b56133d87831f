/*
 * Keeps the tab names, optional icon frame indices and the current index, and derives every tab's
 * width from tabW. newCtrl splits the layout text on '|', while setImage replaces the names with
 * exactly count entries and fixes the width. update turns taps and keys into a new index and
 * raises event 23 only when the index actually changed. paint lays the tabs out left to right, one
 * tabW apart.
 */
package com.jalrofen.sking.ui;

import com.jalrofen.sking.graphics.GameImage;
import com.jalrofen.sking.util.OFileReader;
import com.jalrofen.sking.util.Utils;

import javax.microedition.lcdui.Graphics;

/**
 * Row of tabs. A tap on a tab, or keys 11/15 (left) and 12/16 (right) while it has the focus,
 * change the current tab and raise event 23; moveLeft/moveRight/setCurIndex raise nothing.
 * Layout fields: "tab1|tab2|...". Icons are frames of uires/tabicon16.
 */
public class TabList extends ItemBase {
	private static final String ICONS = "uires/tabicon16";

	public boolean showIcon4unActiveTab = true;
	protected int curIndex;
	private String[] names = new String[0];
	private byte[] icons;
	/**
	 * 0 until setImage runs; then tabW shares the control width evenly among the names.
	 */
	private int tabWidth;

	public TabList() {
	}

	public static TabList newCtrl(int id, byte classflag, OFileReader fread) {
		TabList t = new TabList();
		readRect(t, id, fread);
		String s = readText(fread);
		if (s.length() > 0) {
			t.names = Utils.splitString(s, '|');
		}
		return t;
	}

	/** Tabs each width wide: count names, icons frame indices of the tab icons (or null). */
	public void setImage(int width, int count, String[] names, byte[] icons) {
		this.names = new String[count];
		for (int i = 0; i < count; i++) {
			// Missing names become "", so paint never measures a null; count 3 with two names
			// gives a blank third tab.
			this.names[i] = names != null && i < names.length ? names[i] : "";
		}
		this.icons = icons;
		// Width 300 and count 3 give 100 per tab; count 0 is treated as 1 to avoid dividing by
		// zero.
		tabWidth = width / Math.max(1, count);
		touchDirty();
	}

	public int getCurIndex() {
		return curIndex;
	}

	public void setCurIndex(int index) {
		curIndex = Utils.sClampInt(0, index, Math.max(0, names.length - 1));
		touchDirty();
	}

	public void moveLeft() {
		curIndex = Utils.sClampIntLoop(0, curIndex - 1, Math.max(0, names.length - 1));
		touchDirty();
	}

	public void moveRight() {
		curIndex = Utils.sClampIntLoop(0, curIndex + 1, Math.max(0, names.length - 1));
		touchDirty();
	}

	protected boolean takesTap() {
		return true;
	}

	private int tabW() {
		if (tabWidth > 0) {
			return tabWidth;
		}
		return width / Math.max(1, names.length);
	}

	public void update(int key, int clickKey, int nKeyx, int nKeyy, int fxDeltaTime) {
		// Comparing with the old index means tapping the current tab raises no event.
		int old = curIndex;
		if (Utils.isPointerPressedReleased(nKeyx, nKeyy)) {
			int x = Utils.getPointerX(nKeyx);
			if (contains(x, Utils.getPointerY(nKeyy)) && names.length > 0) {
				// With px 0 and 100-wide tabs, a tap at x 250 gives index 2; setCurIndex clamps
				// taps past the last tab.
				setCurIndex((x - px) / Math.max(1, tabW()));
			}
		} else if (clickKey == 11 || clickKey == 15) {
			moveLeft();
		} else if (clickKey == 12 || clickKey == 16) {
			moveRight();
		}
		if (curIndex != old) {
			sendEvent(23);
		}
	}

	public void paint(Graphics g) {
		if (!visible) {
			return;
		}
		int w = tabW();
		GameImage iconImage = icons != null ? GameImage.createOverAllGameImageFalse(ICONS) : null;
		for (int i = 0; i < names.length; i++) {
			int x = px + i * w;
			boolean cur = i == curIndex;
			g.setColor(cur ? 0xC89640 : 0x5A4632);
			g.fillRect(x + 1, py, w - 2, height);
			int tx = x + 4;
			// An icons array shorter than names leaves the later tabs without icons.
			if (iconImage != null && i < icons.length && (cur || showIcon4unActiveTab)) {
				iconImage.paintImage(g, icons[i], tx, py + height / 2, 0, Graphics.LEFT | Graphics.VCENTER);
				tx += iconImage.imgWidth + 2;
			}
			String s = names[i];
			int sw = font().stringWidth(s);
			// Centres the text in its tab but never starts it left of the icon's right edge.
			tx = Math.max(tx, x + (w - sw) / 2);
			drawText(g, s, tx, textY(this, font()), font(), cur ? 0x2B1A08 : 0xD0C0A0, -1);
		}
		paintFocus(g);
	}
}
