package com.jalrofen.sking.graphics;

import android.graphics.Bitmap;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A transparent off-screen image that is redrawn often (the minimap): clearColor empties it,
 * getGraphics draws into it, paint draws it onto another Graphics.
 */
public class ImageEx extends Image {
	public ImageEx(int w, int h) {
		super(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
	}

	/**
	 * Makes every pixel transparent.
	 */
	public void clearColor() {
		mBitmap.eraseColor(0);
	}

	public void paint(Graphics g, int x, int y, int anchor) {
		g.drawImage(this, x, y, anchor);
	}
}
