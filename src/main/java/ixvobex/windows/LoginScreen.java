/*
 * Drives the account login form. onInit fills the account and password edits from the record
 * stored under "SK2010JKL", falls back to demo values, and sets the remember-password and
 * agreement toggles. Key code 17 or a tap on the login button goes through notifyEvent, which
 * checks the agreement toggle, validates the fields in isLogin and sends the request in sendLogin.
 * Server replies arrive in handle: a login result shows its message in a popup, a queue reply
 * opens a cancellable confirm box, and an allow reply saves the account and opens actor selection.
 * saveAccount writes the form back to the same record, and it keeps the password only when the
 * remember toggle is on.
 */
package ixvobex.windows;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.syvavan.aszj.Global;
import com.jalrofen.sking.network.Packet;
import com.jalrofen.sking.ui.Button;
import com.jalrofen.sking.ui.ImageBox;
import com.jalrofen.sking.ui.ItemBase;
import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.Static;

import ixvobex.CtrlManager;
import ixvobex.Def;
import ixvobex.MyCanvas;
import ixvobex.RecordData;
import ixvobex.RecordManager;
import ixvobex.RequestMaker;
import ixvobex.ui.Edit;

public class LoginScreen extends ScreenBase {
	public final int UID_CUSTOMSCREEN209 = 2400;
	public final int UID_IMAGEBOX319 = 2401;
	public final int UID_BUTTON321 = 2402;//登陆按钮
	public final int UID_IMAGEBOX44 = 2403;
	public final int UID_BUTTON322 = 2404;
	public final int UID_IMAGEBOX45 =2405;
	public final int UID_IMAGEBOX46 =2406;
	public final int UID_STATIC48 = 2407;
	public final int UID_STATIC50 = 2408;
	public final int UID_STATIC160 = 2409;
	public final int UID_STATIC159 = 2410;
	public final int UID_EDIT13 = 2411;//密码
	public final int UID_EDIT336 = 2412;//账号
	public final int UID_STATIC51 = 2413;
	public final int UID_BUTTON53 = 2414;//记住密码
	public final int UID_BUTTON110 = 10119;//用户协议
	public final int UID_BUTTON44 = 888;
	private Button agreementButton;
	public int serverID;
	/**
	 * Starts at RegistScreen.LOGIN_TRY_IT, and handle changes it only when the server answers
	 * E_ACCOUNT_UNEXIST.
	 */
	int loginState = RegistScreen.LOGIN_TRY_IT;

	public LoginScreen() {
	}

	@Override
	public boolean onInit() {
		if (getCtrl(10128) != null) {
			((Static) getCtrl(10128)).setMode(262144, true);
		}
		
		super.onInit();
		
		this.setFocusedId(UID_EDIT336);/**默认选中控件*/
		
		 // The stored record is loaded before it is read, and saveAccount later writes through the
		 // same key without reloading.
		 RecordManager rm = RecordManager.getInstance("SK2010JKL");
		 rm.load();
		             
		 RecordData recordData = rm.getRecord();
		            
		 // saved account
		 String accountName = recordData.accountName;
		 String accountPassWord = recordData.accountPassWord;
         boolean saveAccount = recordData.savePassword;
			
		//edit
		Edit e = (Edit) getCtrl(UID_EDIT336);
		e.setEditString(accountName);
		e.focusColor = 0;
		

		Edit e1 = (Edit) getCtrl(UID_EDIT13);
		e1.setEditString(accountPassWord);
		e1.focusColor =0;
		
		Button b = (Button) getCtrl(UID_BUTTON53);
		// Index 0 means the remember toggle is on, which matches saveAccount, where the password
		// is stored only when the index is 0.
		b.setimgtxtIndex(saveAccount ? 0 : 1);
		b.focusColor = 0;
		
		agreementButton = (Button) getCtrl(UID_BUTTON110);
		// The agreement toggle starts at index 0, the state in which notifyEvent lets a login go
		// ahead.
		agreementButton.setimgtxtIndex(0);
		agreementButton.focusColor = 0;

		// login
		((Button) getCtrl(UID_BUTTON321)).py = ((Button) getCtrl(UID_BUTTON321)).py -2;
		((Button) getCtrl(UID_BUTTON321)).setimgtxtIndex(1);

		((ImageBox) getCtrl(UID_IMAGEBOX319)).setMode(262144, true);

		// The demo account fills the fields only when no account is saved.
		if (accountName == null || accountName.length() == 0) {
			((Edit) getCtrl(UID_EDIT336)).setEditString("demo");
			((Edit) getCtrl(UID_EDIT13)).setEditString("password");
		}
		
		((Static) getCtrl(10264)).setVisible(false);
		((Button) getCtrl(10265)).setVisible(false);
		((Static) getCtrl(10266)).setVisible(false);
		
		((Static) getCtrl(10248)).setMode(262144, true);
		
	
		return true;
	}

