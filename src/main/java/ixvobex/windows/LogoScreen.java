/*
 * Shows the start menu. onInit fills a five-entry string list and the version label, and
 * notifyEvent routes button events to the server list, the settings screen, the about screen or an
 * external web page. Confirm popups, such as the exit prompt that keyPressed opens on key 19, come
 * back through notifyEvent as encoded confirm ids. update also watches taps on four screen
 * corners, and a complete corner sequence opens an input box whose non-empty entry replaces
 * Const.SERVER_IP and the login web URL.
 */
package ixvobex.windows;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;

import com.syvavan.aszj.Global;
import com.jalrofen.sking.ui.EventListener;
import com.jalrofen.sking.ui.ItemBase;
import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.Static;
import com.jalrofen.sking.ui.StringList;
import com.jalrofen.sking.util.Const;
import com.jalrofen.sking.util.Utils;

import javax.microedition.lcdui.Graphics;

import ixvobex.CtrlManager;
import ixvobex.MyCanvas;
import ixvobex.ui.Edit;

/**
 * 启动自身处理的事件 通过界面上的控件发出新的命令或执行新的窗口 ----打开一个窗口(关闭当前窗口) ----弹出一个菜单 ----执行特定功能
 * 
 */
public class LogoScreen extends ScreenBase {
	public final int UID_CUSTOMSCREEN43 = 100;
	public final int UID_IMAGEBOX45 = 101;// bg
	public final int UID_IMAGEBOX46 = 104;// bg
	public final int UID_STRINGLIST44 = 102;
	public final int UID_STATIC7 = 10230;
	public final int UID_IMAGEBOX48 = 103;
	
	 private Static version;
	 private boolean isSure;
	 
	 private static final byte DO_FIX_GAME = 101;
	 private static int sendHTTP =0;

	 
	 public LogoScreen(){
		super();
	 }

	@Override
	public boolean onInit() {
		MyCanvas.needCreateSns = true;
	
		super.onInit();

		this.setFocusedId(UID_STRINGLIST44);

		StringList sl = (StringList) getCtrl(UID_STRINGLIST44);
		sl.clean();
		sl.addString("开始游戏");
		sl.addString("注册帐号");
		sl.addString("设置游戏");
		sl.addString("离开游戏");
		sl.addString("关于");

		sl.txtShadingMode = 1;
		sl.txtFocusColor = 0xffd463;
		sl.setSelBarColor(-1);


		sl.setSelPos(0);
		// The list is sized to four lines even though it holds five entries.
		sl.height = sl.LINEHEIGHT * 4;
		sl.init();
		
		

		version = (Static) getCtrl(UID_STATIC7);
		version.setText(MyCanvas.VERSION_NUMBER);
		
		Global.gSoundScript.playEventSound(0, null);

		return true;
	}
	/**
	 * These are four 200 by 200 corner areas of an 800 by 480 layout, and taps inside them feed
	 * the sequence checked in update.
	 */
	Rect tl = new Rect(0, 0, 200, 200);
	Rect tr = new Rect(600, 0, 800, 200);
	Rect bl = new Rect(0, 280, 200, 480);
	Rect br = new Rect(600, 280, 800, 480);
	/**
	 * Each letter names a corner (a top-left, b top-right, c bottom-left, d bottom-right), and idx
	 * is the position reached so far.
	 */
	private static String code = "aabbbbaaccddddcc";
	private int idx;
	EventListener codeInput = new EventListener() {
		@Override
		public void notifyEvent(byte eventType, ItemBase obj) {
			Edit ed = (Edit) obj;
			// An empty entry leaves both settings unchanged.
			if (!ed.getString().equals("")) {
				Const.SERVER_IP = ed.getString();
				Const.IXVOBEX_LOGIN_WEB_URL = "http://203.0.113.10:8080/sk-channel-test/";
			}
		}
	};
	
	@Override
	public void draw(Graphics g) {
		// The whole screen is filled black first so the controls draw over a cleared background.
		g.setColor(0x000000);
		g.resetClip();
		g.fillRect(0, 0, Const.UI_SCREEN_WIDTH, Const.UI_SCREEN_HEIGHT);
		super.draw(g);
	}
	
	@Override
	public void keyPressed(int clickKey) {
		if (clickKey == 19) {
			CtrlManager.openConfirmPopUpBox(this, "离开游戏", "确实要退出游戏吗？",
					CtrlManager.makeMyConfirmEvent(CONFIRM_EXIT_GAME_OK),
					CtrlManager.makeMyConfirmEvent(CONFIRM_EXIT_GAME_CANCEL));
		}
	}
	
