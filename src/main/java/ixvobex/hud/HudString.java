package ixvobex.hud;

import com.jalrofen.sking.ui.AdvancedString;
import com.jalrofen.sking.ui.Transition;
import com.jalrofen.sking.util.Vector2dFx;

import javax.microedition.lcdui.Graphics;

/**
 * A boxed rich-text hint on the HUD (the item and money pickup hints), shown for a set time:
 * a bkColor box width wide at position, the text inside, a transition run first when set.
 */
public class HudString {
	/** Padding between the box and the text (pixels). */
	private static final int PADDING = 4;

	public Vector2dFx position = new Vector2dFx();
	public Transition transition;
	public int bkColor;
	AdvancedString string;
	int width;
	private int fxDisplayTime;

	public HudString(AdvancedString string, int width) {
		this.string = string;
		this.width = width;
	}

	public void setDisplayTime(int fxDisplayTime) {
		this.fxDisplayTime = fxDisplayTime;
	}

	/**
	 * Returns true once the display time has run out. A transition plays before the time counts.
	 */
	public boolean update(int fxDeltaTime) {
		if (transition != null && !transition.isEnd()) {
			transition.update(fxDeltaTime);
			return false;
		}
		fxDisplayTime -= fxDeltaTime;
		return fxDisplayTime <= 0;
	}

	public void paint(Graphics g) {
		int x = position.x.intValue();
		int y = position.y.intValue();
		int h = (string == null ? 0 : string.getHeight()) + PADDING * 2;
		g.setColor(bkColor);
		g.fillRect(x, y, width, h);
		g.setColor(0xFFFFFF);
		g.drawRect(x, y, width - 1, h - 1);
		if (string != null) {
			string.draw(g, x + PADDING, y + PADDING, 0xFFFFFF, 0x000000);
		}
	}
}
