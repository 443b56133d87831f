package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * About screen (layout "56").
 */
public class AboutScreen extends ScreenBase {

	public AboutScreen() {
	}

	public void showUpDownArrow(boolean show) {
		throw new UnsupportedOperationException("not written yet");
	}
}