	private static final byte CANCEL_LOGIN_QUEUE = 1;
      
	@Override
	public void update (int key, int clickKey, int nKeyx, int nKeyy, int fxTime) {
		// b records whether the key was already turned into a login, so the base class does not
		// also receive it.
		boolean b = false;
		switch (clickKey) {
		case 17:
			// Key code 17 triggers a login unless focus is on the remember toggle, the agreement
			// toggle or UID_BUTTON44, which keep their own handling of that key.
			if ((this.focusedCtrl.getID() != UID_BUTTON53)
					&& (this.focusedCtrl.getID() != UID_BUTTON44)&&(this.focusedCtrl.getID() != UID_BUTTON110)) {
				notifyEvent((byte) 0, getCtrl(UID_BUTTON321));
				b = true;
			}
			break;
		}
		if (!b) {
			// When control 10128 has focus, the key is replayed as code 17 against UID_BUTTON44
			// and then focus is put back, so the base class acts on that button while 10128 stays
			// focused.
			if (this.focusedCtrl.getID()==10128) {
				setFocusedId(UID_BUTTON44);
				super.update(key, 17, nKeyx, nKeyy, fxTime);
				setFocusedId(10128);
			}else{
				super.update(key, clickKey, nKeyx, nKeyy, fxTime);					
			}

		}
		
	}

	// login
	public boolean isLogin() {
		// Checks run in order and only the first failing one shows a popup: the account must be 3
		// to 10 characters and the password 6 to 16. For example, a 2-character account fails the
		// length rule and the password is never checked.
		boolean isOK = false;
		if (((Edit) getCtrl(UID_EDIT336)).getString() == null
				|| ((Edit) getCtrl(UID_EDIT336)).getString().equals("")) {
			CtrlManager.openWaittingPopUpBox("用户名不能为空");
		} else if (((Edit) getCtrl(UID_EDIT336)).getString().length() < 3
				|| ((Edit) getCtrl(UID_EDIT336)).getString().length() > 10) {
			
			
			CtrlManager.openWaittingPopUpBox("用户名应大于3位数字,小于10位数字");
		} else if (((Edit) getCtrl(UID_EDIT13)).getString() == null
				|| ((Edit) getCtrl(UID_EDIT13)).getString().equals("")
				|| ((Edit) getCtrl(UID_EDIT13)).getString().length() > 16
				|| ((Edit) getCtrl(UID_EDIT13)).getString().length() < 6) {
			
			
			CtrlManager.openWaittingPopUpBox("密码不能为空,并且密码长度不能小于6位数字，密码长度不能大于16位数字!");

		} else {

			// Only input that passed every check reaches sendLogin, so its own empty checks matter
			// only when it is called directly.
			sendLogin();
			isOK = true;
			
		}
		return isOK;
	}

	@Override
	public void notifyEvent(byte eventType, ItemBase obj) {
		if (eventType == 7
				&& obj.getID() == 10248) {
			AboutScreen sb = new AboutScreen();
			sb.setPreviousScreen(this);
			CtrlManager.getInstance().setCurrentScreen(sb, "56");
			sb.showUpDownArrow(true);
			
		}
		
		// A login needs the agreement toggle at index 0, and saveAccount runs only after isLogin
		// has validated the fields and sent the request, so the form is saved before any reply.
		if (obj.getID() == UID_BUTTON321) {
			if (agreementButton.getTxtImgIndex() == 0) {
				if (isLogin())
					saveAccount();
			}else{
				//弹出对话框
				CtrlManager.openWaittingPopUpBox("不同意《用户协议》无法进入游戏");
			}
		} else if (obj.getID() == UID_BUTTON322) {
			
		
			// The socket is stopped before leaving for the logo screen, and the account is still
			// saved so the fields come back on the next visit.
			if (MyCanvas.socket != null) {
				MyCanvas.socket.stop();
			}
			//保存账号密码
			saveAccount();
			CtrlManager.getInstance().openFile(CtrlManager.LOGOSCREEN);

		} else if (eventType == 7) {
			if (obj.getID() == UID_BUTTON53) {
				Button b = (Button) obj;
				int i = b.getTxtImgIndex();
				// 1 - i flips between the two images, so 0 becomes 1 and 1 becomes 0.
				i = 1 - i;
				b.setimgtxtIndex(i);
			}else if (obj.getID() == UID_BUTTON110) {
				Button b = (Button) obj;
				int i = b.getTxtImgIndex();
				i = 1 - i;
				b.setimgtxtIndex(i);
			} else if (obj.getID() == UID_IMAGEBOX319) {// 隐藏键盘
				InputMethodManager imm = (InputMethodManager) Global.gGameView
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(Global.gGameView.getWindowToken(),
						0);
			}
		} else if (CtrlManager.isMyConfirmEvent(eventType)) {
			// makeMyConfirmEvent decodes the event back to the id that handle encoded with the
			// same call for the queue popup.
			int c = CtrlManager.makeMyConfirmEvent(eventType);
			switch (c) {
			case CANCEL_LOGIN_QUEUE:
				// Cancelling the queue tells the server, closes the popup and returns to the logo
				// screen.
				RequestMaker.sendRequestListCancelMsg();
				CtrlManager.getInstance().showPopBack();
				CtrlManager.getInstance().openFile(CtrlManager.LOGOSCREEN);

				break;


			}
		} 
	}

