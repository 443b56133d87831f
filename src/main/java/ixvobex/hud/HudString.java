package ixvobex.hud;

import com.jalrofen.sking.ui.AdvancedString;
import com.jalrofen.sking.ui.Transition;
import com.jalrofen.sking.util.Vector2dFx;

import javax.microedition.lcdui.Graphics;

/**
 * A boxed rich-text hint on the HUD (the item and money pickup hints), shown for a set time.
 */
public class HudString {
	public Vector2dFx position = new Vector2dFx();
	public Transition transition;
	public int bkColor;
	AdvancedString string;
	int width;

	public HudString(AdvancedString string, int width) {
		this.string = string;
		this.width = width;
	}

	public void setDisplayTime(int fxDisplayTime) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Returns true once the display time has run out.
	 */
	public boolean update(int fxDeltaTime) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void paint(Graphics g) {
		throw new UnsupportedOperationException("not written yet");
	}
}
