package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.ScrollTextEx;

import ixvobex.MyCanvas;

/**
 * About screen (layout "56"): a text with optional up/down arrows; back or close returns to the
 * previous screen. The text gives the version read from the manifest (MyCanvas.VERSION_NUMBER).
 */
public class AboutScreen extends ScreenBase {
	private static final int UID_UP = 5602;
	private static final int UID_DOWN = 5603;
	private static final int UID_TEXT = 5604;

	public AboutScreen() {
	}

	@Override
	public boolean onInit() {
		((ScrollTextEx) getCtrl(UID_TEXT)).text = "版本 " + MyCanvas.VERSION_NUMBER;
		return super.onInit();
	}

	public void showUpDownArrow(boolean show) {
		getCtrl(UID_UP).setVisible(show);
		getCtrl(UID_DOWN).setVisible(show);
		touchDirty();
	}
}
