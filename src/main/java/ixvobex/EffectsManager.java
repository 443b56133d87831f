package ixvobex;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.jalrofen.sking.graphics.ASpriteInstance;

import ixvobex.hud.HudHeadUpwardInfo;
import ixvobex.hud.HudHurt;

/**
 * Short-lived effects placed in the world (hurt numbers, rising texts, effect animations),
 * updated and drawn over the map relative to the camera. Each is dropped once it has ended.
 */
public class EffectsManager {
	private int scrollX;
	private int scrollY;
	private final Vector<Object> effects = new Vector<Object>();
	/** World x, y of each effect. */
	private final Vector<int[]> positions = new Vector<int[]>();

	public EffectsManager(int scrollX, int scrollY) {
		this.scrollX = scrollX;
		this.scrollY = scrollY;
	}

	/**
	 * Adds a HudHurt, HudHeadUpwardInfo or ASpriteInstance at a world position. An animation plays
	 * once unless the caller sets another play count afterwards.
	 */
	public void addEffects(Object effect, int worldX, int worldY) {
		if (effect instanceof ASpriteInstance) {
			((ASpriteInstance) effect).setMaxPlayTime(1);
		}
		effects.addElement(effect);
		positions.addElement(new int[] { worldX, worldY });
	}

	/** The camera's top-left in world pixels. */
	public void updateScroll(int camX, int camY) {
		scrollX = camX;
		scrollY = camY;
	}

	public void update(int fxDeltaTime) {
		for (int i = effects.size() - 1; i >= 0; i--) {
			Object e = effects.elementAt(i);
			boolean ended;
			if (e instanceof ASpriteInstance) {
				ASpriteInstance a = (ASpriteInstance) e;
				a.update(fxDeltaTime);
				ended = a.isEnd();
			} else if (e instanceof HudHurt) {
				ended = ((HudHurt) e).update(fxDeltaTime);
			} else {
				ended = ((HudHeadUpwardInfo) e).update(fxDeltaTime);
			}
			if (ended) {
				effects.removeElementAt(i);
				positions.removeElementAt(i);
			}
		}
	}

	public void paint(Graphics g) {
		for (int i = 0; i < effects.size(); i++) {
			Object e = effects.elementAt(i);
			int[] p = positions.elementAt(i);
			int x = p[0] - scrollX;
			int y = p[1] - scrollY;
			if (e instanceof ASpriteInstance) {
				ASpriteInstance a = (ASpriteInstance) e;
				a.setPosition(x, y);
				a.paint(g);
			} else if (e instanceof HudHurt) {
				((HudHurt) e).paint(g, x, y);
			} else {
				((HudHeadUpwardInfo) e).paint(g, x, y);
			}
		}
	}
}
