package com.jalrofen.sking.ui;

import com.jalrofen.sking.graphics.GameImage;
import com.jalrofen.sking.util.OFileReader;

import javax.microedition.lcdui.Graphics;

/**
 * Picture control; also draws images stretched as 9-patches.
 */
public class ImageBox extends ItemBase {
	public GameImage image;

	public ImageBox() {
	}

	public static ImageBox newCtrl(int id, byte classflag, OFileReader fread) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Fills x, y, w, h with img: corners of size cornerW x cornerH are kept, the rest stretched.
	 */
	public static void FillRectWith9PitchImage(Graphics g, GameImage img, int x, int y, int w, int h, int cornerW, int cornerH) {
		throw new UnsupportedOperationException("not written yet");
	}
}
