package ixvobex.windows;

import com.jalrofen.sking.network.DataStream;
import com.jalrofen.sking.network.Packet;
import com.jalrofen.sking.network.ThreadSocket;
import com.jalrofen.sking.ui.ItemBase;
import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.StringList;
import com.jalrofen.sking.util.Const;

import java.util.Vector;

import ixvobex.CtrlManager;
import ixvobex.Def;
import ixvobex.MyCanvas;
import ixvobex.RecordData;
import ixvobex.RecordManager;

/**
 * Server list screen (screen 10). It connects to the login server, asks for the list with
 * 6 CL_RETURN_SERVER_LIST_MSG (no fields) and shows the reply 3 LC_RETURN_SERVER_LIST_MSG:
 * byte count, then per server int serverId, String name, byte state (0 normal, 1 busy, 2 full).
 * The picked server becomes MyCanvas.serverID and the saved record's lastServerId (which the
 * automatic login sends), and leads on by nextScreen: 0 the automatic login when the record holds
 * no account or a remembered password, else login (24); 1 register (2).
 */
public class ServerList extends ScreenBase {
	private static final int UID_BACK = 1001;
	private static final int UID_LIST = 1002;
	private static final int UID_OK = 1003;
	private static final String[] STATE_NAME = { "正常", "繁忙", "满员" };

	/** 0 = start game, 1 = register. */
	public int nextScreen;
	private Vector serverIds = new Vector();
	private Vector serverNames = new Vector();

	public ServerList() {
	}

	/** The UC SDK is not part of this build; there is nothing to initialise. */
	public static void initUcSdk() {
	}

	@Override
	public boolean onInit() {
		((StringList) getCtrl(UID_LIST)).clean();
		if (MyCanvas.socket != null)
			MyCanvas.socket.stop();
		MyCanvas.getInstance().createLoginSocket(Const.SERVER_IP, MyCanvas.port, this);
		CtrlManager.startLoading("获取服务器列表", Def.LC_RETURN_SERVER_LIST_MSG);
		return super.onInit();
	}

	/** Called on the socket thread once connected: asks for the list. */
	@Override
	public void update(Object observeable) {
		if (observeable instanceof ThreadSocket) {
			DataStream p = new DataStream();
			p.writeHeader(Def.CL_RETURN_SERVER_LIST_MSG);
			p.flush((ThreadSocket) observeable);
			return;
		}
		super.update(observeable);
	}

	@Override
	public boolean handle(Packet p) {
		if (p.getHeader() != Def.LC_RETURN_SERVER_LIST_MSG)
			return false;
		StringList list = (StringList) getCtrl(UID_LIST);
		list.clean();
		serverIds.removeAllElements();
		serverNames.removeAllElements();
		int count = p.readByte();
		for (int i = 0; i < count; i++) {
			int id = p.readInt();
			String name = p.readString();
			int state = p.readByte();
			String line = name + "  " + (state >= 0 && state < STATE_NAME.length ? STATE_NAME[state] : "");
			serverIds.addElement(Integer.valueOf(id));
			serverNames.addElement(line);
			list.addString(line);
		}
		if (count > 0)
			list.setSelPos(0);
		return true;
	}

	private void enterServer() {
		String sel = ((StringList) getCtrl(UID_LIST)).getSelString();
		int i = sel == null ? -1 : serverNames.indexOf(sel);
		if (i < 0)
			return;
		RecordData r = RecordManager.getInstance("SK2010JKL").getRecord();
		MyCanvas.serverID = r.lastServerId = ((Integer) serverIds.elementAt(i)).intValue();
		RecordManager.getInstance("SK2010JKL").save();
		if (nextScreen == 0 && (r.accountName == null || r.accountName.length() == 0 || r.savePassword)) {
			// No account yet, or a remembered one: MyCanvas.update(Object) registers a guest or logs
			// in as soon as the new connection is up, on the loading screen.
			MyCanvas.socket.stop();
			MyCanvas.getInstance().startLoading();
			MyCanvas.getInstance().createLoginSocket(Const.SERVER_IP, MyCanvas.port, MyCanvas.getInstance());
			return;
		}
		CtrlManager.getInstance().openFile(nextScreen == 1 ? CtrlManager.REGIST_SCREEN : CtrlManager.LOGIN_SCREEN);
	}

	/** Back from the login screens: the connection is dropped and the main menu opens. */
	static void backToMenu() {
		if (MyCanvas.socket != null)
			MyCanvas.socket.stop();
		CtrlManager.getInstance().openFile(CtrlManager.LOGOSCREEN);
	}

	@Override
	public void keyPressed(int clickKey) {
		if (clickKey == 19)
			backToMenu();
		else if (clickKey == 17)
			enterServer();
	}

	@Override
	public void notifyEvent(byte eventType, ItemBase obj) {
		if (eventType != 7)
			return;
		if (obj.getID() == UID_OK)
			enterServer();
		else if (obj.getID() == UID_BACK)
			backToMenu();
	}
}
