package ixvobex.windows.popbox;

import com.jalrofen.sking.ui.EventListener;
import com.jalrofen.sking.ui.ItemBase;
import com.jalrofen.sking.ui.ScreenBase;

import ixvobex.CtrlManager;
import ixvobex.ui.Edit;

/**
 * Price input popup of the consignment store (popup 95): one Edit. OK closes the popup and hands
 * the Edit to the listener with event 3; cancel or back just closes.
 */
public class ConsignmentInputPopUpBox extends ScreenBase {
	private static final int UID_EDIT = 9503;
	private static final int UID_OK = 9504;
	private static final int UID_CANCEL = 9505;

	private EventListener listener;

	public ConsignmentInputPopUpBox() {
	}

	public void setPopupBox3(EventListener listener, int inputType, int charLimit, int context) {
		this.listener = listener;
		((Edit) getCtrl(UID_EDIT)).setEditString("");
		touchDirty();
	}

	@Override
	public void notifyEvent(byte eventType, ItemBase obj) {
		if (eventType != 7)
			return;
		if (obj.getID() == UID_OK) {
			CtrlManager.getInstance().removePopup(this);
			if (listener != null)
				listener.notifyEvent((byte) 3, getCtrl(UID_EDIT));
		} else if (obj.getID() == UID_CANCEL) {
			CtrlManager.getInstance().removePopup(this);
		}
	}
}