	public void sendLogin() {
		String username = ((Edit) getCtrl(UID_EDIT336)).getString();

		if (username.length() == 0) {
			CtrlManager.openWaittingPopUpBox("未填写用户名！");
			return;
		}

		String password = ((Edit) getCtrl(UID_EDIT13)).getString();
		if (password.length() == 0) {
			CtrlManager.openWaittingPopUpBox("未填写密码！");
			return;
		}

		
		RequestMaker.sendAccountLogin(MyCanvas.serverID,username, password);
		// The loading state waits on both the login reply and the queue reply, and handle deals
		// with each of them.
		CtrlManager.startLoading("登录中,请稍后......", new short[] {
				Def.LC_ACCOUNT_LOGIN_MSG, Def.LC_LIST_MSG });
	}

	@Override
	public boolean handle(Packet p) {
		
		// Returns true for the three headers handled here and false for any other, which leaves
		// the packet to other handlers.
		short cmd = p.getHeader();
		switch (cmd) {
		case Def.LC_ACCOUNT_LOGIN_MSG:
			short code = p.readShort();
			// The message text is shown in a popup for every result code, including codes the
			// inner switch does not list.
			String str = p.readString().trim();
			System.out.println("str::::"+str);
			switch (code) {
			case Def.E_ACCOUNT_UNEXIST:
				MyCanvas.getInstance().endLoadingUi();
				loginState = RegistScreen.LOGIN_ACCOUNT_NOT_EXISTS;
				break;
			case Def.E_ACCOUNT_PASSWORD:
				MyCanvas.getInstance().endLoadingUi();
			case Def.E_ACCOUNT:
				MyCanvas.getInstance().endLoadingUi();
				break;
			}
			CtrlManager.openWaittingPopUpBox(str);

			break;
		case Def.LC_LIST_MSG:// 排队
			int index = p.readInt();

			CtrlManager.getInstance().clearPopup();
			CtrlManager.getInstance().openConfirmPopUpBox(this,
					"登录排队",
					"你前面有NEWLINE" + index + "名玩家NEWLINE排队等待登录，请稍候。",
					(byte) 3,
					CtrlManager.makeMyConfirmEvent(CANCEL_LOGIN_QUEUE), "",
					"取消", -1, 1, 1);

			break;

		case Def.LC_RETURN_SERVER_ADDR_MSG:
			int actorId = p.readInt();

			int cert = p.readInt();
			int code2 = p.readShort();
			// The trailing string and short are read only to consume them, and their values are
			// not used.
			p.readString();
			p.readShort();
			
			// Any open popup, such as the queue box, is cleared before the result is acted on.
			CtrlManager.getInstance().clearPopup();
			switch (code2) {
				  case Def.S_GALLOW_LOGIN:
				   // On success the account is saved, the actor selection screen is opened and the
				   // actor is requested with the returned id and cert. The thread then pauses 500
				   // ms before accountId is set.
				   saveAccount();
				   MyCanvas.LOG_IN_GAME_SERVER_SUCCESS = true;
				   CtrlManager.getInstance().openFile(
				     CtrlManager.ACTORSELSCREEN);
				   ActorSelScreen.requestActor(actorId, cert);
				   try {
				    Thread.sleep(500);
				   } catch (InterruptedException e3) {
				    e3.printStackTrace();
				   }
				   MyCanvas.accountId = actorId;
				   break;
				 case Def.E_GLINE_FULL:
				   CtrlManager.openWaittingPopUpBox("服务器满员人数达到上限!");
				   break;
			}
			break;
		default:
			return false;
		}

		return true;
	}

	private void saveAccount() {
		// Index 0 on the remember toggle means the password is saved; otherwise an empty password
		// is stored, while the account name is always kept.
		Button b = (Button) getCtrl(UID_BUTTON53);
		
		RecordManager rm = RecordManager.getInstance("SK2010JKL");
		             
		 RecordData aRecord = rm.getRecord();

		 aRecord.accountName = ((Edit) getCtrl(UID_EDIT336)).getString();
		 aRecord.savePassword = b.getTxtImgIndex() == 0;
		 if (aRecord.savePassword)
		 {
			 aRecord.accountPassWord = ((Edit) getCtrl(UID_EDIT13)).getString();
		 }
		 else
		 {
			 aRecord.accountPassWord = "";
		 }
		     
		 rm.save();
	}
}
