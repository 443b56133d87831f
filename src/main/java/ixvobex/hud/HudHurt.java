package ixvobex.hud;

import com.jalrofen.sking.graphics.DigitFont;

/**
 * A damage number that bounces up from the hit object and fades, drawn with a digit font.
 */
public class HudHurt {
	String text;
	DigitFont font;
	int palette;
	int bounceY;
	boolean flip;

	public HudHurt(String text, DigitFont font, int palette, int bounceY, boolean flip) {
		this.text = text;
		this.font = font;
		this.palette = palette;
		this.bounceY = bounceY;
		this.flip = flip;
	}

	/**
	 * Waits this long before the number starts moving.
	 */
	public void setDelayTime(int delayTime) {
		throw new UnsupportedOperationException("not written yet");
	}
}
