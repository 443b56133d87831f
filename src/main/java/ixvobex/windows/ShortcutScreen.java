/*
 * A quick-action menu shown as a grid of twelve labels moved through with direction keys. A click
 * on a Button is dispatched by the button's text to open other screens or popup menus, toggle
 * settings, start a redeem-code input, start payment, or request a battlefield teleport. The
 * screen implements InputListener and passes itself to the input activity, and processInput checks
 * a redeem code before sending it. Payment goes through showChargeScreen into the UCGameSDK pay
 * flow. The state it shares with other screens lives on MyCanvas (player, game setting) and Global
 * (input settings, game activity).
 */
package ixvobex.windows;

import android.content.Intent;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.nd.commplatform.NdCommplatform;
import com.syvavan.aszj.Global;
import com.syvavan.aszj.activity.DJoyActivity;
import com.jalrofen.sking.ui.Button;
import com.jalrofen.sking.ui.ImageBox;
import com.jalrofen.sking.ui.ItemBase;
import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.Static;
import com.jalrofen.sking.util.Const;
import com.jalrofen.sking.util.Utils;

import java.util.Hashtable;
import java.util.UUID;

import ixvobex.CtrlManager;
import ixvobex.Def;
import ixvobex.MyCanvas;
import ixvobex.RequestMaker;
import ixvobex.ui.InputListener;

//快捷菜单
public class ShortcutScreen extends ScreenBase implements InputListener {

	String[] listNames;
	byte numMenuItems;
	String vipDesc;
	int vipDescMenuId;

	public final int UID_CUSTOMSCREEN1 = 6100;
	public final int UID_STATIC6 = 6101;
	public final int UID_IMAGEBOX9 = 6102;
	public final int UID_IMAGEBOX10 = 6103;
	public final int UID_IMAGEBOX11 = 6104;
	public final int UID_IMAGEBOX13 = 6105;
	public final int UID_IMAGEBOX14 = 6106;
	public final int UID_IMAGEBOX15 = 6107;
	public final int UID_IMAGEBOX16 = 6108;
	public final int UID_IMAGEBOX17 = 6109;
	public final int UID_IMAGEBOX18 = 6110;
	public final int UID_STATIC19 = 6111;
	public final int UID_STATIC25 = 6112;
	public final int UID_STATIC28 = 6113;
	public final int UID_STATIC23 = 6114;
	public final int UID_STATIC26 = 6115;
	public final int UID_STATIC29 = 6116;
	public final int UID_STATIC24 = 6117;
	public final int UID_STATIC27 = 6118;
	public final int UID_STATIC30 = 6119;
	public final int UID_STATIC32 = 6120;
	public final int UID_STATIC34 = 6121;
	public final int UID_STATIC36 = 6122;
	public final int UID_IMAGEBOX31 = 6123;
	public final int UID_IMAGEBOX33 = 6124;
	public final int UID_IMAGEBOX35 = 6125;

	ImageBox selectBg;

	Hashtable data = new Hashtable();

	public ShortcutScreen() {

	}

	public boolean onInit() {
		fullScreen = false;
		useDirtyRect = true;
		super.onInit();
		selectBg = (ImageBox) getCtrl(10074);
		selectBg.setVisible(true);
		// Wires direction-key focus for 12 labels with consecutive ids from UID_STATIC19 (6111) to
		// UID_STATIC36 (6122), laid out as 3 columns by 4 rows.
		for (int i = 0; i < 12; i++) {

			int index = i + UID_STATIC19;
			Static lable = (Static) getCtrl(index);
			// Column i % 3 bounds up and down movement. For i = 4 (id 6115) the bounds are 6112
			// and 6121, so index - 3 and index + 3 give 6112 and 6118.
			int upMin = i % 3 + UID_STATIC19;
			int upMax = (i % 3) + 9 + UID_STATIC19;
			lable.setMode(8388608, false);
			lable.setMode(262144, true);
			// Left and right step one id at a time and are bounded by the whole range 6111 to
			// 6122.
			lable.leftID = Utils.sClampIntLoop(UID_STATIC19,
					(index - 1), UID_STATIC36);
			lable.rightID = Utils.sClampIntLoop(UID_STATIC19,
					(index + 1), UID_STATIC36);
			lable.upID = Utils.sClampIntLoop(upMin, (index - 3), upMax);
			lable.downID = Utils.sClampIntLoop(upMin, (index + 3),
					upMax);
		}
		getCtrl(10348).setMode(262144, true);
		// If players are already hidden when the menu opens (limit 0), the toggle label starts as
		// 显示 so that the next click restores them.
		if (MyCanvas.sGameSetting.numMaxPlayersOnScreen == 0)
			((Static) getCtrl(UID_STATIC32)).setText("显示");
		return true;

	}

