package com.jalrofen.sking.ui;

import com.jalrofen.sking.graphics.GameImage;
import com.jalrofen.sking.util.OFileReader;

import javax.microedition.lcdui.Graphics;

/**
 * Clickable label (raises event 7) whose image has two states chosen by an index. Layout fields:
 * "caption" image0 image1 (asset paths, "-" none). With one strip image, the index picks its
 * frame; with none, a plain box whose colour shows the state.
 */
public class Button extends Static {
	protected int imgtxtIndex;
	protected GameImage[] images = new GameImage[2];

	public Button() {
	}

	public static Button newCtrl(int id, byte classflag, OFileReader fread) {
		Button b = new Button();
		readRect(b, id, fread);
		b.text = readText(fread);
		for (int i = 0; i < 2; i++) {
			String name = readText(fread);
			if (name.length() > 0 && !name.equals("-")) {
				b.images[i] = GameImage.createScreenGameImageFalse(name);
			}
		}
		return b;
	}

	public int getTxtImgIndex() {
		return imgtxtIndex;
	}

	public void setimgtxtIndex(int index) {
		imgtxtIndex = index;
		touchDirty();
	}

	protected boolean takesTap() {
		return true;
	}

	public void paint(Graphics g) {
		if (!visible) {
			return;
		}
		int i = imgtxtIndex == 1 ? 1 : 0;
		GameImage img = images[i] != null ? images[i] : images[0];
		if (img != null && img.image != null) {
			int frame = images[i] == null ? i : 0;
			img.paintImage(g, frame, px + width / 2, py + height / 2, 0, Graphics.HCENTER | Graphics.VCENTER);
		} else {
			g.setColor(i == 0 ? 0x3C6E9E : 0x6A5A4A);
			g.fillRect(px, py, width, height);
			g.setColor(i == 0 ? 0x9CC8F0 : 0xA09080);
			g.drawRect(px, py, width - 1, height - 1);
		}
		if (text != null && text.length() > 0) {
			int w = font().stringWidth(text);
			drawText(g, text, px + (width - w) / 2, textY(this, font()), font(), txtColor, txtBorderColor);
		}
		paintFocus(g);
	}
}
