package ixvobex.windows;

import com.jalrofen.sking.network.Packet;
import com.jalrofen.sking.ui.ItemBase;
import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.StringList;

import java.util.Vector;

import ixvobex.CtrlManager;
import ixvobex.game.GameItem;
import ixvobex.model.BoxModel;

/**
 * Treasure box screen (screen 51): lists the items of BoxModel (which reads the box packets);
 * pick takes the selected item through BoxModel.onPickItem.
 */
public class BoxScreen extends ScreenBase {
	private static final int UID_CLOSE = 5101;
	private static final int UID_LIST = 5102;
	private static final int UID_PICK = 5103;

	/** Box slot of each list line. */
	private Vector slots = new Vector();
	private Vector lines = new Vector();

	public BoxScreen() {
	}

	public BoxModel getModel() {
		return BoxModel.getInstance();
	}

	@Override
	public boolean handle(Packet p) {
		boolean b = getModel().handle(p);
		if (b)
			showItems();
		return b;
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

	private void pick() {
		String sel = ((StringList) getCtrl(UID_LIST)).getSelString();
		int i = sel == null ? -1 : lines.indexOf(sel);
		if (i >= 0)
			getModel().onPickItem(((Integer) slots.elementAt(i)).intValue());
	}

	@Override
	public void keyPressed(int clickKey) {
		if (clickKey == 19)
			CtrlManager.getInstance().showScreenBack();
	}

	@Override
	public void notifyEvent(byte eventType, ItemBase obj) {
		if (eventType != 7)
			return;
		if (obj.getID() == UID_PICK)
			pick();
		else if (obj.getID() == UID_CLOSE)
			CtrlManager.getInstance().showScreenBack();
	}
}