	public void notifyEvent(byte eventType, ItemBase obj) {
		// Only click events on Button controls are handled. The branch is chosen by comparing the
		// button's text, so changing a label's text changes which action runs.
		if (obj instanceof Button) {
			if (eventType == 7) {
				Button lable = (Button) obj;
				String str = lable.getText();
				if (str.equals("背包")) {
					CtrlManager.getInstance().openFile(CtrlManager.BAGANDEQUIPANDROLEATTRIBASE);
				} else if (str.equals("人物")) {
					RoleFightProperties rfp = new RoleFightProperties(
							MyCanvas.player);
					CtrlManager.getInstance().setCurrentScreen(rfp,"06_1");
				} else if (str.equals("角色")) {
					RoleFightProperties rfp = new RoleFightProperties(
							MyCanvas.player);
					CtrlManager.getInstance().setCurrentScreen(rfp,"06_1");
				} else if (str.equals("导航")) {
					// Any UI already on display gets openFile(-1) first, and then the selection
					// popup is filled with list 69. The social, system, team and task branches
					// follow the same pattern with their own list or screen.
					if (CtrlManager.getInstance().hasUiDisplaying())
						CtrlManager.getInstance().openFile(-1);
					((PopupMenu) CtrlManager.getInstance()
							.openFile(CtrlManager.SELECT_INFO_SCREEN)).setList(69, -1, "",
							null);
				} else if (str.equals("社交")) {
					if (CtrlManager.getInstance().hasUiDisplaying())
						CtrlManager.getInstance().openFile(-1);
					((PopupMenu) CtrlManager.getInstance()
							.openFile(CtrlManager.SELECT_INFO_SCREEN)).setList(70, -1, "",
							null);
				} else if (str.equals("系统")) {
					if (CtrlManager.getInstance().hasUiDisplaying())
						CtrlManager.getInstance().openFile(-1);
					((PopupMenu) CtrlManager.getInstance()
							.openFile(CtrlManager.SELECT_INFO_SCREEN)).setList(4, -1, "",
							null);
				} else if (str.equals("技能")) {
					CtrlManager.getInstance().openFile(CtrlManager.SKILL_SCREEN);
				} else if (str.equals("伙伴")) {
					// Opens the partner list with this title, sends the pet-manager request and
					// waits on GC_REQ_PETMGR.
					PartnerList partnerList = (PartnerList) CtrlManager.getInstance()
							.openFile(CtrlManager.COMPANION_JIEMIAN);
					partnerList.setTitleName(str);
					RequestMaker.sendRequestPetMGR();
					CtrlManager.startLoading("伙伴",
							new short[] { Def.GC_REQ_PETMGR });
				} else if (str.equals("队伍")) {
					if (CtrlManager.getInstance().hasUiDisplaying())
						CtrlManager.getInstance().openFile(-1);
					((PopupMenu) CtrlManager.getInstance()
							.openFile(CtrlManager.SELECT_INFO_SCREEN)).setList(71, -1, "",
							null);
				} else if (str.equals("状态")) {
					CtrlManager.openWaittingPopUpBox("暂不开放");
				} else if (str.equals("邮件")) {
					CtrlManager.getInstance().openFile(CtrlManager.EMAIL_SCREEN);
				} else if (str.equals("模式")) {
					MyCanvas.getInstance().togglePkMode();
				} else if (str.equals("任务")) {
					if (CtrlManager.getInstance().hasUiDisplaying())
						CtrlManager.getInstance().openFile(-1);
					ThingsToDoScreen ttds = ((ThingsToDoScreen) CtrlManager.getInstance().openFile(
							CtrlManager.TASK_ACTIVITY_SCREEN));
					ttds.setCurTabIndex(0);
				} else if (str.equals("伙伴")) {
					PartnerList partnerList = (PartnerList) CtrlManager.getInstance()
							.openFile(CtrlManager.COMPANION_JIEMIAN);
					partnerList.setTitleName(str);
					RequestMaker.sendRequestPetMGR();
					CtrlManager.startLoading("伙伴",
							new short[] { Def.GC_REQ_PETMGR });
				} else if (str.equals("屏蔽")) {
					// Hiding saves the current limit in temp_numMaxPlayersOnScreen and sets the
					// limit to 0. 显示 restores it and clears the saved value. For example, a limit
					// of 20 becomes 0 with 20 saved, then returns to 20. The label text flips each
					// time, so the same control alternates between the two branches.
					MyCanvas.sGameSetting.temp_numMaxPlayersOnScreen = MyCanvas.sGameSetting.numMaxPlayersOnScreen;
					MyCanvas.sGameSetting.numMaxPlayersOnScreen = 0;
					((Static) getCtrl(UID_STATIC32)).setText("显示");
				} else if (str.equals("显示")) {
					MyCanvas.sGameSetting.numMaxPlayersOnScreen = MyCanvas.sGameSetting.temp_numMaxPlayersOnScreen;
					MyCanvas.sGameSetting.temp_numMaxPlayersOnScreen = 0;
					((Static) getCtrl(UID_STATIC32)).setText("屏蔽");
				} else if (str.equals("聊天")) {
					CtrlManager.getInstance().openFile(CtrlManager.CHAT_ROOM);
				} else if (str.equals("跟踪")) {
					CtrlManager.openWaittingPopUpBox("暂不开放");
				} else if (str.equals("兑换")) {
					// Sets the shared Global input settings before opening the input activity,
					// with a limit of 10 characters and an empty initial text. This screen, as an
					// InputListener, is passed to startInputActivity.
					Global.charInputLimit = 10;
					Global.inputTxtType = 1;
					Global.initContent = "";
					Global.gGameActivity.startInputActivity("输入兑换码",
							"请输入10个字符", 10, 8,
							MyCanvas.getInstance(), this, 0,
							3, null, false);
				} else if (str.equals("设置")) {
					((PopupMenu) CtrlManager.getInstance().openFile(
							CtrlManager.SELECT_INFO_SCREEN)).setList(67, -1, "", null);
				} else if (str.equals("VIP")) {
					((PopupMenu) CtrlManager.getInstance().openFile(
							CtrlManager.SELECT_INFO_SCREEN)).setList(-1, -1, "", null);
					// The VIP popup opens with list -1, and then the VIP menu is requested for the
					// player's id with a loading wait on GC_VIP_FUC_MENU.
					RequestMaker.sendRequestVipMenu(MyCanvas.player.id);
					CtrlManager.startLoading("1", Def.GC_VIP_FUC_MENU);
				} else if (str.equals("充值")) {
					showChargeScreen();
				} else if (str.equals("个人乱斗")) {
					String tempStr = "，传送失败";
					// A dead player, or existing mulRandomArenaData with ifShow 0, gets a refusal
					// popup ending in the shared failure suffix. Otherwise an enter-battlefield
					// request is sent for ID_MulRandomArena.
					if (!MyCanvas.player.isDead()){
						if(MyCanvas.getInstance().mulRandomArenaData != null
								&& MyCanvas.getInstance().mulRandomArenaData.ifShow == 0){
							CtrlManager.openWaittingPopUpBox("已在活动地图中"
									+ tempStr);
						}else{
							RequestMaker.sendEnterBattleField(
									MyCanvas.player.id,
									Const.ID_MulRandomArena);
						}
					}
					else
						CtrlManager.openWaittingPopUpBox("人物处于死亡状态"
								+ tempStr);
				} else if (str.equals("公会夺旗")) {
					// Same checks as the previous branch, but the request uses
					// ID_MulRandomArenaUnion.
					String tempStr = "，传送失败";
					if (!MyCanvas.player.isDead()){
						if(MyCanvas.getInstance().mulRandomArenaData != null
								&& MyCanvas.getInstance().mulRandomArenaData.ifShow == 0){
							CtrlManager.openWaittingPopUpBox("已在活动地图中"
									+ tempStr);
						}else{
							RequestMaker.sendEnterBattleField(
									MyCanvas.player.id,
									Const.ID_MulRandomArenaUnion);
						}
					}
					else
						CtrlManager.openWaittingPopUpBox("人物处于死亡状态"
								+ tempStr);
				}
				// Checked after the text dispatch and separately from it, so a click on control
				// 10348 (also set up in onInit) runs openFile(-1).
				if (obj.getID() == 10348)
					CtrlManager.getInstance().openFile(-1);
			}
		}
	}

