package ixvobex.windows;

import com.jalrofen.sking.ui.ItemBase;
import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.Static;

import ixvobex.CtrlManager;

/**
 * Tournament result screen (screen 33): the three placed names in Statics 3302..3304.
 */
public class TournamentResult extends ScreenBase {
	private static final int UID_CLOSE = 3301;

	public TournamentResult() {
	}

	public void setTitleName(String first, String second, String third) {
		((Static) getCtrl(3302)).setText(first);
		((Static) getCtrl(3303)).setText(second);
		((Static) getCtrl(3304)).setText(third);
		touchDirty();
	}

	@Override
	public void notifyEvent(byte eventType, ItemBase obj) {
		if (eventType == 7 && obj.getID() == UID_CLOSE)
			CtrlManager.getInstance().showScreenBack();
	}
}
