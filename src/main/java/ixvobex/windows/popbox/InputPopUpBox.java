package ixvobex.windows.popbox;

import com.jalrofen.sking.ui.EventListener;
import com.jalrofen.sking.ui.ScreenBase;

/**
 * Text input popup (popup 9).
 */
public class InputPopUpBox extends ScreenBase {

	public InputPopUpBox() {
	}

	public void setPopupBox3(EventListener listener, String title, int inputType, int charLimit, int context,
			String itemName, int moneyType, int pricePerOne) {
		throw new UnsupportedOperationException("not written yet");
	}
}
