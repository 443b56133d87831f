package ixvobex.windows;

import com.jalrofen.sking.ui.ItemBase;
import com.jalrofen.sking.ui.ScreenBase;

import ixvobex.CtrlManager;

/**
 * Equipment gem inlay screen (screen 13).
 */
public class MosaicEquip extends ScreenBase {

	public MosaicEquip() {
	}

	/** Back closes the screen. */
	@Override
	public void keyPressed(int clickKey) {
		if (clickKey == 19)
			CtrlManager.getInstance().showScreenBack();
	}

	/** The close button is the control whose id follows the screen's. */
	@Override
	public void notifyEvent(byte eventType, ItemBase obj) {
		if (eventType == 7 && obj.getID() == getID() + 1)
			CtrlManager.getInstance().showScreenBack();
	}
}
