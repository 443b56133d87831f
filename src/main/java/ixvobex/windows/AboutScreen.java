package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * About screen (layout "56"): a text with optional up/down arrows; back or close returns to the
 * previous screen.
 */
public class AboutScreen extends ScreenBase {
	private static final int UID_UP = 5602;
	private static final int UID_DOWN = 5603;

	public AboutScreen() {
	}

	public void showUpDownArrow(boolean show) {
		getCtrl(UID_UP).setVisible(show);
		getCtrl(UID_DOWN).setVisible(show);
		touchDirty();
	}
}
