package com.jalrofen.sking.ui;

import com.jalrofen.sking.util.OFileReader;

/**
 * Progress bar control.
 */
public class ExpBar extends ItemBase {

	public ExpBar() {
	}

	public static ExpBar newCtrl(int id, byte classflag, OFileReader fread) {
		throw new UnsupportedOperationException("not written yet");
	}
}
