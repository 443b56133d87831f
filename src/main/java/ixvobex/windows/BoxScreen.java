package ixvobex.windows;

import com.jalrofen.sking.network.Packet;
import com.jalrofen.sking.ui.ItemBase;
import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.Static;
import com.jalrofen.sking.ui.StringList;

import java.util.Vector;

import ixvobex.CtrlManager;
import ixvobex.game.GameItem;
import ixvobex.model.BoxModel;
import ixvobex.windows.popbox.ItemDetailScreen;

/**
 * Treasure box screen (screen 51): lists the items of BoxModel (which reads the box packets), the
 * box kind, owner and pick countdown; pick takes the selected item through BoxModel.onPickItem,
 * detail shows its detail popup.
 */
public class BoxScreen extends ScreenBase {
	private static final int UID_CLOSE = 5101;
	private static final int UID_LIST = 5102;
	private static final int UID_PICK = 5103;
	private static final int UID_INFO = 5104;
	private static final int UID_DETAIL = 5105;

	/** Box slot of each list line. */
	private Vector slots = new Vector();
	private Vector lines = new Vector();
	/** Seconds of the pick countdown last shown. */
	private int shownSeconds = -1;

	public BoxScreen() {
	}

	public BoxModel getModel() {
		return BoxModel.getInstance();
	}

	@Override
	public boolean handle(Packet p) {
		boolean b = getModel().handle(p);
		if (b) {
			showItems();
			showInfo();
		}
		return b;
	}

	/** The box kind, its owner and, while picking, the seconds left. */
	private void showInfo() {
		BoxModel m = getModel();
		shownSeconds = m.fxTimeout >> 8;
		String s = m.boxType >= 0 && m.boxType < BoxModel.boxTypeName.length ? BoxModel.boxTypeName[m.boxType] : "";
		if (m.owner.length() > 0)
			s += "  " + m.owner;
		if (m.operationMode == BoxModel.OPERATION_MODE_PICK)
			s += "  拾取剩余" + shownSeconds + "秒";
		((Static) getCtrl(UID_INFO)).setText(s);
		touchDirty();
	}

	/** Runs the pick countdown. */
	@Override
	public void update(int key, int clickKey, int nKeyx, int nKeyy, int fxDeltaTime) {
		getModel().update(fxDeltaTime);
		if (getModel().fxTimeout >> 8 != shownSeconds)
			showInfo();
		super.update(key, clickKey, nKeyx, nKeyy, fxDeltaTime);
	}

	/** A 2707 detail arrived. */
	@Override
	public void update(Object observeable) {
		GameItem item = getModel().getCurrentItem();
		ScreenBase popup = CtrlManager.getInstance().getCurrentPopUp();
		if (observeable == item && popup instanceof ItemDetailScreen)
			((ItemDetailScreen) popup).setDetailInfo(item.showGameItemDetail(), this);
	}

	private void showItems() {
		StringList list = (StringList) getCtrl(UID_LIST);
		list.clean();
		slots.removeAllElements();
		lines.removeAllElements();
		for (int i = 0; i < BoxModel.MAX_ITEM_COUNT; i++) {
			GameItem item = getModel().getGameItem(i);
			if (item == null)
				continue;
			String line = item.itemName + " x" + item.itemNum;
			slots.addElement(Integer.valueOf(i));
			lines.addElement(line);
			list.addString(line);
		}
		if (lines.size() > 0)
			list.setSelPos(0);
	}

	/** Box slot of the selected line, or -1. */
	private int selSlot() {
		String sel = ((StringList) getCtrl(UID_LIST)).getSelString();
		int i = sel == null ? -1 : lines.indexOf(sel);
		return i < 0 ? -1 : ((Integer) slots.elementAt(i)).intValue();
	}

	@Override
	public void notifyEvent(byte eventType, ItemBase obj) {
		if (eventType != 7)
			return;
		int slot = selSlot();
		if (obj.getID() == UID_PICK && slot >= 0)
			getModel().onPickItem(slot);
		else if (obj.getID() == UID_DETAIL && slot >= 0) {
			getModel().setCurrentItem(getModel().getGameItem(slot));
			CtrlManager.getInstance().openItemDetailPopUpBox(getModel().getCurrentItem().showGameItemDetail(), this);
		}
		else if (obj.getID() == UID_CLOSE)
			CtrlManager.getInstance().showScreenBack();
	}
}
