package ixvobex.windows.popbox;

import com.jalrofen.sking.ui.EventListener;

import ixvobex.ui.Edit;

/**
 * Price input popup of the consignment store (popup 95): one Edit. OK closes the popup and hands
 * the Edit to the listener with event 3; cancel or back just closes (as in InputPopUpBox).
 */
public class ConsignmentInputPopUpBox extends InputPopUpBox {
	private static final int UID_EDIT = 9503;

	public ConsignmentInputPopUpBox() {
	}

	public void setPopupBox3(EventListener listener, int inputType, int charLimit, int context) {
		this.listener = listener;
		((Edit) getCtrl(UID_EDIT)).setEditString("");
		touchDirty();
	}
}
