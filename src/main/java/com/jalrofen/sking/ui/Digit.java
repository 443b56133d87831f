package com.jalrofen.sking.ui;

import com.jalrofen.sking.util.OFileReader;

/**
 * Number label drawn with a digit font.
 */
public class Digit extends ItemBase {
	public String text;

	public Digit() {
	}

	public static Digit newCtrl(int id, byte classflag, OFileReader fread) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setText(String text) {
		throw new UnsupportedOperationException("not written yet");
	}
}
