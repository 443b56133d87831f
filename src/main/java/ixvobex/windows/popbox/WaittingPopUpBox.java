package ixvobex.windows.popbox;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Message popup (popup 7).
 */
public class WaittingPopUpBox extends ScreenBase {

	public WaittingPopUpBox() {
	}

	public void setText(String text) {
		throw new UnsupportedOperationException("not written yet");
	}
}
