package com.jalrofen.sking.ui;

import com.jalrofen.sking.util.OFileReader;

/**
 * Clickable label (raises event 7) whose image and caption have two states chosen by an index.
 */
public class Button extends Static {
	protected int imgtxtIndex;

	public Button() {
	}

	public static Button newCtrl(int id, byte classflag, OFileReader fread) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getTxtImgIndex() {
		return imgtxtIndex;
	}

	public void setimgtxtIndex(int index) {
		throw new UnsupportedOperationException("not written yet");
	}
}
