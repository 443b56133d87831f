package ixvobex.windows;

import com.jalrofen.sking.network.Packet;
import com.jalrofen.sking.ui.AdvancedString;
import com.jalrofen.sking.ui.ItemBase;
import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.Static;

import ixvobex.CtrlManager;
import ixvobex.Def;
import ixvobex.RequestMaker;

/**
 * Team item drop screen (screen 30). 4221 GC_CRAPBOX_ITEM: int dropId, String itemName (shown);
 * 申请 asks for the item (4222 CG_REQ_CRAPBOX_ITE: int dropId), 详情 for its detail (4223
 * CG_REQ_CRAPITEM_DETAIL: int dropId); 4224 GC_ACK_CRAPITEM_DETAIL: int dropId, String detail
 * (shown in the item detail popup). MyCanvas opens the screen anew for each, so the drop is kept.
 */
public class TeamItemDropScreen extends ScreenBase {
	private static final int UID_TEXT = 3002;
	private static final int UID_ASK = 3003;
	private static final int UID_DETAIL = 3004;
	private static int dropId;
	private static String text = "";

	public TeamItemDropScreen() {
	}

	@Override
	public boolean onInit() {
		((Static) getCtrl(UID_TEXT)).setText(text);
		return super.onInit();
	}

	@Override
	public boolean handle(Packet p) {
		switch (p.getHeader()) {
		case Def.GC_CRAPBOX_ITEM:
			dropId = p.readInt();
			text = "队伍掉落: " + p.readString();
			((Static) getCtrl(UID_TEXT)).setText(text);
			return true;
		case Def.GC_ACK_CRAPITEM_DETAIL:
			p.readInt();
			CtrlManager.getInstance().openItemDetailPopUpBox(AdvancedString.createAdvancedString(p.readString(), 300), this);
			return true;
		}
		return false;
	}

	@Override
	public void notifyEvent(byte eventType, ItemBase obj) {
		if (eventType == 7 && (obj.getID() == UID_ASK || obj.getID() == UID_DETAIL))
			RequestMaker.sendCrapItem(obj.getID() == UID_ASK ? Def.CG_REQ_CRAPBOX_ITE : Def.CG_REQ_CRAPITEM_DETAIL, dropId);
		super.notifyEvent(eventType, obj);
	}
}
