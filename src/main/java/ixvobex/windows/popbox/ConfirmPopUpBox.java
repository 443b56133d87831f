package ixvobex.windows.popbox;

import com.jalrofen.sking.ui.EventListener;
import com.jalrofen.sking.ui.ScreenBase;

/**
 * Confirm popup (popup 8).
 */
public class ConfirmPopUpBox extends ScreenBase {
	public static Object confirmContext;
	private int adStringWidth;

	public ConfirmPopUpBox() {
	}

	public void setPopupBox2(EventListener listener, String title, String text, byte event, byte eventCancel) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setPopupBox2(EventListener listener, String title, String text, byte event, byte eventCancel,
			String softKey1, String softKey2, int displayTime, int defaultCommand, boolean timed, int maxLineCount) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setADStringSidth(int width) {
		adStringWidth = width;
	}

	public void sendEventOk() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getTime() {
		throw new UnsupportedOperationException("not written yet");
	}
}
