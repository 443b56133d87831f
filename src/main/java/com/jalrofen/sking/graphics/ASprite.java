package com.jalrofen.sking.graphics;

import javax.microedition.lcdui.Graphics;

/**
 * A sprite sheet: modules (rectangles of an image), frames made of modules and animations made of
 * frames. ASpriteInstance plays one of its animations.
 */
public class ASprite {

	/** Loads (or takes from the cache) the sprite of that file for the whole program. */
	public static ASprite createOverAllSprite(String fileName, int palettes) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int GetModuleWidth(int module) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void PaintModule(Graphics g, int module, int x, int y, int flags) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void PaintFrame(Graphics g, int frame, int x, int y, int flags, int hx, int hy) {
		throw new UnsupportedOperationException("not written yet");
	}
}
