package ixvobex.windows.popbox;

import com.jalrofen.sking.ui.EventListener;
import com.jalrofen.sking.ui.ScreenBase;

/**
 * Consignment input popup (popup 95).
 */
public class ConsignmentInputPopUpBox extends ScreenBase {

	public ConsignmentInputPopUpBox() {
	}

	public void setPopupBox3(EventListener listener, int inputType, int charLimit, int context) {
		throw new UnsupportedOperationException("not written yet");
	}
}
