package ixvobex.windows;

import com.jalrofen.sking.ui.ItemBase;
import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.Static;

import ixvobex.CtrlManager;

/**
 * Companion list screen (screen 85): its title in Static 8502.
 */
public class PartnerList extends ScreenBase {
	private static final int UID_CLOSE = 8501;

	public PartnerList() {
	}

	public void setTitleName(String name) {
		((Static) getCtrl(8502)).setText(name);
		touchDirty();
	}

	@Override
	public void notifyEvent(byte eventType, ItemBase obj) {
		if (eventType == 7 && obj.getID() == UID_CLOSE)
			CtrlManager.getInstance().showScreenBack();
	}
}
