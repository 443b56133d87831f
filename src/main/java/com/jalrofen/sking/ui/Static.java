package com.jalrofen.sking.ui;

import com.jalrofen.sking.util.OFileReader;

import javax.microedition.lcdui.Graphics;

/**
 * Text label, read from a layout or built in code (form rows); its text may hold AdvancedString
 * markup. Layout fields: "text".
 */
public class Static extends ItemBase {
	public String text;
	public int txtColor = 0xF0E0C0;
	/** Outline colour of the text; -1: none. */
	public int txtBorderColor = -1;
	/** Background colour; -1: none. */
	public int bkColor = -1;
	/** When focused, a bar is drawn behind the text instead of the focus frame. */
	public boolean drawSelectBar;
	public boolean useAdvancedString;
	private AdvancedString advanced;

	public Static() {
	}

	public Static(String text, int width, int height, int mode, int bkColor, boolean useAdvancedString) {
		this.text = text;
		this.width = width;
		this.height = height;
		this.mode = mode;
		this.bkColor = bkColor;
		this.useAdvancedString = useAdvancedString;
	}

	public static Static newCtrl(int id, byte classflag, OFileReader fread) {
		Static s = new Static();
		readRect(s, id, fread);
		s.text = readText(fread);
		return s;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		advanced = null;
		touchDirty();
	}

	public void init() {
		advanced = null;
		super.init();
	}

	public void paint(Graphics g) {
		if (!visible) {
			return;
		}
		if (bkColor != -1) {
			g.setColor(bkColor);
			g.fillRect(px, py, width, height);
		}
		if (drawSelectBar && focused) {
			g.setColor(0x806030);
			g.fillRect(px, py, width, height);
		}
		paintText(g);
		if (!drawSelectBar) {
			paintFocus(g);
		}
	}

	protected void paintText(Graphics g) {
		if (text == null || text.length() == 0) {
			return;
		}
		if (useAdvancedString) {
			if (advanced == null) {
				advanced = AdvancedString.createAdvancedString(text, width);
			}
			int y = py;
			if ((mode & MODE_VCENTER) != 0) {
				y = py + (height - advanced.getHeight()) / 2;
			}
			advanced.draw(g, px, y, txtColor, txtBorderColor);
		} else {
			drawText(g, text, px + 4, textY(this, font()), font(), txtColor, txtBorderColor);
		}
	}
}