	/**
	 * The static entry for charging, callable without an instance. It calls doUcPay.
	 */
	public static void showChargeScreen() {
		doUcPay();
	}

/**
 * uc
 */
	private static void doUcPay(){
		final int ServerId = 1397;
		PaymentInfo pInfo = new PaymentInfo();
		pInfo.setAllowContinuousPay(true);
		// Joins player id, role id, channel and server id with hyphens. For player 12, role 34 and
		// server 5 this reads 12-34-<channel>-5.
		pInfo.setCustomInfo(MyCanvas.player.id+"-"+MyCanvas.player.roleId+"-"+Const.channel+"-"+MyCanvas.serverID);
		pInfo.setServerId(ServerId);

		pInfo.setRoleId(MyCanvas.player.id+"");
		pInfo.setRoleName(MyCanvas.player.name);
		pInfo.setGrade(MyCanvas.player.level+"");
		pInfo.setAmount((float)0.0);
		try {
			UCGameSDK.defaultSDK().pay(Global.gGameActivity.getApplicationContext(), pInfo,
					new UCCallbackListener<OrderInfo>() {
						@Override
						public void callback(int statudcode, OrderInfo orderInfo) {

							// Status -10 runs ServerList.initUcSdk again. Status 0 with a non-null
							// order logs the order id, amount and pay-way name. Other codes get no
							// action here.
							switch (statudcode) {
							// SDK 初始化失败，重新初始化
							case -10:
								ServerList.initUcSdk();
								break;
							}

							if (statudcode == 0) {
								if (orderInfo != null) {
									String ordered = orderInfo.getOrderId();
									float amount = orderInfo.getOrderAmount();
									orderInfo.getPayWay();
									String payWayName = orderInfo.getPayWayName();
									String info = "订单号：" + ordered + " 订单金额：" + amount + " 充值类型：" + payWayName;
									Utils.println(info);
								}
							}
						}
					});
		} catch (UCCallbackListenerNullException e) {

		}
	

	}
	
	
	/**
	 * 91充值
	 */
	public static void do91Pay() {
		String coin = "0";

		// A random UUID string has 36 characters, and removing its 4 hyphens leaves a 32-character
		// order serial.
		UUID guid = UUID.randomUUID();
		String cooOrderSerial = guid.toString();
		cooOrderSerial = cooOrderSerial.replace("-", "".trim());

		// 透传参数：玩家id+角色id+区组
		String DFDescription = "";
		
		// The pass-through string joins player id (width 9), role id (width 9) and server id
		// (width 2) as returned by fillZero. If any part is longer than its width, the payment is
		// refused with a popup and nothing is sent.
		String as = Utils.fillZero(""+MyCanvas.player.id, 9);
		String rs = Utils.fillZero(""+MyCanvas.player.roleId, 9);
		String ss = Utils.fillZero(""+MyCanvas.serverID, 2)
		+"";
		
		if(as.length()<=9 && rs.length()<=9 && ss.length()<=2){
			DFDescription = as+rs+ss;
		}else{
			CtrlManager.openWaittingPopUpBox("内部错误导致无法充值！");
			return;
		}		
		
		// The coin string "0" is parsed, so the amount passed is 0.
		NdCommplatform.getInstance().ndUniPayForCoin(cooOrderSerial,
				Integer.parseInt(coin), DFDescription, Global.gGameActivity);

	}
	
	private static void doDJoyPay() {
			// Sets DJoyActivity's static CONTEXT field to 1 and then starts that activity from the
			// game activity.
			DJoyActivity.CONTEXT = 1;
			Intent intent = new Intent(Global.gGameActivity, DJoyActivity.class);
			Global.gGameActivity.startActivity(intent);
	}
	
	public void processInput(String tempStr, int param) {
		// Accepts only a non-null string of exactly 10 characters that passes Utils.isNumOrLetter.
		// Such a code is sent to the server and a wait popup is shown. Anything else, null
		// included, shows the format error, and param is not used.
		if (tempStr != null && Utils.isNumOrLetter(tempStr) && tempStr.length() == 10) {
			RequestMaker.sendExchangeEvent(tempStr);
			CtrlManager.openWaittingPopUpBox("输入成功，正在获取兑换品");
		} else {
			CtrlManager.openWaittingPopUpBox("输入错误，请输入10位字母与数字组成的兑换码");
		}
	}
}
