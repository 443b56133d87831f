package com.jalrofen.sking.util;

import javax.microedition.lcdui.Graphics;

/**
 * The arena "VS" banner and start countdown drawn over the game. The VS banner shows for
 * VS_TIME_MS after setdrawVS(true); arenaStart counts setSecond's seconds down at the screen
 * centre (red "N" before the fight, or "N" with an end notice once setEndArena(true)).
 */
public class ArenaAnimationUtil {
	private static final long VS_TIME_MS = 2000;
	private static ArenaAnimationUtil instance;

	private boolean drawVS;
	private long vsStart;
	private int second;
	private long countStart = -1;
	private int remaining = -1;
	private boolean endArena;

	public static ArenaAnimationUtil getInstance() {
		if (instance == null) {
			instance = new ArenaAnimationUtil();
		}
		return instance;
	}

	public void setdrawVS(boolean drawVS) {
		this.drawVS = drawVS;
		vsStart = System.currentTimeMillis();
	}

	public void setSecond(int second) {
		this.second = second;
	}

	/** Starts counting down from the seconds last set. */
	public void arenaStart() {
		countStart = System.currentTimeMillis();
		remaining = second;
		endArena = false;
	}

	public void setEndArena(boolean endArena) {
		this.endArena = endArena;
	}

	/** Stops the countdown and the banner. */
	public void resetTime() {
		countStart = -1;
		remaining = -1;
		drawVS = false;
		endArena = false;
	}

	public void update() {
		long now = System.currentTimeMillis();
		if (drawVS && now - vsStart >= VS_TIME_MS) {
			drawVS = false;
		}
		if (countStart >= 0) {
			remaining = second - (int) ((now - countStart) / 1000);
			if (remaining <= 0) {
				countStart = -1;
				remaining = -1;
				if (!endArena) {
					setdrawVS(true);
				}
				endArena = false;
			}
		}
	}

	public void drawArenaAnimation(Graphics g) {
		int cx = Const.SCREEN_WIDTH / 2;
		int cy = Const.SCREEN_HEIGHT / 2;
		if (remaining > 0) {
			String text = endArena ? "竞技场将在 " + remaining + " 秒后结束" : String.valueOf(remaining);
			Utils.drawStringWithBorder(g, text, cx, cy, Const.fontLarge, 0xFF0000, 0xFFFFFF,
					Graphics.HCENTER | Graphics.VCENTER);
		} else if (drawVS) {
			Utils.drawStringWithBorder(g, "VS", cx, cy, Const.fontLarge, 0xFFD700, 0x800000,
					Graphics.HCENTER | Graphics.VCENTER);
		}
	}
}
