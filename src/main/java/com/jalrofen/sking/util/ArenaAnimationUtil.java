package com.jalrofen.sking.util;

import javax.microedition.lcdui.Graphics;

/**
 * The arena "VS" banner and start countdown drawn over the game.
 */
public class ArenaAnimationUtil {
	private static ArenaAnimationUtil instance;

	public static ArenaAnimationUtil getInstance() {
		if (instance == null) {
			instance = new ArenaAnimationUtil();
		}
		return instance;
	}

	public void setdrawVS(boolean drawVS) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setSecond(int second) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void arenaStart() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setEndArena(boolean endArena) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void resetTime() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void update() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void drawArenaAnimation(Graphics g) {
		throw new UnsupportedOperationException("not written yet");
	}
}
