/*
 * Lists the titles of the message centre's current-page messages and lets the player answer one.
 * onInit and each MessageCenterModel notification rebuild the list. A list event 17 picks the
 * message and opens a confirm popup whose two reply codes carry the message type. That popup's
 * reply event comes back here and accepts or refuses the message.
 */
package ixvobex.windows;

import com.jalrofen.sking.ui.ItemBase;
import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.StringList;

import ixvobex.CtrlManager;
import ixvobex.model.MessageCenterModel;
import ixvobex.model.MessageModel;

/**
 * Message centre screen (screen 53): the queued invitations, the newest first. Tapping one asks
 * accept or refuse (events type+9 / type+15, as the HUD message button does) and answers it.
 */
public class MessageCenterScreen extends ScreenBase {
	private static final int UID_LIST = 5302;
	private MessageModel chosen;

	public MessageCenterScreen() {
	}

	@Override
	public boolean onInit() {
		update(MessageCenterModel.getInstance());
		return super.onInit();
	}

	@Override
	public void update(Object observeable) {
		if (!(observeable instanceof MessageCenterModel))
			return;
		MessageCenterModel mc = (MessageCenterModel) observeable;
		StringList list = (StringList) getCtrl(UID_LIST);
		list.clean();
		for (int i = 0; i < mc.getNumMessages(0); i++)
			list.addString(mc.getCurrentPageMessage(i).title);
	}

	@Override
	public void notifyEvent(byte eventType, ItemBase obj) {
		MessageCenterModel mc = MessageCenterModel.getInstance();
		// The control whose id is one past the screen's own id acts as the close button.
		if (eventType == 7 && obj.getID() == getID() + 1) {
			CtrlManager.getInstance().showScreenBack();
		} else if (obj.getID() == UID_LIST) {
			if (eventType != 17)
				return;
			// chosen is kept until the confirm popup answers; a null message opens nothing.
			chosen = mc.getCurrentPageMessage(((StringList) obj).getSelPos());
			if (chosen != null)
				CtrlManager.openConfirmPopUpBox(this, chosen.title, chosen.content, (byte) (chosen.type + 9),
						(byte) (chosen.type + 15));
		} else if (chosen != null && eventType >= 9 && eventType <= 20) {
			// Codes 9..14 mean accept (type+9) and 15..20 mean refuse (type+15), so types 0..5
			// never overlap. chosen is cleared first, so a repeated event does nothing.
			MessageModel m = chosen;
			chosen = null;
			if (eventType < 15)
				mc.onAcceptMessage(m);
			else
				mc.onRefuseMessage(m);
		}
	}
}
