package ixvobex.hud;

import com.jalrofen.sking.graphics.DigitFont;
import com.jalrofen.sking.graphics.GameMap;
import com.jalrofen.sking.util.Fx32;

import javax.microedition.lcdui.Graphics;

/**
 * A damage number that jumps up from the top of the hit object (world y bounceY), drifts to one
 * side (left when flip) and falls back a little, drawn with a digit font for FX_LIFE.
 */
public class HudHurt {
	/** How long the number shows (fx seconds). */
	private static final int FX_LIFE = Fx32.ONE * 3 / 4;
	/** Highest point of the jump and sideways drift over the whole life (pixels). */
	private static final int JUMP = 30;
	private static final int DRIFT = 24;

	String text;
	DigitFont font;
	int palette;
	int bounceY;
	boolean flip;
	private int fxDelay;
	private int fxElapsed;

	public HudHurt(String text, DigitFont font, int palette, int bounceY, boolean flip) {
		this.text = text;
		this.font = font;
		this.palette = palette;
		this.bounceY = bounceY;
		this.flip = flip;
	}

	/**
	 * Waits this long (milliseconds) before the number shows and starts moving.
	 */
	public void setDelayTime(int delayTime) {
		fxDelay = Fx32.fxThousandValueOf(delayTime);
	}

	/** Returns true once the number has finished. */
	public boolean update(int fxDeltaTime) {
		if (fxDelay > 0) {
			fxDelay -= fxDeltaTime;
			return false;
		}
		fxElapsed += fxDeltaTime;
		return fxElapsed >= FX_LIFE;
	}

	/**
	 * Draws the number; x is the object's screen x, the start height is bounceY on screen. The jump
	 * follows a parabola: up to JUMP pixels at half its life, then down to where it started.
	 */
	public void paint(Graphics g, int x, int y) {
		if (fxDelay > 0 || text == null || font == null) {
			return;
		}
		int t = Math.min(fxElapsed, FX_LIFE);
		int dx = DRIFT * t / FX_LIFE;
		int rise = 4 * JUMP * t * (FX_LIFE - t) / (FX_LIFE * FX_LIFE);
		int sy = bounceY - GameMap.getInstance().camY - rise;
		font.drawString(g, text, flip ? x - dx : x + dx, sy, Graphics.HCENTER | Graphics.BOTTOM);
	}
}
