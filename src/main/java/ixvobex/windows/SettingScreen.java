/*
 * Five on/off switches are shown as list rows built from value(i). Tapping a row flips that switch
 * with toggle(i) and rebuilds the list. NAMES, value and toggle share one index order, so row i
 * always maps to the same switch. A change takes effect in memory at once; close saves the record
 * and sends the player settings to the server before going back.
 */
package ixvobex.windows;

import com.jalrofen.sking.ui.ItemBase;
import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.StringList;

import ixvobex.CtrlManager;
import ixvobex.GameSetting;
import ixvobex.MyCanvas;
import ixvobex.RecordManager;
import ixvobex.model.MessageCenterModel;

/**
 * Game settings screen (screen 55): one line per switch, a tap turns it over. Closing saves the
 * local switches in the record and tells the server the team/trade refusals (2052).
 */
public class SettingScreen extends ScreenBase {
	private static final int UID_LIST = 5502;
	/**
	 * This order must match the cases in value and toggle: indexes 0 and 1 live in
	 * MessageCenterModel, and 2 to 4 in GameSetting.
	 */
	private static final String[] NAMES = { "接受组队", "接受交易", "聊天显示", "场景动画", "雷达" };

	public SettingScreen() {
	}

	@Override
	public boolean onInit() {
		fill(0);
		return super.onInit();
	}

	private boolean value(int i) {
		MessageCenterModel mc = MessageCenterModel.getInstance();
		GameSetting s = MyCanvas.sGameSetting;
		switch (i) {
		case 0: return mc.receiveGroup;
		case 1: return mc.receiveTrade;
		case 2: return s.enableBottomChatMsg;
		case 3: return s.enableScenenAnimation;
		default: return s.enableRadar;
		}
	}

	private void toggle(int i) {
		MessageCenterModel mc = MessageCenterModel.getInstance();
		GameSetting s = MyCanvas.sGameSetting;
		switch (i) {
		case 0: mc.receiveGroup = !mc.receiveGroup; break;
		case 1: mc.receiveTrade = !mc.receiveTrade; break;
		case 2: s.enableBottomChatMsg = !s.enableBottomChatMsg; break;
		case 3: s.enableScenenAnimation = !s.enableScenenAnimation; break;
		default: s.enableRadar = !s.enableRadar; break;
		}
	}

	/**
	 * Each row reads name, colon, then 开 or 关. After toggling index 4, the list is rebuilt and row
	 * 4 is selected again, so the cursor stays on the changed row.
	 */
	private void fill(int sel) {
		StringList list = (StringList) getCtrl(UID_LIST);
		list.clean();
		for (int i = 0; i < NAMES.length; i++)
			list.addString(NAMES[i] + ":" + (value(i) ? "开" : "关"));
		list.setSelPos(sel);
	}

	private void close() {
		RecordManager.getInstance("SK2010JKL").save();
		MessageCenterModel.getInstance().sendServerPlayerSettig();
		CtrlManager.getInstance().showScreenBack();
	}

	/** Back closes the screen. */
	@Override
	public void keyPressed(int clickKey) {
		if (clickKey == 19)
			close();
	}

	@Override
	public void notifyEvent(byte eventType, ItemBase obj) {
		// The close button's id is this screen's own id plus one.
		if (eventType == 7 && obj.getID() == getID() + 1) {
			close();
		} else if (eventType == 17 && obj.getID() == UID_LIST) {
			String sel = ((StringList) obj).getSelString();
			for (int i = 0; sel != null && i < NAMES.length; i++) {
				// Rows are matched by name plus colon, because the row text also carries the
				// current on/off state.
				if (sel.startsWith(NAMES[i] + ":")) {
					toggle(i);
					fill(i);
				}
			}
		}
	}
}
