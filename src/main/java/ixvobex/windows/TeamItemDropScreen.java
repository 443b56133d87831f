package ixvobex.windows;

import com.jalrofen.sking.network.Packet;
import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.Static;

import ixvobex.CtrlManager;

/**
 * Team item drop screen (screen 30). 4221: int dropId, String itemName (shown); 4224: int dropId
 * (the drop is over: the screen closes).
 */
public class TeamItemDropScreen extends ScreenBase {
	private static final int UID_TEXT = 3002;

	public TeamItemDropScreen() {
	}

	@Override
	public boolean handle(Packet p) {
		switch (p.getHeader()) {
		case 4221:
			p.readInt();
			((Static) getCtrl(UID_TEXT)).setText("队伍掉落: " + p.readString());
			return true;
		case 4224:
			p.readInt();
			CtrlManager.getInstance().showScreenBack();
			return true;
		}
		return false;
	}
}
