package ixvobex.windows.popbox;

import com.jalrofen.sking.ui.ItemBase;
import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.Static;

import ixvobex.CtrlManager;

/**
 * Message popup (popup 7): shows one text and closes on a tap, its button or back.
 */
public class WaittingPopUpBox extends ScreenBase {
	private static final int UID_TEXT = 702;

	public WaittingPopUpBox() {
	}

	public void setText(String text) {
		Static s = (Static) getCtrl(UID_TEXT);
		// the text may hold AdvancedString colours and NEWLINE
		s.useAdvancedString = true;
		s.setText(text);
		touchDirty();
	}

	@Override
	public void update(int key, int clickKey, int nKeyx, int nKeyy, int fxDeltaTime) {
		// A pointer press anywhere closes the popup.
		if (nKeyx >= 0 && nKeyy >= 0) {
			CtrlManager.getInstance().removePopup(this);
			return;
		}
		super.update(key, clickKey, nKeyx, nKeyy, fxDeltaTime);
	}

	@Override
	public void keyPressed(int clickKey) {
		if (clickKey == 19 || clickKey == 17)
			CtrlManager.getInstance().removePopup(this);
	}

	@Override
	public void notifyEvent(byte eventType, ItemBase obj) {
		if (eventType == 7)
			CtrlManager.getInstance().removePopup(this);
	}
}
