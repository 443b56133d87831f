package ixvobex.windows;

import com.jalrofen.sking.network.Packet;
import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.Static;

import ixvobex.Def;

/**
 * System notice screen (screen 36): 2105 and 2107 each carry one String, the notice shown.
 */
public class SystemNoticeScreen extends ScreenBase {
	private static final int UID_TEXT = 3602;

	public SystemNoticeScreen() {
	}

	@Override
	public boolean handle(Packet p) {
		if (p.getHeader() != Def.GC_SYS_NOTICE_MENU && p.getHeader() != Def.GC_SYS_NOTICE)
			return false;
		((Static) getCtrl(UID_TEXT)).setText(p.readString());
		touchDirty();
		return true;
	}
}
