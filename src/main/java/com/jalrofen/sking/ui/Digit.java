/*
 * Number label: newCtrl reads its rectangle and one text token, setText marks it for redraw, and
 * paint draws the text centred in medium font with a fixed colour and border.
 */
package com.jalrofen.sking.ui;

import com.jalrofen.sking.util.Const;
import com.jalrofen.sking.util.OFileReader;

import javax.microedition.lcdui.Graphics;

/**
 * Number label (values, page "1/3"), drawn centred in its rectangle. Layout fields: "text".
 */
public class Digit extends ItemBase {
	public String text;

	public Digit() {
	}

	public static Digit newCtrl(int id, byte classflag, OFileReader fread) {
		Digit d = new Digit();
		readRect(d, id, fread);
		d.text = readText(fread);
		return d;
	}

	public void setText(String text) {
		this.text = text;
		touchDirty();
	}

	public void paint(Graphics g) {
		if (!visible || text == null) {
			return;
		}
		// The left edge is px + (width - w) / 2; a 60-wide control and 20-wide text put it at px +
		// 20.
		int w = Const.fontMedium.stringWidth(text);
		drawText(g, text, px + (width - w) / 2, textY(this, Const.fontMedium), Const.fontMedium, 0xFFE0A0, 0x201008);
	}
}
