package com.syvavan.aszj;

import android.graphics.PointF;

import com.jalrofen.sking.graphics.GameImage;

import javax.microedition.lcdui.Graphics;

import ixvobex.MyCanvas;

/**
 * An on-screen HUD button: an image at a position with an anchor, a touch area, and an action
 * name passed to its ButtonListener when clicked.
 */
public class Button {
	private static final int HCENTER = 1;
	private static final int VCENTER = 2;
	private static final int RIGHT = 8;
	private static final int BOTTOM = 32;

	/** Name the listener dispatches on. */
	public String action;

	/** Anchor point on screen. */
	public PointF position = new PointF();

	/** Touch area: x, y, width, height. */
	public int[] rect = new int[4];

	protected int align;

	protected GameImage[] images = new GameImage[2];

	protected ButtonListener listener;

	/** Whether the button shows its "something new" animation. */
	protected boolean notifyAnimation;

	// Size of the touch area given by setBoundary; 0 means the size of image 0.
	private int boundaryWidth;
	private int boundaryHeight;

	public Button() {
	}

	public void setPosition(int x, int y) {
		position.set(x, y);
		updateRect();
	}

	public void setAlign(int align) {
		this.align = align;
		updateRect();
	}

	public void setButtonListener(ButtonListener listener) {
		this.listener = listener;
	}

	/** Sets the image of a state; image 0 also gives the touch area its size. */
	public void setImage(int index, GameImage img) {
		images[index] = img;
		updateRect();
	}

	/** Sets the image of a state without changing the touch area. */
	public void setImageOnly(int index, GameImage img) {
		images[index] = img;
	}

	/** Fixes the touch area to w x h, anchored at (x, y) like the image. */
	public void setBoundary(int x, int y, int w, int h) {
		boundaryWidth = w;
		boundaryHeight = h;
		alignRect(x, y, w, h);
	}

	public void setNotifyAnimationState(boolean on) {
		notifyAnimation = on;
	}

	/**
	 * Draws image 0 anchored at the position; while notifyAnimation is on it alternates with
	 * image 1, or hops up 4 pixels every other third of a second when there is no image 1.
	 */
	public void paint(Graphics g) {
		GameImage img = images[0];
		int dy = 0;
		if (notifyAnimation && (MyCanvas.globalAnimCounter / 4) % 2 == 0) {
			if (images[1] != null) {
				img = images[1];
			} else {
				dy = -4;
			}
		}
		if (img == null) {
			return;
		}
		int w = img.getImageWidth();
		int h = img.getImageHeight();
		img.paintImage(g, 0, alignX((int) position.x, w), alignY((int) position.y, h) + dy, 0, Graphics.TOP | Graphics.LEFT);
	}

	/** Returns true and tells the listener when (x, y) is inside the touch area. */
	public boolean processClicked(int x, int y) {
		if (x < rect[0] || y < rect[1] || x >= rect[0] + rect[2] || y >= rect[1] + rect[3]) {
			return false;
		}
		if (listener != null) {
			listener.onButtonClicked(this);
		}
		return true;
	}

	private void updateRect() {
		int w = boundaryWidth;
		int h = boundaryHeight;
		if (w == 0 && h == 0 && images[0] != null) {
			w = images[0].getImageWidth();
			h = images[0].getImageHeight();
		}
		alignRect((int) position.x, (int) position.y, w, h);
	}

	private void alignRect(int x, int y, int w, int h) {
		rect[0] = alignX(x, w);
		rect[1] = alignY(y, h);
		rect[2] = w;
		rect[3] = h;
	}

	// left edge of a w wide box anchored at x
	protected int alignX(int x, int w) {
		if ((align & HCENTER) != 0) {
			return x - w / 2;
		} else if ((align & RIGHT) != 0) {
			return x - w;
		}
		return x;
	}

	// top edge of an h high box anchored at y
	protected int alignY(int y, int h) {
		if ((align & VCENTER) != 0) {
			return y - h / 2;
		} else if ((align & BOTTOM) != 0) {
			return y - h;
		}
		return y;
	}
}
