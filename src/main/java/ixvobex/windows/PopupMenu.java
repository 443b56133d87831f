package ixvobex.windows;

import com.jalrofen.sking.network.Packet;
import com.jalrofen.sking.ui.ItemBase;
import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.StringList;

import ixvobex.CtrlManager;
import ixvobex.Def;
import ixvobex.MyCanvas;
import ixvobex.RequestMaker;

/**
 * Menu screen (screen 17). setList picks the menu: the fixed menus 69 navigation, 70 social,
 * 4 system, 71 team, 67 settings and 66 top-up open a screen (or popup) per entry (0: change
 * character, MyCanvas.changeCharactor; CHARGE: the top-up, ShortcutScreen.showChargeScreen);
 * the menus that
 * come from the server (-1 VIP, filled by 4456 GC_VIP_FUC_MENU, and 5, filled by 2101) are read in
 * handle: byte count, then per entry int entryId, String text. A server entry closes the menu; a
 * transport entry (menu 5) first sends its id (2102).
 */
public class PopupMenu extends ScreenBase {
	private static final int UID_CLOSE = 1701;
	private static final int UID_LIST = 1702;
	private static final int CHARGE = Integer.MIN_VALUE;

	/** Per fixed menu id: captions and targets (a screen number, or minus a popup number). */
	private static final Object[][] MENUS = {
			{ Integer.valueOf(69), new String[] { "世界地图", "NPC列表", "玩家列表" }, new int[] { 80, 65, 66 } },
			{ Integer.valueOf(70), new String[] { "好友", "公会", "排行榜" }, new int[] { 27, 59, 69 } },
			{ Integer.valueOf(4), new String[] { "设置", "修改密码", "小助手", "仓库", "切换角色" }, new int[] { 55, -90, 98, 70, 0 } },
			{ Integer.valueOf(71), new String[] { "查看队伍" }, new int[] { 54 } },
			{ Integer.valueOf(67), new String[] { "游戏设置", "修改密码" }, new int[] { 55, -90 } },
			{ Integer.valueOf(66), new String[] { "充值卡充值" }, new int[] { CHARGE } } };

	private int[] targets = new int[0];
	private int menuId;
	private int[] ids = new int[0];

	public PopupMenu() {
	}

	public void setList(int menuId, int index, String text, Object context) {
		StringList list = (StringList) getCtrl(UID_LIST);
		this.menuId = menuId;
		list.clean();
		targets = new int[0];
		for (int i = 0; i < MENUS.length; i++) {
			if (((Integer) MENUS[i][0]).intValue() == menuId) {
				String[] names = (String[]) MENUS[i][1];
				targets = (int[]) MENUS[i][2];
				for (int j = 0; j < names.length; j++) {
					list.addString(names[j]);
				}
				list.setSelPos(0);
			}
		}
		touchDirty();
	}

	@Override
	public boolean handle(Packet p) {
		if (p.getHeader() != Def.GC_VIP_FUC_MENU && p.getHeader() != Def.GC_TRANSPORT_LIST)
			return false;
		StringList list = (StringList) getCtrl(UID_LIST);
		list.clean();
		targets = new int[0];
		int count = p.readByte();
		ids = new int[count];
		for (int i = 0; i < count; i++) {
			ids[i] = p.readInt();
			String text = p.readString();
			list.addString(text);
		}
		if (count > 0)
			list.setSelPos(0);
		return true;
	}

	private void choose() {
		StringList list = (StringList) getCtrl(UID_LIST);
		int i = list.getSelString() == null ? -1 : list.getSelPos();
		if (i < 0)
			return;
		if (i >= targets.length) {
			if (menuId == 5)
				RequestMaker.sendClickTransport(ids[i]);
			CtrlManager.getInstance().showScreenBack();
		} else if (targets[i] == 0) {
			MyCanvas.getInstance().changeCharactor();
		} else if (targets[i] == CHARGE) {
			CtrlManager.getInstance().openFile(-1);
			ShortcutScreen.showChargeScreen();
		} else if (targets[i] > 0) {
			CtrlManager.getInstance().openFile(targets[i]);
		} else {
			CtrlManager.getInstance().openFile(-1);
			CtrlManager.getInstance().openPopFile(-targets[i]);
		}
	}

	@Override
	public void keyPressed(int clickKey) {
		if (clickKey == 19)
			CtrlManager.getInstance().showScreenBack();
		else if (clickKey == 17 || clickKey == 18)
			choose();
	}

	@Override
	public void notifyEvent(byte eventType, ItemBase obj) {
		// A tapped list row reports 17 (the list is not a clickable control, so no 7 comes)
		if (eventType == 7 && obj.getID() == UID_CLOSE)
			CtrlManager.getInstance().showScreenBack();
		else if (eventType == 17 && obj.getID() == UID_LIST)
			choose();
	}
}
