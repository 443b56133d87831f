package com.jalrofen.sking.ui;

import com.jalrofen.sking.util.OFileReader;

/**
 * Row of tabs; raises event 23 when the current tab changes.
 */
public class TabList extends ItemBase {
	public boolean showIcon4unActiveTab = true;
	protected int curIndex;

	public TabList() {
	}

	public static TabList newCtrl(int id, byte classflag, OFileReader fread) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setImage(int width, int count, String[] names, byte[] icons) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getCurIndex() {
		return curIndex;
	}

	public void setCurIndex(int index) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void moveLeft() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void moveRight() {
		throw new UnsupportedOperationException("not written yet");
	}
}
