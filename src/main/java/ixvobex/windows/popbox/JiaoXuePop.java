package ixvobex.windows.popbox;

import com.jalrofen.sking.ui.ItemBase;
import com.jalrofen.sking.ui.ScreenBase;

import ixvobex.CtrlManager;

/**
 * Tutorial popup (popup 67).
 */
public class JiaoXuePop extends ScreenBase {

	public JiaoXuePop() {
	}

	/** Back closes the screen. */
	@Override
	public void keyPressed(int clickKey) {
		if (clickKey == 19)
			CtrlManager.getInstance().removePopup(this);
	}

	/** The close button is the control whose id follows the screen's. */
	@Override
	public void notifyEvent(byte eventType, ItemBase obj) {
		if (eventType == 7 && obj.getID() == getID() + 1)
			CtrlManager.getInstance().removePopup(this);
	}
}
