package ixvobex.hud;

import com.jalrofen.sking.graphics.DigitFont;
import com.jalrofen.sking.util.Fx32;
import com.jalrofen.sking.util.Utils;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text rising above an object (experience, messages, damage to the player), drawn with a font
 * (optionally bordered) or with a digit font. It rises speed pixels per second for fxDisplayTime
 * (fx seconds), after an optional delay, then is finished.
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
	private int fxDelay;
	private int fxElapsed;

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
	 * Waits this long (milliseconds) before the text shows and starts rising.
	 */
	public void setDelayTime(int delayTime) {
		fxDelay = Fx32.fxThousandValueOf(delayTime);
	}

	/** Returns true once the text has finished rising. */
	public boolean update(int fxDeltaTime) {
		if (fxDelay > 0) {
			fxDelay -= fxDeltaTime;
			return false;
		}
		fxElapsed += fxDeltaTime;
		return fxElapsed >= fxDisplayTime;
	}

	/** Draws the text centred above the screen point (x, y), raised by the distance risen so far. */
	public void paint(Graphics g, int x, int y) {
		if (fxDelay > 0 || text == null) {
			return;
		}
		int top = y - ((speed * fxElapsed) >> Fx32.FX_SHIFT);
		if (digitFont != null) {
			digitFont.drawString(g, text, x, top, Graphics.HCENTER | Graphics.BOTTOM);
		} else if (hasBorder) {
			Utils.drawStringWithBorder(g, text, x, top, font, color, borderColor, Graphics.HCENTER | Graphics.BOTTOM);
		} else {
			if (font != null) {
				g.setFont(font);
			}
			g.setColor(color);
			g.drawString(text, x, top, Graphics.HCENTER | Graphics.BOTTOM);
		}
	}
}