	@Override
	public void update(int key, int clickKey, int nKeyx, int nKeyy,
			int fxDeltatTime) {
		// a tap counts once, on its release: the pointer stays set while it is held
		int x = Utils.isPointerPressedReleased(nKeyx, nKeyy) ? Utils.getPointerX(nKeyx) : -1;
		// With no release, x is -1, which lies outside every corner rectangle, so only completed
		// taps count.
		int y = Utils.getPointerY(nKeyy);
		if (tl.contains(x, y)) {//做一个调试接口
			// A matching tap advances idx, while a wrong corner resets it to 0 without counting as
			// a first tap. A full run is therefore two top-left, four top-right, two top-left, two
			// bottom-left, four bottom-right and two bottom-left taps in a row.
			if (code.charAt(idx) == 'a') {
				idx++;
			} else {
				idx = 0;
			}
		} else if (tr.contains(x, y)) {
			if (code.charAt(idx) == 'b') {
				idx++;
			} else {
				idx = 0;
			}
		} else if (bl.contains(x, y)) {
			if (code.charAt(idx) == 'c') {
				idx++;
			} else {
				idx = 0;
			}
		} else if (br.contains(x, y)) {
			if (code.charAt(idx) == 'd') {
				idx++;
			} else {
				idx = 0;
			}
		}
		// After all 16 taps idx is reset, so the whole sequence must be entered again before the
		// box reopens.
		if (idx == code.length()) {
			idx = 0;
			CtrlManager.getInstance().openInputPopUpBox(codeInput, "输入ip",
					1, 100, 0);
		}
		
		
		super.update(key, clickKey, nKeyx, nKeyy, fxDeltatTime);
	}
	
	// id
	private static final byte CONFIRM_Ok = 1;
	private static final byte CONFIRM_Cancel = 2;
	private static final byte CONFIRM_YES = 3;
	private static final byte CONFIRM_NO = 4;
	private static final byte CONFIRM_AUTO_REGISTER_OK = 5;
	private static final byte CONFIRM_AUTO_REGISTER_CANCEL = 6;

	private static final byte CONFIRM_EXIT_GAME_OK = 7;
	private static final byte CONFIRM_EXIT_GAME_CANCEL = 8;

	@Override
	public void notifyEvent(byte eventType, ItemBase obj) {

		if (CtrlManager.isMyConfirmEvent(eventType)) {
			// The same makeMyConfirmEvent call that encoded the ids in keyPressed decodes them
			// here.
			byte e = CtrlManager.makeMyConfirmEvent(eventType);


			switch (e) {
			case CONFIRM_AUTO_REGISTER_OK:

				ServerList sl = (ServerList) CtrlManager.getInstance()
						.openFile(CtrlManager.SERVERLISTSCREEN);
				sl.nextScreen = 0;

				break;
			case CONFIRM_AUTO_REGISTER_CANCEL:

				break;
			case CONFIRM_EXIT_GAME_OK:

				// The current screen is closed with file id -1 before the game exits.
				CtrlManager.getInstance().openFile(-1);
				Global.gGame.exit();
				break;
			case CONFIRM_EXIT_GAME_CANCEL:

				break;

			}

		}

		// Buttons 10303 and 10304 both open the server list and differ only in nextScreen, which
		// they set to 0 or 1.
		if (eventType == 7) {
			if (obj.getID() == 10302) {
				// Opens a web page in an external viewer through an ACTION_VIEW intent.
				Uri uri = Uri.parse("http://aszj.9game.cn");
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				Global.gGameActivity.startActivity(intent);
			}
			if (obj.getID() == 10303) {

				ServerList sl = (ServerList) CtrlManager.getInstance()
						.openFile(CtrlManager.SERVERLISTSCREEN);
				sl.nextScreen = 0;
			}
			if (obj.getID() == 10304) {

				ServerList sl = (ServerList) CtrlManager.getInstance()
						.openFile(CtrlManager.SERVERLISTSCREEN);
				sl.nextScreen = 1;
			}
			if (obj.getID() == 10306) {
				// The settings and about screens record this screen as their previous screen so
				// they can return to it.
				ScreenBase sb = CtrlManager.getInstance().openFile(CtrlManager.SETTING_SCREEN);		
				sb.setPreviousScreen(this);
			}
			if (obj.getID() == 10305) {//about
				ScreenBase sb = new AboutScreen();
				sb.setPreviousScreen(this);
				CtrlManager.getInstance().setCurrentScreen(sb, "56");
			}

		}

	}

	private void fixGame() {
	}

}
