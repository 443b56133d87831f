package com.jalrofen.sking.ui;

import com.jalrofen.sking.util.OFileReader;

import javax.microedition.lcdui.Graphics;

/**
 * Progress bar control: a framed bar filled in its colour. Layout fields: colour (0xRRGGBB).
 */
public class ExpBar extends ItemBase {
	private int color = 0x40C040;

	public ExpBar() {
	}

	public static ExpBar newCtrl(int id, byte classflag, OFileReader fread) {
		ExpBar b = new ExpBar();
		readRect(b, id, fread);
		b.color = readNumber(fread, b.color);
		return b;
	}

	public void paint(Graphics g) {
		if (!visible) {
			return;
		}
		g.setColor(color);
		g.fillRect(px, py, width, height);
		g.setColor(0x201008);
		g.drawRect(px, py, width - 1, height - 1);
	}
}
