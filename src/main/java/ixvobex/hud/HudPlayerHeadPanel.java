package ixvobex.hud;

import com.jalrofen.sking.graphics.ASprite;
import com.jalrofen.sking.graphics.DigitFont;

import javax.microedition.lcdui.Graphics;

import ixvobex.game.MyRole;

/**
 * The player's head panel in the HUD corner: portrait, level, HP and MP bars.
 */
public class HudPlayerHeadPanel {
	MyRole player;
	ASprite hudSprite;
	ASprite digitSprite;
	DigitFont font;

	public void initialize(MyRole player, ASprite hudSprite, ASprite digitSprite, DigitFont font) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void show() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void update(int fxDeltaTime) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void paint(Graphics g) {
		throw new UnsupportedOperationException("not written yet");
	}
}
