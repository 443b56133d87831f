package com.jalrofen.sking.ui;

import com.jalrofen.sking.graphics.GameImage;
import com.jalrofen.sking.util.Const;
import com.jalrofen.sking.util.OFileReader;
import com.jalrofen.sking.util.Utils;

import javax.microedition.lcdui.Graphics;

import ixvobex.game.GameItem;

/**
 * Grid of item cells (bag, store...); each cell shows an item image, a count and keeps its detail
 * text. A tap selects a cell (the screen then gets event 7). Layout fields: cols rows.
 */
public class Grid extends ItemBase {
	private int cols = 1;
	private int rows = 1;
	private GameImage[] images = new GameImage[1];
	private int[] nums = new int[1];
	private int[] colors = new int[1];
	private AdvancedString[] details = new AdvancedString[1];
	private GameItem[] items = new GameItem[1];
	private int selIndex;

	public Grid() {
	}

	public static Grid newCtrl(int id, byte classflag, OFileReader fread) {
		Grid g = new Grid();
		readRect(g, id, fread);
		g.cols = Math.max(1, readNumber(fread, 1));
		g.rows = Math.max(1, readNumber(fread, 1));
		int n = g.cols * g.rows;
		g.images = new GameImage[n];
		g.nums = new int[n];
		g.colors = new int[n];
		g.details = new AdvancedString[n];
		g.items = new GameItem[n];
		return g;
	}

	/**
	 * Fills cell index: the icon is image imageIndex of the item sprite spriteName (the sprite
	 * name followed by the index + 0x1000 in hex), num the count shown when above 1, color the
	 * cell frame (-1: none).
	 */
	public void setData(int index, int imageIndex, String spriteName, int num, AdvancedString detail, int color, GameItem item) {
		if (index < 0 || index >= images.length) {
			return;
		}
		images[index] = spriteName == null ? null
				: GameImage.createScreenGameImageFalse(spriteName + Integer.toHexString(imageIndex + 0x1000).toUpperCase());
		nums[index] = num;
		details[index] = detail;
		colors[index] = color;
		items[index] = item;
		touchDirty();
	}

	/** The item of the selected cell, or null. */
	public GameItem getSelItem() {
		return items[selIndex];
	}

	protected boolean takesTap() {
		return true;
	}

	public void update(int key, int clickKey, int nKeyx, int nKeyy, int fxDeltaTime) {
		int n = cols * rows;
		if (Utils.isPointerPressedReleased(nKeyx, nKeyy)) {
			int x = Utils.getPointerX(nKeyx);
			int y = Utils.getPointerY(nKeyy);
			if (contains(x, y)) {
				selIndex = (y - py) / (height / rows) * cols + (x - px) / (width / cols);
			}
		} else if (clickKey == 11 || clickKey == 12) {
			selIndex = Utils.sClampIntLoop(0, selIndex + (clickKey == 11 ? -1 : 1), n - 1);
		} else if (clickKey == 13 || clickKey == 14) {
			selIndex = Utils.sClampInt(0, selIndex + (clickKey == 13 ? -cols : cols), n - 1);
		} else {
			return;
		}
		touchDirty();
	}

	public void paint(Graphics g) {
		if (!visible) {
			return;
		}
		int cw = width / cols;
		int ch = height / rows;
		for (int i = 0; i < cols * rows; i++) {
			int x = px + i % cols * cw;
			int y = py + i / cols * ch;
			g.setColor(i == selIndex && focused ? 0x806030 : 0x3A2E22);
			g.fillRect(x + 1, y + 1, cw - 2, ch - 2);
			g.setColor(colors[i] != -1 && images[i] != null ? colors[i] : 0x7A6448);
			g.drawRect(x + 1, y + 1, cw - 3, ch - 3);
			if (images[i] != null) {
				images[i].paintImage(g, 0, x + cw / 2, y + ch / 2, 0, Graphics.HCENTER | Graphics.VCENTER);
				if (nums[i] > 1) {
					String s = String.valueOf(nums[i]);
					drawText(g, s, x + cw - 4 - Const.fontSmall.stringWidth(s), y + ch - 4 - Const.fontSmall.getHeight(),
							Const.fontSmall, 0xFFFFFF, 0x000000);
				}
			}
		}
	}
}
