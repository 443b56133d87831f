package ixvobex.windows;

import com.jalrofen.sking.network.Packet;
import com.jalrofen.sking.ui.ItemBase;
import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.StringList;

import java.util.Vector;

import ixvobex.CtrlManager;
import ixvobex.Def;
import ixvobex.MyCanvas;
import ixvobex.RecordManager;
import ixvobex.RequestMaker;
import ixvobex.game.MyRole;

/**
 * Role selection screen (screen 3), one shared instance loaded from "03" when first made. It shows
 * the roles of 2010 GC_RET_ALL_ROLE (byte num, then per role int roleId, String name, byte level,
 * byte profession, byte color, byte suiteId, String unused, as MyCanvas reads it). The chosen role
 * becomes MyCanvas.player, is sent with sendSelectActor and MyCanvas.startLoading() runs. A list
 * without roles opens role creation.
 */
public class ActorSelScreen extends ScreenBase {
	private static final int UID_BACK = 301;
	private static final int UID_LIST = 302;
	private static final int UID_ENTER = 303;
	private static final int UID_CREATE = 304;

	public static ActorSelScreen instance;
	/** The account and verify code of the last role list request, -1 before any. */
	static int lastAccountId = -1;
	static int lastCert;

	private Vector roles = new Vector();
	private Vector lines = new Vector();

	public static ActorSelScreen getInstance() {
		if (instance == null) {
			instance = new ActorSelScreen();
			CtrlManager.getInstance().loadData(instance, "03");
			instance.onInit();
		}
		return instance;
	}

	public ActorSelScreen() {
	}

	/** Asks the server for the account's roles (answered by 2010). */
	public static void requestActor(int accountId, int cert) {
		lastAccountId = accountId;
		lastCert = cert;
		RequestMaker.sendPlayerLogin(accountId, cert);
		CtrlManager.startLoading("下载角色", Def.GC_RET_ALL_ROLE);
	}

	public void destroyActorSel() {
		destroy();
		instance = null;
	}

	@Override
	public boolean onInit() {
		((StringList) getCtrl(UID_LIST)).clean();
		// When MyCanvas consumed the 2010 reply while loading, the list is asked for again.
		if (lastAccountId != -1)
			requestActor(lastAccountId, lastCert);
		return super.onInit();
	}

	@Override
	public boolean handle(Packet p) {
		if (p.getHeader() != Def.GC_RET_ALL_ROLE)
			return false;
		StringList list = (StringList) getCtrl(UID_LIST);
		list.clean();
		roles.removeAllElements();
		lines.removeAllElements();
		int num = p.readByte();
		for (int i = 0; i < num; i++) {
			int[] role = new int[5];
			role[0] = p.readInt();
			String name = p.readString();
			role[1] = p.readByte();
			role[2] = p.readByte();
			role[3] = p.readByte();
			role[4] = p.readByte() & 0xFF;
			p.readString();
			String line = name + "  Lv." + role[1];
			roles.addElement(new Object[] { role, name });
			lines.addElement(line);
			list.addString(line);
		}
		if (num > 0)
			list.setSelPos(0);
		else // no role yet: role creation opens, as on the loading path
			CtrlManager.getInstance().setCurrentScreen(new CreateActorScreen(), "04");
		return true;
	}

	private void enter() {
		String sel = ((StringList) getCtrl(UID_LIST)).getSelString();
		int i = sel == null ? -1 : lines.indexOf(sel);
		if (i < 0)
			return;
		Object[] entry = (Object[]) roles.elementAt(i);
		int[] role = (int[]) entry[0];
		MyCanvas.accountId = lastAccountId;
		MyCanvas.player = new MyRole(0, role[0], lastAccountId, (String) entry[1]);
		MyCanvas.player.level = role[1] <= 0 ? 1 : role[1];
		MyCanvas.player.setDirection(1);
		MyCanvas.player.setState(1);
		MyCanvas.player.setRoleAnimation(role[2], role[3], role[4]);
		MyCanvas.player.isDrawName = false;
		RecordManager rm = RecordManager.getInstance("SK2010JKL");
		rm.getRecord().lastRoleId = role[0];
		rm.save();
		RequestMaker.sendSelectActor(MyCanvas.player.id, MyCanvas.player.roleId);
		MyCanvas.getInstance().startLoading();
	}

	@Override
	public void keyPressed(int clickKey) {
		if (clickKey == 19)
			ServerList.backToMenu();
		else if (clickKey == 17)
			enter();
	}

	@Override
	public void notifyEvent(byte eventType, ItemBase obj) {
		if (eventType != 7)
			return;
		if (obj.getID() == UID_ENTER)
			enter();
		else if (obj.getID() == UID_CREATE)
			CtrlManager.getInstance().setCurrentScreen(new CreateActorScreen(), "04");
		else if (obj.getID() == UID_BACK)
			ServerList.backToMenu();
	}
}
