package com.syvavan.aszj;

import com.jalrofen.sking.util.Vector2dFx;

import javax.microedition.lcdui.Graphics;

/**
 * The on-screen joystick in the lower left corner: a touch there sets a walking direction.
 */
public class VitualJoystick {
	public VitualJoystick() {
	}

	/** Places the joystick's centre at (x, y). */
	public void initialze(int x, int y) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The current direction, Vector2dFx.ZERO when untouched. */
	public Vector2dFx getDirection() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The current direction as the game's direction key code. */
	public int convertToKey() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void paint(Graphics g) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Returns true when the press lands on the joystick. */
	public boolean pointerPressed(int x, int y, Object touch) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void pointerDragged(int x, int y, Object touch) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void pointerReleased(int x, int y, Object touch) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Lets go of the joystick. */
	public void reset() {
		throw new UnsupportedOperationException("not written yet");
	}
}
