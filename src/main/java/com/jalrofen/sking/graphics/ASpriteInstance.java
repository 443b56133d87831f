package com.jalrofen.sking.graphics;

import javax.microedition.lcdui.Graphics;

import com.jalrofen.sking.util.Fx32;

/**
 * One playing animation of an ASprite: current animation and frame, position, flags, play count
 * and start delay. Times are Fx32 seconds (256 = 1 s).
 */
public class ASpriteInstance {
	private final ASprite sprite;
	private int x;
	private int y;
	private int anim;
	private int frameIndex;
	private int fxFrameTime;
	private int flags;
	/** -1 loops for ever. */
	private int maxPlayTime = -1;
	private int playedTimes;
	private int fxDelay;
	private boolean ended;

	ASpriteInstance(ASprite sprite, int x, int y) {
		this.sprite = sprite;
		this.x = x;
		this.y = y;
	}

	/** An instance whose sprite is freed with the map resources. */
	public static ASpriteInstance createMapASpriteInstance(String fileName, int x, int y) {
		return new ASpriteInstance(ASprite.createMapSprite(fileName), x, y);
	}

	/** An instance whose sprite is kept for the whole program. */
	public static ASpriteInstance createOverAllASpriteInstance(String fileName, int x, int y) {
		return new ASpriteInstance(ASprite.createOverAllSprite(fileName, 1), x, y);
	}

	/** Starts animation anim from its first frame; an index past the sprite's last wraps round. */
	public void SetAnim(int anim) {
		int count = sprite.anims.length;
		this.anim = count == 0 ? 0 : ((anim % count) + count) % count;
		frameIndex = 0;
		fxFrameTime = 0;
		playedTimes = 0;
		ended = maxPlayTime == 0;
	}

	/** The current animation's bounds: left, top, right, bottom. */
	public int[] GetRect() {
		int[] rect = new int[4];
		if (anim >= sprite.anims.length) {
			return rect;
		}
		int[] a = sprite.anims[anim];
		for (int i = 0; i + 1 < a.length; i += 2) {
			int[] r = sprite.getFrameRect(a[i]);
			if (i == 0) {
				System.arraycopy(r, 0, rect, 0, 4);
			} else {
				rect[0] = Math.min(rect[0], r[0]);
				rect[1] = Math.min(rect[1], r[1]);
				rect[2] = Math.max(rect[2], r[2]);
				rect[3] = Math.max(rect[3], r[3]);
			}
		}
		return rect;
	}

	public boolean isEnd() {
		return ended;
	}

	public void setFlags(byte flag, boolean on) {
		if (on) {
			flags |= flag;
		} else {
			flags &= ~flag;
		}
	}

	/** How many times the animation plays; -1 loops for ever, 0 ends it. */
	public void setMaxPlayTime(int times) {
		maxPlayTime = times;
		if (times == 0 || (times > 0 && playedTimes >= times)) {
			ended = true;
		}
	}

	/** Nothing is shown or played until ms milliseconds of updates have passed. */
	public void setDelayTime(int ms) {
		fxDelay = Fx32.fxThousandValueOf(ms);
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void update(int fxDeltaTime) {
		if (ended || anim >= sprite.anims.length) {
			return;
		}
		if (fxDelay > 0) {
			fxDelay -= fxDeltaTime;
			if (fxDelay >= 0) {
				return;
			}
			fxDeltaTime = -fxDelay;
			fxDelay = 0;
		}
		int[] a = sprite.anims[anim];
		int count = a.length / 2;
		fxFrameTime += fxDeltaTime;
		while (true) {
			int fxDuration = Math.max(1, Fx32.fxThousandValueOf(a[frameIndex * 2 + 1]));
			if (fxFrameTime < fxDuration) {
				break;
			}
			fxFrameTime -= fxDuration;
			if (frameIndex + 1 < count) {
				frameIndex++;
				continue;
			}
			playedTimes++;
			if (maxPlayTime >= 0 && playedTimes >= maxPlayTime) {
				ended = true;
				fxFrameTime = 0;
				break;
			}
			frameIndex = 0;
		}
	}

	/** Draws the current frame at the position; nothing while delayed or once ended. */
	public void paint(Graphics g) {
		if (ended || fxDelay > 0 || anim >= sprite.anims.length) {
			return;
		}
		sprite.PaintFrame(g, sprite.anims[anim][frameIndex * 2], x, y, flags, 0, 0);
	}
}
