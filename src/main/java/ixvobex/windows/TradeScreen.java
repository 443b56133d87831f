package ixvobex.windows;

import com.jalrofen.sking.ui.ItemBase;
import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.Static;

import ixvobex.CtrlManager;
import ixvobex.RequestMaker;

/**
 * Trade request screen (screen 16): names the player asking to trade; accept or refuse is sent
 * with sendReplyTrade (2 accept, 1 refuse) and closes the screen. Back refuses.
 */
public class TradeScreen extends ScreenBase {
	private static final int UID_REFUSE = 1601;
	private static final int UID_NAME = 1602;
	private static final int UID_ACCEPT = 1603;

	private int playerId;

	public TradeScreen() {
	}

	public void setTradeName(int playerId, String playerName) {
		this.playerId = playerId;
		((Static) getCtrl(UID_NAME)).setText(playerName + " 请求与你交易");
		touchDirty();
	}

	private void reply(int answer) {
		RequestMaker.sendReplyTrade(playerId, (byte) answer);
		CtrlManager.getInstance().showScreenBack();
	}

	@Override
	public void keyPressed(int clickKey) {
		if (clickKey == 19)
			reply(1);
	}

	@Override
	public void notifyEvent(byte eventType, ItemBase obj) {
		if (eventType != 7)
			return;
		if (obj.getID() == UID_ACCEPT)
			reply(2);
		else if (obj.getID() == UID_REFUSE)
			reply(1);
	}
}
