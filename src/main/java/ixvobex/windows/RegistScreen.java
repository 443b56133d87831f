/*
 * Registration checks the three Edit fields locally and sends the request only when all checks
 * pass. The reply arrives later through handle, which reacts only to the create-account header.
 * regist keeps account and password in fields so that handle saves exactly what was sent, which
 * means handle relies on regist having run first.
 */
package ixvobex.windows;

import com.jalrofen.sking.network.DataStream;
import com.jalrofen.sking.network.Packet;
import com.jalrofen.sking.ui.ItemBase;
import com.jalrofen.sking.ui.ScreenBase;

import ixvobex.CtrlManager;
import ixvobex.Def;
import ixvobex.MyCanvas;
import ixvobex.RecordManager;
import ixvobex.ui.Edit;

/**
 * Account registration screen (screen 2). Register sends 1 CL_CREATE_ACCOUNT_MSG (String account,
 * String password); the reply 2 LC_CREATE_ACCOUNT_MSG is short result, String message. Result
 * 1003 S_CREATE_ACCOUNT saves the account and goes on to the login screen (24); any other result
 * shows the message.
 */
public class RegistScreen extends ScreenBase {
	public static final int LOGIN_TRY_IT = 0;
	public static final int LOGIN_ACCOUNT_NOT_EXISTS = 1;

	private static final int UID_BACK = 201;
	private static final int UID_ACCOUNT = 202;
	private static final int UID_PASSWORD = 203;
	private static final int UID_PASSWORD2 = 204;
	private static final int UID_REGIST = 205;

	private String account;
	private String password;

	public RegistScreen() {
	}

	/**
	 * Each failed check shows a popup and returns before anything is sent. For example, the
	 * account "ab" has length 2 and fails the inclusive range of 3 to 10.
	 */
	private void regist() {
		account = ((Edit) getCtrl(UID_ACCOUNT)).getString();
		password = ((Edit) getCtrl(UID_PASSWORD)).getString();
		String password2 = ((Edit) getCtrl(UID_PASSWORD2)).getString();
		if (account.length() < 3 || account.length() > 10) {
			CtrlManager.openWaittingPopUpBox("用户名应为3到10位");
			return;
		}
		if (password.length() < 6 || password.length() > 16) {
			CtrlManager.openWaittingPopUpBox("密码长度应为6到16位");
			return;
		}
		if (!password.equals(password2)) {
			CtrlManager.openWaittingPopUpBox("两次输入的密码不一致");
			return;
		}
		DataStream p = new DataStream();
		p.writeHeader(Def.CL_CREATE_ACCOUNT_MSG);
		p.writeString(account);
		p.writeString(password);
		p.flush(MyCanvas.socket);
		// Loading is keyed on the reply header, so it waits for that answer.
		CtrlManager.startLoading("注册中,请稍后......", Def.LC_CREATE_ACCOUNT_MSG);
	}

	@Override
	public boolean handle(Packet p) {
		if (p.getHeader() != Def.LC_CREATE_ACCOUNT_MSG)
			return false;
		short result = p.readShort();
		String msg = p.readString();
		// The record is saved and the login screen opened only on success, but the server's
		// message popup below is shown for every reply, success included.
		if (result == Def.S_CREATE_ACCOUNT) {
			RecordManager rm = RecordManager.getInstance("SK2010JKL");
			rm.getRecord().accountName = account;
			rm.getRecord().accountPassWord = password;
			rm.save();
			CtrlManager.getInstance().openFile(CtrlManager.LOGIN_SCREEN);
		}
		CtrlManager.openWaittingPopUpBox(msg);
		return true;
	}

	@Override
	public void keyPressed(int clickKey) {
		// Key code 19 drops the connection and returns to the main menu through
		// ServerList.backToMenu.
		if (clickKey == 19)
			ServerList.backToMenu();
	}

	@Override
	public void notifyEvent(byte eventType, ItemBase obj) {
		// Only event type 7 is acted on; the button id then picks registering or going back.
		if (eventType != 7)
			return;
		if (obj.getID() == UID_REGIST)
			regist();
		else if (obj.getID() == UID_BACK)
			ServerList.backToMenu();
	}
}
