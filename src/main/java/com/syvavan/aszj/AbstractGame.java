package com.syvavan.aszj;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the game shell: owns the frame buffer and the frame thread, and paints the game, HUD
 * and UI layers that the subclass draws.
 */
public abstract class AbstractGame {
	/** The frame thread runs while this is true. */
	protected volatile boolean mRunning;

	/** Sets up the frame buffer for the given surface. */
	public void initialize(SurfaceHolder sh) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Starts the frame thread. */
	public void start() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void clearFrameBuffer() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Paints a frame into the frame buffer and shows it on the surface. */
	public void lockAndPaint() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Paints the chosen layers onto the given canvas. */
	public void paint(Canvas canvas, boolean bgRecreate, boolean withGame, boolean withUi) {
		throw new UnsupportedOperationException("not written yet");
	}

	protected abstract void paintGame(Graphics g, boolean bg_recreate);

	protected abstract void paintHudLayer(Graphics g);

	protected abstract void paintUiLayer(Graphics g);

	protected abstract void updateGame(float timeElapsed);

	public abstract void pointerPressed(int x, int y, Object touch);

	public abstract void pointerDragged(int x, int y, Object touch);

	public abstract void pointerReleased(int x, int y, Object touch);

	public abstract void onBackButtonPressed();

	public abstract void onActiveDestroy();

	public abstract void saveScore(String str);

	public abstract void updateAccelerometer(float x, float y, float z);
}
