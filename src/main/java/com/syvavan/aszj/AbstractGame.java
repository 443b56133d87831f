package com.syvavan.aszj;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import java.util.concurrent.ConcurrentLinkedQueue;

import com.jalrofen.sking.util.Const;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ixvobex.MyCanvas;

/**
 * Base of the game shell: owns the frame buffer and the frame thread, and paints the game, HUD
 * and UI layers that the subclass draws.
 */
public abstract class AbstractGame {
	/** The frame thread runs while this is true. */
	protected volatile boolean mRunning;

	protected SurfaceHolder mHolder;

	/** Every frame is drawn here first (800x480), then shown on the surface. */
	protected Image mFrameBuffer;

	protected Graphics mFrameGraphics;

	private Thread mThread;

	// guards the frame buffer: the frame thread paints it, others read or clear it
	private final Object frameLock = new Object();

	public static final int TOUCH_PRESSED = 0;
	public static final int TOUCH_DRAGGED = 1;
	public static final int TOUCH_RELEASED = 2;

	// touches wait here for the frame thread, which takes them between two frames: one that came
	// while a frame reads and then clears the pointer would be lost
	private final ConcurrentLinkedQueue<int[]> mTouches = new ConcurrentLinkedQueue<int[]>();

	/** Queues a touch (TOUCH_PRESSED, TOUCH_DRAGGED or TOUCH_RELEASED) for the frame thread. */
	public void postTouch(int kind, int x, int y, int pointerId) {
		mTouches.add(new int[] { kind, x, y, pointerId });
	}

	// hands on the queued touches up to the next press or release, so a press and its release reach
	// two frames
	void deliverTouches() {
		int[] t;
		while ((t = mTouches.poll()) != null) {
			Integer id = t[3];
			if (t[0] == TOUCH_PRESSED) {
				pointerPressed(t[1], t[2], id);
				return;
			} else if (t[0] == TOUCH_RELEASED) {
				pointerReleased(t[1], t[2], id);
				return;
			}
			pointerDragged(t[1], t[2], id);
		}
	}

	/** Sets up the frame buffer for the given surface. */
	public void initialize(SurfaceHolder sh) {
		mHolder = sh;
		mFrameBuffer = Image.createImage(Const.UI_SCREEN_WIDTH, Const.UI_SCREEN_HEIGHT, false);
		mFrameGraphics = mFrameBuffer.getGraphics();
		clearFrameBuffer();
	}

	/** Starts the frame thread. */
	public void start() {
		mRunning = true;
		mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				long last = System.currentTimeMillis();
				String lastError = null;
				while (mRunning) {
					long begin = System.currentTimeMillis();
					try {
						deliverTouches();
						updateGame((begin - last) / 1000f);
						if (mRunning) {
							lockAndPaint();
						}
					} catch (Exception e) {
						// a failing frame is reported once, the next frames go on
						if (!String.valueOf(e).equals(lastError)) {
							lastError = String.valueOf(e);
							e.printStackTrace();
						}
					}
					last = begin;
					long rest = MyCanvas.FRAME_TIME - (System.currentTimeMillis() - begin);
					try {
						Thread.sleep(Math.max(1, rest));
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}, "frame");
		mThread.start();
	}

	public void clearFrameBuffer() {
		synchronized (frameLock) {
			mFrameBuffer.mBitmap.eraseColor(0xFF000000);
		}
	}

	/** Paints a frame into the frame buffer and shows it on the surface. */
	public void lockAndPaint() {
		synchronized (frameLock) {
			Graphics g = mFrameGraphics;
			g.resetClip();
			g.setAlpha(1f);
			paintGame(g, false);
			paintHudLayer(g);
			paintUiLayer(g);
			Canvas c = mHolder == null ? null : mHolder.lockCanvas();
			if (c != null) {
				try {
					c.drawBitmap(mFrameBuffer.mBitmap, null, new Rect(0, 0, c.getWidth(), c.getHeight()), null);
				} finally {
					mHolder.unlockCanvasAndPost(c);
				}
			}
		}
	}

	/**
	 * Paints the chosen layers onto the given canvas: the HUD when withHud, the game scene (also
	 * under an open UI) when withGame, the UI when withUi.
	 */
	public void paint(Canvas canvas, boolean withHud, boolean withGame, boolean withUi) {
		Graphics g = new Graphics(canvas);
		if (withGame) {
			paintGame(g, true);
		}
		if (withHud) {
			paintHudLayer(g);
		}
		if (withUi) {
			paintUiLayer(g);
		}
	}

	/** A copy of the frame buffer as it is now (for screenshots). */
	android.graphics.Bitmap copyFrameBuffer() {
		synchronized (frameLock) {
			return mFrameBuffer.mBitmap.copy(android.graphics.Bitmap.Config.ARGB_8888, false);
		}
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
