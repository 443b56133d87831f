package com.syvavan.aszj;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalrofen.sking.util.Const;
import com.jalrofen.sking.util.Vector2dFx;

import javax.microedition.lcdui.Graphics;

/**
 * The on-screen joystick in the lower left corner: a touch there sets a walking direction.
 * The direction is the unit vector (Fx32) from the centre to the finger, zero inside a small
 * dead zone; convertToKey gives the phone keypad key of the nearest of eight directions: 2 up,
 * 8 down, 4 left, 6 right, 1 up-left, 3 up-right, 7 down-left, 9 down-right.
 */
public class VitualJoystick {
	// keypad key of each eighth of a turn, starting at right and turning upwards (anticlockwise)
	private static final int[] KEYS = { 6, 3, 2, 1, 4, 7, 8, 9 };

	// radius of the base (also the touch area), of the knob, and of the dead zone
	private static final int RADIUS = Const.HUD_RES_VERSION == 1 ? 54 : 80;
	private static final int KNOB_RADIUS = RADIUS * 2 / 5;
	private static final int DEAD_ZONE = 10;

	private int centerX;
	private int centerY;
	private int knobX;
	private int knobY;

	// the finger holding the joystick, null when untouched
	private Object touch;

	private final Vector2dFx direction = new Vector2dFx();

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public VitualJoystick() {
	}

	/** Places the joystick's centre at (x, y). */
	public void initialze(int x, int y) {
		centerX = x;
		centerY = y;
		reset();
	}

	/** The current direction, Vector2dFx.ZERO when untouched. */
	public Vector2dFx getDirection() {
		return direction;
	}

	/** The current direction as the game's direction key code, 0 when untouched. */
	public int convertToKey() {
		int dx = direction.x.fxValue;
		int dy = direction.y.fxValue;
		if (dx == 0 && dy == 0) {
			return 0;
		}
		// angle measured upwards from right, in eighths of a turn rounded to the nearest
		double turn = Math.atan2(-dy, dx) / (2 * Math.PI) * 8;
		int sector = ((int) Math.round(turn) + 8) % 8;
		return KEYS[sector];
	}

	public void paint(Graphics g) {
		Canvas c = g.getCanvas();
		if (c == null) {
			return;
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x60303848);
		c.drawCircle(centerX, centerY, RADIUS, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setColor(0xC0A0B0C0);
		c.drawCircle(centerX, centerY, RADIUS, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(touch == null ? 0xC0808890 : 0xE0E0C040);
		c.drawCircle(knobX, knobY, KNOB_RADIUS, paint);
	}

	/** Returns true when the press lands on the joystick. */
	public boolean pointerPressed(int x, int y, Object touch) {
		int dx = x - centerX;
		int dy = y - centerY;
		if (dx * dx + dy * dy > RADIUS * RADIUS) {
			return false;
		}
		this.touch = touch;
		moveTo(x, y);
		return true;
	}

	public void pointerDragged(int x, int y, Object touch) {
		if (this.touch != null && this.touch.equals(touch)) {
			moveTo(x, y);
		}
	}

	public void pointerReleased(int x, int y, Object touch) {
		if (this.touch != null && this.touch.equals(touch)) {
			reset();
		}
	}

	/** Lets go of the joystick. */
	public void reset() {
		touch = null;
		knobX = centerX;
		knobY = centerY;
		direction.set(0, 0);
	}

	// follows the finger: the knob stays on the base, the direction is set outside the dead zone
	private void moveTo(int x, int y) {
		int dx = x - centerX;
		int dy = y - centerY;
		double len = Math.sqrt(dx * dx + dy * dy);
		if (len > RADIUS) {
			knobX = centerX + (int) (dx * RADIUS / len);
			knobY = centerY + (int) (dy * RADIUS / len);
		} else {
			knobX = x;
			knobY = y;
		}
		if (len < DEAD_ZONE) {
			direction.set(0, 0);
		} else {
			direction.set(dx, dy);
			direction.normalize();
		}
	}
}
