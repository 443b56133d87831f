package com.jalrofen.sking.graphics;

import javax.microedition.lcdui.Graphics;

/**
 * One playing animation of an ASprite: current animation and frame, position, flags, play count
 * and start delay.
 */
public class ASpriteInstance {

	/** An instance whose sprite is freed with the map resources. */
	public static ASpriteInstance createMapASpriteInstance(String fileName, int x, int y) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** An instance whose sprite is kept for the whole program. */
	public static ASpriteInstance createOverAllASpriteInstance(String fileName, int x, int y) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void SetAnim(int anim) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The current animation's bounds: left, top, right, bottom. */
	public int[] GetRect() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isEnd() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setFlags(byte flag, boolean on) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** How many times the animation plays; -1 loops for ever, 0 ends it. */
	public void setMaxPlayTime(int times) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDelayTime(int ms) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setPosition(int x, int y) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void update(int fxDeltaTime) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void paint(Graphics g) {
		throw new UnsupportedOperationException("not written yet");
	}
}
