package ixvobex.hud;

import com.jalrofen.sking.graphics.DigitFont;

import javax.microedition.lcdui.Font;

/**
 * Text rising above an object (experience, messages, damage to the player), drawn with a font
 * (optionally bordered) or with a digit font.
 */
public class HudHeadUpwardInfo {
	String text;
	Font font;
	DigitFont digitFont;
	int color;
	int borderColor;
	boolean hasBorder;
	int palette;
	int speed;
	int fxDisplayTime;

	public HudHeadUpwardInfo(String text, Font font, int color, int speed, int fxDisplayTime) {
		this.text = text;
		this.font = font;
		this.color = color;
		this.speed = speed;
		this.fxDisplayTime = fxDisplayTime;
	}

	public HudHeadUpwardInfo(String text, Font font, int color, int borderColor, int speed, int fxDisplayTime) {
		this.text = text;
		this.font = font;
		this.color = color;
		this.borderColor = borderColor;
		this.hasBorder = true;
		this.speed = speed;
		this.fxDisplayTime = fxDisplayTime;
	}

	public HudHeadUpwardInfo(String text, DigitFont digitFont, int palette, int speed, int fxDisplayTime) {
		this.text = text;
		this.digitFont = digitFont;
		this.palette = palette;
		this.speed = speed;
		this.fxDisplayTime = fxDisplayTime;
	}

	/**
	 * Waits this long before the text starts rising.
	 */
	public void setDelayTime(int delayTime) {
		throw new UnsupportedOperationException("not written yet");
	}
}
