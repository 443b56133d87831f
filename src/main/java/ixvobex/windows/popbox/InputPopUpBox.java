package ixvobex.windows.popbox;

import com.jalrofen.sking.ui.EventListener;
import com.jalrofen.sking.ui.ItemBase;
import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.Static;

import ixvobex.CtrlManager;
import ixvobex.ui.Edit;

/**
 * Text input popup (popup 9): a title, an optional item/price line and one Edit. OK closes the
 * popup and hands the Edit to the listener with event 3; cancel or back just closes.
 */
public class InputPopUpBox extends ScreenBase {
	private static final int UID_TITLE = 902;
	private static final int UID_EDIT = 903;
	private static final int UID_INFO = 906;

	protected EventListener listener;

	public InputPopUpBox() {
	}

	public void setPopupBox3(EventListener listener, String title, int inputType, int charLimit, int context,
			String itemName, int moneyType, int pricePerOne) {
		this.listener = listener;
		((Static) getCtrl(UID_TITLE)).setText(title);
		String info = "";
		if (itemName != null && itemName.length() > 0) {
			info = itemName;
			if (pricePerOne >= 0)
				info += "  单价:" + pricePerOne;
		}
		((Static) getCtrl(UID_INFO)).setText(info);
		((Edit) getCtrl(UID_EDIT)).setEditString("");
		touchDirty();
	}

	/** The Edit, OK and cancel are the third to fifth controls after the popup's id, here and in popup 95. */
	@Override
	public void notifyEvent(byte eventType, ItemBase obj) {
		if (eventType != 7)
			return;
		if (obj.getID() == getID() + 4) {
			CtrlManager.getInstance().removePopup(this);
			if (listener != null)
				listener.notifyEvent((byte) 3, getCtrl(getID() + 3));
		} else if (obj.getID() == getID() + 5) {
			CtrlManager.getInstance().removePopup(this);
		}
	}
}
