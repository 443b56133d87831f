package com.jalrofen.sking.ui;

import com.jalrofen.sking.util.OFileReader;

import javax.microedition.lcdui.Graphics;

/**
 * One-line text that scrolls sideways from right to left (system messages). Mode flag 4 draws a
 * black background whose alpha is the top byte of mode. Layout fields: "text".
 */
public class ScrollTextEx extends ItemBase {
	public int txtColor;
	public String text = "";

	public ScrollTextEx() {
	}

	public ScrollTextEx(int width, int height, int mode, int txtColor) {
		this.width = width;
		this.height = height;
		this.mode = mode;
		this.txtColor = txtColor;
	}

	public static ScrollTextEx newCtrl(int id, byte classflag, OFileReader fread) {
		ScrollTextEx s = new ScrollTextEx();
		readRect(s, id, fread);
		s.text = readText(fread);
		s.txtColor = 0xF0E0C0;
		return s;
	}

	public void paint(Graphics g) {
		if (visible) {
			draw(g);
		}
	}

	public void draw(Graphics g) {
		if (text.length() == 0) {
			return;
		}
		if ((mode & MODE_BACKGROUND) != 0) {
			g.setColor(0, (mode >>> 24) / 255f);
			g.fillRect(px, py, width, height);
			g.setAlpha(1f);
		}
		int tw = font().stringWidth(text);
		int x = px + width - (globalAnimCounter * 4) % (width + tw);
		g.setClip(px, py, width, height);
		drawText(g, text, x, textY(this, font()), font(), txtColor & 0xFFFFFF, -1);
		g.resetClip();
	}
}
