package com.jalrofen.sking.ui;

import com.jalrofen.sking.util.OFileReader;

import ixvobex.game.GameItem;

/**
 * Grid of item cells (bag, store...); each cell shows an item image, a count and detail text.
 */
public class Grid extends ItemBase {

	public Grid() {
	}

	public static Grid newCtrl(int id, byte classflag, OFileReader fread) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setData(int index, int imageIndex, String spriteName, int num, AdvancedString detail, int color, GameItem item) {
		throw new UnsupportedOperationException("not written yet");
	}
}
