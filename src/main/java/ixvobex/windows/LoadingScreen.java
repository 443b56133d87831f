/*
 * Draws a loading view each frame. update copies MyCanvas's progress text into the text control
 * and marks the screen dirty so it repaints. draw clears to black, draws the controls, and then
 * draws a grey bar filled green in proportion to the progress.
 */
package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.Static;
import com.jalrofen.sking.util.Const;

import javax.microedition.lcdui.Graphics;

import ixvobex.MyCanvas;

/**
 * Loading screen (screen 64, id 6400): shows MyCanvas's loading text and its progress
 * (fxLoadingProgress, 100 << 8 = complete) as a bar.
 */
public class LoadingScreen extends ScreenBase {
	private static final int UID_TEXT = 6402;
	private static final int BAR_X = 200, BAR_Y = 400, BAR_W = 400, BAR_H = 16;

	public LoadingScreen() {
	}

	@Override
	public void update(int key, int clickKey, int nKeyx, int nKeyy, int fxDeltaTime) {
		((Static) getCtrl(UID_TEXT)).setText(MyCanvas.getInstance().loadingProgressString);
		touchDirty();
		super.update(key, clickKey, nKeyx, nKeyy, fxDeltaTime);
	}

	@Override
	public void draw(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, Const.UI_SCREEN_WIDTH, Const.UI_SCREEN_HEIGHT);
		super.draw(g);
		// Progress is clamped to 0..100<<8 so the fill never exceeds the bar. For example, 50<<8 =
		// 12800 gives 400*12800/25600 = 200 pixels.
		int progress = Math.max(0, Math.min(MyCanvas.getInstance().fxLoadingProgress, 100 << 8));
		g.setColor(0x404040);
		g.fillRect(BAR_X, BAR_Y, BAR_W, BAR_H);
		g.setColor(0x40C040);
		g.fillRect(BAR_X, BAR_Y, BAR_W * progress / (100 << 8), BAR_H);
	}
}
