package ixvobex;

import javax.microedition.lcdui.Graphics;

/**
 * Short-lived effects placed in the world (hurt numbers, rising texts, effect animations),
 * updated and drawn over the map relative to the camera.
 */
public class EffectsManager {
	private int scrollX;
	private int scrollY;

	public EffectsManager(int scrollX, int scrollY) {
		this.scrollX = scrollX;
		this.scrollY = scrollY;
	}

	/** Adds a HudHurt, HudHeadUpwardInfo or ASpriteInstance at a world position. */
	public void addEffects(Object effect, int worldX, int worldY) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateScroll(int camX, int camY) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void update(int fxDeltaTime) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void paint(Graphics g) {
		throw new UnsupportedOperationException("not written yet");
	}
}
