package com.jalrofen.sking.ui;

import com.jalrofen.sking.util.OFileReader;

/**
 * Text label, read from a layout or built in code (form rows); its text may hold AdvancedString
 * markup.
 */
public class Static extends ItemBase {
	public String text;
	public int txtColor;
	public int txtBorderColor;
	public int bkColor;
	public boolean drawSelectBar;
	public boolean useAdvancedString;

	public Static() {
	}

	public Static(String text, int width, int height, int mode, int bkColor, boolean useAdvancedString) {
		this.text = text;
		this.width = width;
		this.height = height;
		this.mode = mode;
		this.bkColor = bkColor;
		this.useAdvancedString = useAdvancedString;
	}

	public static Static newCtrl(int id, byte classflag, OFileReader fread) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		throw new UnsupportedOperationException("not written yet");
	}
}
