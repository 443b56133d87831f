package ixvobex.windows;

import com.jalrofen.sking.network.DataStream;
import com.jalrofen.sking.ui.ItemBase;
import com.jalrofen.sking.ui.ScreenBase;

import ixvobex.CtrlManager;
import ixvobex.Def;
import ixvobex.MyCanvas;
import ixvobex.RecordManager;
import ixvobex.ui.Edit;

/**
 * Change password popup (popup 90): old and new password. OK sends 2088 CG_PASSWORD_CHANGE
 * (String oldPassword, String newPassword); when MyCanvas gets a successful 2089 it calls save(),
 * which stores the new password in the account record.
 */
public class ChangePasswordScreen extends ScreenBase {
	private static final int UID_CLOSE = 9001;
	private static final int UID_OLD = 9002;
	private static final int UID_NEW = 9003;
	private static final int UID_OK = 9004;

	/** The password last sent, saved once the server accepts it. */
	private static String pendingPassword;

	public ChangePasswordScreen() {
	}

	public static void save() {
		if (pendingPassword == null)
			return;
		RecordManager rm = RecordManager.getInstance("SK2010JKL");
		rm.getRecord().accountPassWord = pendingPassword;
		rm.save();
		pendingPassword = null;
	}

	@Override
	public void notifyEvent(byte eventType, ItemBase obj) {
		if (eventType != 7)
			return;
		if (obj.getID() == UID_OK) {
			String oldPassword = ((Edit) getCtrl(UID_OLD)).getString();
			String newPassword = ((Edit) getCtrl(UID_NEW)).getString();
			CtrlManager.getInstance().removePopup(this);
			if (newPassword.length() < 6 || newPassword.length() > 16) {
				CtrlManager.openWaittingPopUpBox("密码长度应为6到16位");
				return;
			}
			pendingPassword = newPassword;
			DataStream p = new DataStream();
			p.writeHeader(Def.CG_PASSWORD_CHANGE);
			p.writeString(oldPassword);
			p.writeString(newPassword);
			p.flush(MyCanvas.socket);
		} else if (obj.getID() == UID_CLOSE) {
			CtrlManager.getInstance().removePopup(this);
		}
	}
}
