/*
 * Creates a role for the account whose role list was last requested, using
 * ActorSelScreen.lastAccountId and lastCert. onInit fills the profession list and selects the
 * first entry. create checks the name, sends CG_REG_ROLE with the chosen profession's index and
 * shows a loading wait for the reply. handle then either returns to the role list or shows the
 * server's message. Key 19 and the back button also return to the role list.
 */
package ixvobex.windows;

import com.jalrofen.sking.network.DataStream;
import com.jalrofen.sking.network.Packet;
import com.jalrofen.sking.ui.ItemBase;
import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.StringList;

import ixvobex.CtrlManager;
import ixvobex.Def;
import ixvobex.MyCanvas;
import ixvobex.ui.Edit;

/**
 * Role creation screen (screen 4, also shown with layout "04"). Create sends 2008 CG_REG_ROLE
 * (int accountId, String name, byte profession 0..2); the reply 2013 GC_REG_ROLE is short result,
 * String message: result 2013 S_REG_ROLE goes back to the role list, which is asked for again;
 * any other result (2014 E_REG_ROLE_EXIST) shows the message.
 */
public class CreateActorScreen extends ScreenBase {
	private static final int UID_BACK = 401;
	private static final int UID_NAME = 402;
	private static final int UID_PROFESSION = 403;
	private static final int UID_CREATE = 404;
	private static final String[] PROFESSIONS = { "战士", "法师", "射手" };

	public CreateActorScreen() {
	}

	@Override
	public boolean onInit() {
		StringList list = (StringList) getCtrl(UID_PROFESSION);
		list.clean();
		list.addStringArray(PROFESSIONS);
		list.setSelPos(0);
		return super.onInit();
	}

	private void create() {
		String name = ((Edit) getCtrl(UID_NAME)).getString();
		// An empty name is refused here, and nothing is sent.
		if (name.length() == 0) {
			CtrlManager.openWaittingPopUpBox("请输入角色名");
			return;
		}
		String sel = ((StringList) getCtrl(UID_PROFESSION)).getSelString();
		int profession = 0;
		// The index of the matching caption becomes the profession byte. A selection that matches
		// none, such as null, leaves 0, the first profession.
		for (int i = 0; i < PROFESSIONS.length; i++)
			if (PROFESSIONS[i].equals(sel))
				profession = i;
		DataStream p = new DataStream();
		p.writeHeader(Def.CG_REG_ROLE);
		p.writeInt(ActorSelScreen.lastAccountId);
		p.writeString(name);
		p.writeByte(profession);
		p.flush(MyCanvas.socket);
		CtrlManager.startLoading("创建角色", Def.GC_REG_ROLE);
	}

	private void toRoleList() {
		// The role list is opened and then asked for again, so a newly created role appears in it.
		CtrlManager.getInstance().openFile(CtrlManager.ACTORSELSCREEN);
		ActorSelScreen.requestActor(ActorSelScreen.lastAccountId, ActorSelScreen.lastCert);
	}

	@Override
	public boolean handle(Packet p) {
		if (p.getHeader() != Def.GC_REG_ROLE)
			return false;
		short result = p.readShort();
		String msg = p.readString();
		// Only S_REG_ROLE counts as success; any other result, such as a name that already exists,
		// shows the message and keeps this screen open.
		if (result == Def.S_REG_ROLE)
			toRoleList();
		else
			CtrlManager.openWaittingPopUpBox(msg);
		return true;
	}

	@Override
	public void keyPressed(int clickKey) {
		if (clickKey == 19)
			toRoleList();
	}

	@Override
	public void notifyEvent(byte eventType, ItemBase obj) {
		if (eventType != 7)
			return;
		if (obj.getID() == UID_CREATE)
			create();
		else if (obj.getID() == UID_BACK)
			toRoleList();
	}
}
