/*
 * Manages the game's user interface layer: one current full screen plus a stack of pop-up screens,
 * a network-wait state, and the off-screen buffers they are drawn through. Each screen is built
 * from a numeric id. A screen object is created, its layout is read from a "ui/….ui" resource in
 * loadData, whose first line defines the main screen and whose remaining lines each add one
 * control. The layout's screen type decides whether it becomes curScreen or is pushed on popStack,
 * and onInit then runs. Input, observer events and packets go to the top pop-up or the current
 * screen. draw() replays the screens into an 800x480 buffer and scales it over a dimmed snapshot
 * of the game scene made by prepareSceneBuffer. Waiting ends when a packet arrives whose header
 * was registered with startLoading, or when endNetWaiting finds the timeout passed.
 */
package ixvobex;

import android.graphics.Matrix;
import android.graphics.PaintFlagsDrawFilter;

import com.syvavan.aszj.Global;
import com.jalrofen.sking.graphics.ASpriteInstance;
import com.jalrofen.sking.graphics.GameMap;
import com.jalrofen.sking.network.Packet;
import com.jalrofen.sking.ui.AdvancedString;
import com.jalrofen.sking.ui.Button;
import com.jalrofen.sking.ui.Digit;
import com.jalrofen.sking.ui.EventListener;
import com.jalrofen.sking.ui.ExpBar;
import com.jalrofen.sking.ui.Grid;
import com.jalrofen.sking.ui.ImageBox;
import com.jalrofen.sking.ui.ItemBase;
import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.ScrollTextEx;
import com.jalrofen.sking.ui.Static;
import com.jalrofen.sking.ui.StringList;
import com.jalrofen.sking.ui.TabList;
import com.jalrofen.sking.ui.TextEx;
import com.jalrofen.sking.util.Assert;
import com.jalrofen.sking.util.Const;
import com.jalrofen.sking.util.OFileReader;
import com.jalrofen.sking.util.Observer;
import com.jalrofen.sking.util.StopWatch;
import com.jalrofen.sking.util.Utils;

import java.util.Hashtable;
import java.util.Stack;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ixvobex.game.GameItem;
import ixvobex.ui.Edit;
import ixvobex.windows.ActorSelScreen;
import ixvobex.windows.ArenaRankList;
import ixvobex.windows.BagAndEquipAndRoleAttriBase;
import ixvobex.windows.BoxScreen;
import ixvobex.windows.ChangePasswordScreen;
import ixvobex.windows.ChargeInputPopScreen;
import ixvobex.windows.ChatChannelScreen;
import ixvobex.windows.ChatInputScreen;
import ixvobex.windows.ChatInsertAnyOne;
import ixvobex.windows.ChatRoom;
import ixvobex.windows.CompanionSkillScreen;
import ixvobex.windows.ConsignmentStoreScreen;
import ixvobex.windows.ConsignmentStoreSellScreen;
import ixvobex.windows.CreateActorScreen;
import ixvobex.windows.EMailDetailScreen;
import ixvobex.windows.EMailScreen;
import ixvobex.windows.EnterArenaScreen;
import ixvobex.windows.GuildApplicationListScreen;
import ixvobex.windows.GuildMemberListScreen;
import ixvobex.windows.GuildSummaryScreen;
import ixvobex.windows.HelperScreen;
import ixvobex.windows.JoinGuildScreen;
import ixvobex.windows.LoadingScreen;
import ixvobex.windows.LoginScreen;
import ixvobex.windows.LogoScreen;
import ixvobex.windows.MakeEquipScreen;
import ixvobex.windows.MessageCenterScreen;
import ixvobex.windows.MosaicEquip;
import ixvobex.windows.NpcListScreen;
import ixvobex.windows.NpcStoreScreen;
import ixvobex.windows.OperateTournamentPlayer;
import ixvobex.windows.PartnerList;
import ixvobex.windows.PlayerListScreen;
import ixvobex.windows.PopupMenu;
import ixvobex.windows.RankListScreen;
import ixvobex.windows.RefiningEquip;
import ixvobex.windows.RegistScreen;
import ixvobex.windows.SaiiLogoScreen;
import ixvobex.windows.SendEMailScreen;
import ixvobex.windows.ServerList;
import ixvobex.windows.SettingScreen;
import ixvobex.windows.ShortcutScreen;
import ixvobex.windows.SkillScreen;
import ixvobex.windows.SocialityScreen;
import ixvobex.windows.SystemNoticeScreen;
import ixvobex.windows.TaskAwardSelect;
import ixvobex.windows.TaskDetailScreen;
import ixvobex.windows.TaskListScreen;
import ixvobex.windows.TeamItemDropScreen;
import ixvobex.windows.ThingsToDoScreen;
import ixvobex.windows.TitleScreen;
import ixvobex.windows.TournamentResult;
import ixvobex.windows.TradeScreen;
import ixvobex.windows.ViewTeam;
import ixvobex.windows.VipShopScreen;
import ixvobex.windows.WareHouseScreen;
import ixvobex.windows.WorldMapScreen;
import ixvobex.windows.popbox.ConfirmPopUpBox;
import ixvobex.windows.popbox.ConsignmentInputPopUpBox;
import ixvobex.windows.popbox.InputPopUpBox;
import ixvobex.windows.popbox.ItemDetailScreen;
import ixvobex.windows.popbox.JiaoXuePop;
import ixvobex.windows.popbox.NPCDialog;
import ixvobex.windows.popbox.SmartGuiding;
import ixvobex.windows.popbox.WaittingPopUpBox;

/**
 * Singleton screen controller, and also an Observer whose update(Object) forwards events to the
 * visible screens. Almost all state is static or held by the single instance, so every caller
 * shares one current screen, one pop-up stack and one wait state.
 */
public class CtrlManager implements Observer {
	public static final boolean DEBUG_THREAD_LOCK = false;
    
    /**
     * Screen ids. In openFile, createScreen and the int loadData, an id is passed through
     * Utils.fillZero with width 2 to form the layout resource name "ui/<name>.ui". getScreenID(id)
     * gives the value that ScreenBase.getID() is compared against.
     */
    public static final int LOGOSCREEN = 1;
    public static final int REGIST_SCREEN = 2;
    public static final int ACTORSELSCREEN = 3;
    public static final int CREAREACTORSCREEN = 4;
    public static final int ITEMDETAILSCREEN = 5;
    public static final int ROLEPROPERTIES = 6;
    public static final int POPUPBOX1 = 7;
    public static final int POPUPBOX2 = 8;
    public static final int POPUPBOX3 = 9;
    public static final int SERVERLISTSCREEN = 10;
    public static final int BAGANDEQUIPANDROLEATTRIBASE = 11;
    public static final int MAKEEQUIPSCREEN = 12;
    public static final int MOSAICEQUIP = 13;
    public static final int REFININGEQUIP = 14;
    public static final int NPCDIALOG = 15;
    public static final int TRADESCREEN = 16;
    public static final int SELECT_INFO_SCREEN = 17;
    public static final int SKILL_SCREEN = 18;
    public static final int CHAT_ROOM = 19;
    public static final int CHAT_INSERT_ANYONE = 20;
    public static final int TASK_LIST_SCREEN = 21;
    public static final int TASK_DETAIL_SCREEN = 22;
    public static final int TASK_AWARD_SWLECT = 23;
    public static final int LOGIN_SCREEN = 24;
    public static final int CHAT_CHANNEL_SCREEN = 25;
    public static final int TITLE_SCREEN = 26;
    public static final int SOCIALITY_SCREEN = 27;
    public static final int EMAIL_SCREEN = 28;
    public static final int EMAIL_DETAIL_SCREEN = 29;
    public static final int TEAM_ITEM_DROP_SCREEN = 30;
    public static final int SEND_EMAIL_SCREEN = 31;
    public static final int ENTER_ARENA_SCREEN = 32;
    public static final int TOURNAMENT_RESULT = 33;
    public static final int OPERATETOURNAMENTPLAYER = 34;
    public static final int ARENARANKLIST = 35;
    public static final int NOTICE_SCREEN = 36;
    public static final int BOX_SCREEN = 51;
    public static final int NPC_STORE_SCREEN = 52;
    public static final int MESSAGE_CENTER_SCREEN = 53;
    public static final int VIEW_TEAM_SCREEN = 54;
    public static final int SETTING_SCREEN = 55;
    public static final int ABOUT_SCREEN = 56;
    public static final int JOIN_GUILD_SCREEN = 57;
    public static final int GUILD_MEMBER_LIST_SCREEN = 58;
    public static final int GUILD_SUMMARY_SCREEN = 59;
    public static final int GUILD_APPLICATION_LIST_SCREEN = 60;
    public static final int SHORTCUT_SCREEN = 61;
    public static final int VIP_SHOP_SCREEN = 62;
    public static final int LOADING_SCREEN = 64;
    public static final int MAP_NPC_LIST_SCREEN = 65;
    public static final int MAP_PLAYER_LIST_SCREEN = 66;
    public static final int JIAOXUE_SCREEN = 67;
    public static final int SMARTGUIDING_SCREEN = 68;
    public static final int RANKLIST_SCREEN = 69;
    public static final int WAREHOUSESCREEN = 70;
	public static final int TASK_ACTIVITY_SCREEN = 72;
	public static final int COMPANION_PROPERTIES = 73;
	public static final int COMPANION_BAG = 74;
	public static final int COMPANION_TIAOJIAO=75;
	public static final int COMPANION_RESET_QULITY = 76;
	public static final int COMPANION_LINGXING = 77;
	public static final int COMPANION_EVOLUTION = 78;
	public static final int COMPANION_SKILL=79;
	public static final int WORLD_MAP=80;
	public static final int COMPANION_JIEMIAN=85;
	public static final int CHANGE_PASSWORD=90;
	public static final int CHAT_INPUT_SCREEN = 91;
	public static final int CHARGE_INPUT_POP_SCREEN = 92;
	public static final int CONSIGNMENT_BUY=93;
	public static final int CONSIGNMENT_SELL=94;
	public static final int CONSIGNMENT_INPUT=95;
	
    public static final int HELPER = 98;
    public static final int LOGOSCREEN_DJOY = 96;
    public static final int LOGOSCREEN_SAII = 99;
    /**
     * Capacity of receiveMsg. startLoading(String, short[]) asserts against it, and
     * System.arraycopy would fail on a longer array anyway.
     */
    private static final int MAX_END_LOADING_MSG = 7;
    
    private static final short MSG_OPEN_FILE_SUCCESS = 0;
    
    
    private static CtrlManager instance;
    /**
     * Ids (as Integer) of full screens loaded through loadData(ScreenBase, int), holding at most
     * the five most recent.
     */
    private static Stack normalStack = new Stack();
    /**
     * Pop-up screens in open order. Only the top one receives input and is painted over the
     * current screen. removePopup can take one out from anywhere in the stack.
     */
    private static Stack popStack = new Stack();
    /**
     * Packet headers that can end the current wait. Only the first numReceiveMsg entries are
     * valid, and notifyPacketReceived scans just those.
     */
    private static short[] receiveMsg = new short[MAX_END_LOADING_MSG];
    //receiveMsg实际可用数量,=0时表示等待任一网络消息
    private static int numReceiveMsg = 0;
    //服务器等待消息的加载字样
    private static String loadingStr;
    //服务器等待消息计时器
    private static StopWatch loadingSW = StopWatch.getInstance();
    
    /**
     * The full screen being shown, or null when the game world is shown without a screen.
     * openFile, loadData (screen type 0), setCurrentScreen, setCurScreen, showScreenBack and
     * removePopup all replace it.
     */
    private ScreenBase curScreen;
   
    /**
     * Waiting spinner centred on the UI screen. draw() updates and paints it while netWaiting is
     * set, unless the loading screen is current.
     */
    ASpriteInstance animation = null;
    /**
     * Static, so setWaiting, startLoading and endLoading all change the same flag that draw() and
     * hasUiDisplaying read.
     */
    private static boolean netWaiting;
    
    /**
     * Maps a screen id (Integer) to the number of times openFile has opened that screen. The count
     * is copied into the new screen's helpDisplayCount.
     */
    private Hashtable helpTable = new Hashtable();
    
    /**
     * Single ThingsToDoScreen, reused across openings. handle() sends packets to it when no full
     * screen is current, so it must exist before packets arrive in that state.
     */
    public ThingsToDoScreen taskScreenInstance = null;
    
    public static boolean showAlphaOnScene = false;
    
    /**
     * Maps the 800x480 UI buffer onto the real canvas; it is built in the constructor.
     */
    private Matrix uiScaleMatrix = new Matrix();
    
    public static final int SHOW_HELP_TIME = 10;
    
    /**
     * Target canvas for UI painting. It is 800x480 with alpha, so areas left cleared by
     * prepareSceneBuffer show the scene image beneath.
     */
    Image bufferImage;
    Graphics bufferGraphics;
    /**
     * Recording canvas: paints are recorded at 800x480 and then replayed into bufferGraphics'
     * canvas by serviceRepaints.
     */
    Graphics pictureGraphics;
    /**
     * Snapshot of the game scene at the UI screen size, filled by prepareSceneBuffer and drawn
     * under the UI buffer only in game state.
     */
    Image sceneImage;

   /**
    * Creates the shared instance on the first call and returns the same object afterwards.
    */
   public static CtrlManager getInstance()
   {
      if (instance == null)
         instance = new CtrlManager();

      return instance;
   }

   public CtrlManager()
   {
      animation = ASpriteInstance.createOverAllASpriteInstance("uires/waitting",-1,-1);
      animation.setPosition(Const.UI_SCREEN_WIDTH/2, Const.UI_SCREEN_HEIGHT/2);
      // Sets a global default, so every StringList created after this uses 48 as its line height.
      StringList.DEFAULT_LINEHEIGHT = 48;
      bufferImage = Image.createImage(800, 480, true);
      bufferGraphics = bufferImage.getGraphics();
      pictureGraphics = new Graphics();
      // 3 = 抗锯齿 | 位图过滤
      PaintFlagsDrawFilter pfdfNormal = new PaintFlagsDrawFilter(3, 0);
	  // Applies to bufferGraphics' canvas, so the filtering affects everything replayed into the
	  // UI buffer.
	  bufferGraphics.getCanvas().setDrawFilter(pfdfNormal); 
	  // Created without alpha at the real UI size, unlike the fixed 800x480 buffer.
	  sceneImage = Image.createImage(Const.UI_SCREEN_WIDTH,Const.UI_SCREEN_HEIGHT, false);

      // The buffer centre is moved to the origin, scaled, then moved to the screen centre. Example
      // with scale s: buffer point (400,240) goes to (0,0), stays (0,0), then lands at (W/2,H/2).
      // Corner (0,0) becomes (-400,-240), then (-400s,-240s), then (W/2-400s, H/2-240s). The
      // buffer therefore stays centred at any scale.
      uiScaleMatrix.reset();
      uiScaleMatrix.postTranslate(-400, -240);
      uiScaleMatrix.postScale(Const.UI_SCALE, Const.UI_SCALE);
      uiScaleMatrix.postTranslate(Const.UI_SCREEN_WIDTH/2, Const.UI_SCREEN_HEIGHT/2);
   }
   /**
    * 登陆成功后进入游戏大世界前的初始化
    */
   public void initializeAfterInGameWorld(){
	   // On the first call the task screen is built from the TASK_ACTIVITY_SCREEN layout and
	   // initialised once. Later calls only rerun its in-world setup.
	   if(taskScreenInstance == null){
			String uiResName = Utils.fillZero(String.valueOf(TASK_ACTIVITY_SCREEN),2);
			taskScreenInstance = new ThingsToDoScreen();
			loadData(taskScreenInstance, uiResName);
			taskScreenInstance.onInit();
	   }
	   taskScreenInstance.initializeAfterInGameWorld();
	   // Closes whatever full screen is current and asks the map for a full redraw. clearPopup
	   // then empties the pop-up stack without calling destroy on the removed screens.
	   openFile(-1);
	   clearPopup();
   }
  
   
   /**
    * 打开Pop弹出界面
    * @param id
    */
   public ScreenBase openPopFile(int id) {
		// Resets keys so that a key still held when the pop-up opens is not treated as input to
		// it.
		MyCanvas.sResetKey();
		ScreenBase ctrl = null;
		// createScreen returns null for ids that have no pop-up class, and this method then
		// returns null. It also returns null if the layout fails to load, so callers that cast and
		// use the result need a valid pop-up id.
		ScreenBase aScreenBase = createScreen(id);
		if(aScreenBase != null) {
			ctrl = loadData(aScreenBase, id);
			if(ctrl != null) {
				ctrl.onInit();
			}
		}
		return ctrl;
	}
   
   /**
    * 设置UI显示
    * @param ui
    * @param uiFileName
    */
   public void setCurrentScreen(ScreenBase ui,String uiFileName){
	   // onInit runs on the object passed in even if loadData returned null. curScreen is forced
	   // to ui whatever screen type the layout declared.
	   loadData(ui, uiFileName);
	   ui.onInit();
	   curScreen = ui;
   }
  
   
   
   /**
    * 加载界面数据
    * @param fileName
    */ 
   public ScreenBase loadData(ScreenBase sb, String fileName) {
		// Clears key and joystick state so input from the previous screen does not reach the new
		// one.
		MyCanvas.getInstance().resetKey();
		MyCanvas.getInstance().joystick.reset();
		ScreenBase newWindow = null;
		// Unlike the int overload, the name is used as given and the screen id is not recorded in
		// normalStack.
		String UiPath = "ui/"+fileName+".ui";
		OFileReader fread = null;
		try {
			// A missing file is turned into a RuntimeException naming the path instead of
			// returning null.
			fread = new OFileReader(UiPath);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("UI文件没有找到:"+UiPath);
		}
		if (fread != null && fread.skipToNextLine())// define screen
		{
			try {
				// Screen type 0 makes the window the current full screen; type 1 pushes it as a
				// pop-up. Any other type registers it nowhere, but it is still returned.
				newWindow = loadMainScreen(sb, fread);
				if (newWindow.getScreenType() == 0) {
					curScreen = null;
					curScreen = newWindow;
				} else if (newWindow.getScreenType() == 1) {
					popStack.push(newWindow);
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println(UiPath + "文件主界面出错!!");
				e.printStackTrace();
			}
			if (newWindow != null) {
				// Every remaining line describes one control, read by loadCtrl until
				// skipToNextLine reports the end.
				while (fread.skipToNextLine())
					loadCtrl(newWindow, fread);
				fread.close();
			} else {
				System.out.println("主窗口建立失败！！！");
				return null;
			}
		} else {
			System.out.println("UI文件格式出现出现问题！！！");
			return null;
		}
		return newWindow;
	}
   
   /**
    * Same sequence as openPopFile (create by id, load the layout, then onInit) without the key
    * reset.
    */
   private ScreenBase newScreen(int id){
	   ScreenBase sb = createScreen(id);
	   ScreenBase aScreenBase = null;
	   if(sb != null) {
		   aScreenBase = loadData(sb, id);
		   if(aScreenBase != null) {
			   aScreenBase.onInit();
		   }
	   }
	   return aScreenBase;
   }
   
   
   
   /**
	 * 由界面编号得到界面ID
	 * @param id
	 * @return
	 */
	public static int getScreenID(int id) {
		// Example: LOADING_SCREEN 64 gives 6400, the value draw() and isCurScreen compare with
		// getID().
		return (100 * id);
	}
   
   	/**
   	 * 按编号生成弹出界面
   	 * @param id
   	 * @return
   	 */
	public ScreenBase createScreen(int id) {
		// Only pop-up kinds are built here; any other id yields null. ITEMDETAILSCREEN reuses the
		// ItemDetailScreen singleton, while the others are new objects.
		ScreenBase sb = null;
		switch (id) {
		case POPUPBOX1:
			sb = new WaittingPopUpBox();
			break;
		case POPUPBOX2:
			sb = new ConfirmPopUpBox();
			break;
		case POPUPBOX3:
			sb = new InputPopUpBox();
			break;
		case ITEMDETAILSCREEN:
			sb = ItemDetailScreen.getInstance();
			break;
		case JIAOXUE_SCREEN:
			sb = new JiaoXuePop();
			break;
		case CHANGE_PASSWORD:
			sb = new ChangePasswordScreen();
			break;
		case CONSIGNMENT_INPUT:
			sb = new ConsignmentInputPopUpBox();
			break;
		case SMARTGUIDING_SCREEN:
			sb = new SmartGuiding();
			break;
		case CHARGE_INPUT_POP_SCREEN:
			sb = new ChargeInputPopScreen();
			break;
		
		}
		return sb;
	}
   
   private ScreenBase loadData(ScreenBase sb, int id) {
		// Example: id 7 becomes the name passed to fillZero at width 2, giving the layout path
		// "ui/" + that name + ".ui".
		String idName = Utils.fillZero(String.valueOf(id),2);
		ScreenBase newWindow = null;
		String UiPath = "ui/"+idName+".ui";
		OFileReader fread = null;
		try {
			fread = new OFileReader(UiPath);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("UI文件没有找到:"+UiPath);
		}
		if (fread != null && fread.skipToNextLine())// define screen
		{
			try {
				newWindow = loadMainScreen(sb, fread);
				if (newWindow.getScreenType() == 0) {
					curScreen = null;
					curScreen = newWindow;
					// Keeps a short history: after a sixth id is pushed, element 0 (the oldest) is
					// removed, so the stack holds the latest five.
					normalStack.push(new Integer(id));
					if (normalStack.size() > 5)
						normalStack.removeElementAt(0);
				} else if (newWindow.getScreenType() == 1) {
					popStack.push(newWindow);
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println(id+".ui"+"文件主界面出错!!");
			}
			if (newWindow != null) {
				while (fread.skipToNextLine())
					loadCtrl(newWindow, fread);
				fread.close();
			} else {
				System.out.println("主窗口建立失败！！！");
				return null;
			}
		} else {
			System.out.println("UI文件格式出现出现问题！！！");
			return null;
		}
		return newWindow;
	}
   
   public ScreenBase loadMainScreen(ScreenBase sb, OFileReader fread) {
		return ScreenBase.newCtrl(sb, fread);
	}

	private void loadCtrl(ScreenBase mainScreen,
			OFileReader fread) {
		ItemBase sb;
		// Each control line starts with the control id and then a class flag. The rest of the line
		// is read by the chosen control's own newCtrl.
		int sid = fread.readInteger();
		byte nameflag = (byte) fread.readInteger();
		
		sb = newCtrl(sid, nameflag, fread);
		// A flag with no matching class gives null, and nothing is added for that line.
		if (sb != null)
			mainScreen.addCtrl(sb);
	}

	/**
	 * 如果要查单个控件 只有从此处开始查起
	 * @param idUI
	 * @param classflag
	 * @param fread
	 * @return
	 */
	public static ItemBase newCtrl(int idUI, byte classflag, OFileReader fread) {
		// Chooses the control class by flag: 2 Button, 3 Static, 4 StringList, 5 ImageBox, 6
		// Digit, 7 Edit, 8 ExpBar, 11 TextEx, 12 Grid, 16 ScrollTextEx, 18 TabList. Any other flag
		// returns null.
		ItemBase sb = null;
		if (classflag == 2) {
			sb = Button.newCtrl(idUI, classflag, fread);
		} else if (classflag == 3) {
			sb = Static.newCtrl(idUI, classflag, fread);
		} else if (classflag == 4) {
			sb = StringList.newCtrl(idUI, classflag, fread);
		} else if (classflag == 5) {
			sb = ImageBox.newCtrl(idUI, classflag, fread);
		} else if (classflag == 6) {
			sb = Digit.newCtrl(idUI, classflag, fread);
		} else if (classflag == 7) {
			sb = Edit.newCtrl(idUI, classflag, fread);
		} else if (classflag == 8) {
			sb = ExpBar.newCtrl(idUI, classflag, fread);
		} else if (classflag == 11) {
			sb = TextEx.newCtrl(idUI, classflag, fread);
		} else if (classflag == 12) {
			sb = Grid.newCtrl(idUI, classflag, fread);
		} else if (classflag == 16) {
			sb = ScrollTextEx.newCtrl(idUI, classflag, fread);
		} else if (classflag == 18) {
			sb = TabList.newCtrl(idUI, classflag, fread);
		}
		return sb;
	}
   //关闭弹出界面
   private void closePopScreen() {
		// Stack.pop throws on an empty stack, so callers must check first, as showPopBack does.
		ScreenBase temp = (ScreenBase) popStack.pop();
		if(temp != null){
			temp.destroy();
			// Marks the screen underneath dirty so the area the pop-up covered gets repainted.
			if(curScreen != null)
				curScreen.touchDirty();
		}
	}

   public static void endLoading()
   {
      // Clears every part of the wait state: flag, timer, text and registered headers.
      netWaiting = false;
      loadingSW.resetTime();
      loadingStr = null;
      numReceiveMsg = 0;
      // netWaiting is already false here, so this is true only when there is no current screen and
      // no pop-up. The map then redraws fully because no UI is covering it.
      if (!CtrlManager.getInstance().hasUiDisplaying()){
    	  GameMap.getInstance().mapBuffer.renderWholeMapBuffer=true;
      }
   }

   public boolean getNetWaiting()
   {
      return netWaiting;
   }

   /**
    * 指定的网络消息到来时结束加载
    * @param loadingStr
    * @param msg
    */
   public static void startLoading(String loadingStr, short msg) {
		// The wait ends when notifyPacketReceived sees this header, or when endNetWaiting finds
		// the timeout passed. Any previously registered headers are replaced by this one.
		CtrlManager.loadingStr = loadingStr;
		netWaiting = true;
		loadingSW.startTime();
		numReceiveMsg = 1;
		receiveMsg[0] = msg;
		// Takes a fresh snapshot of the scene so the waiting state is drawn over the present
		// frame.
		getInstance().prepareSceneBuffer();
	}

   /**
    * 之后的若干网络消息到来时可结束网络等待
    * @param loadingStr
    * @param msg
    */
   public static void startLoading(String loadingStr, short[] msg)
   {
      CtrlManager.loadingStr = loadingStr;
      netWaiting = true;
      loadingSW.startTime();
      // Example: a three-header array sets numReceiveMsg to 3 and copies into receiveMsg[0..2].
      // The arrival of any of the three ends the wait.
      numReceiveMsg = msg.length;
      Assert.doAssert(numReceiveMsg<=MAX_END_LOADING_MSG,"最多设置5个结束消息头");
      System.arraycopy(msg,0,receiveMsg,0,numReceiveMsg);
      getInstance().prepareSceneBuffer();
   }

   public void setWaiting(boolean waiting)
   {
      // Changes only the flag; the timer, loading text and header list keep their values.
      netWaiting = waiting;
   }

   public boolean isNetWaiting(){
	   return netWaiting;
   }

   /**
    * 结束等待时处理服务器处理超时逻辑
    */
   public static void endNetWaiting() {
		// Ends the wait only after the stopwatch was started and its elapsed time exceeds
		// Const.UI_RESPONSE_TIME_OUT. Otherwise it does nothing.
		if (loadingSW.isStarted()
				&& loadingSW.getTime() > Const.UI_RESPONSE_TIME_OUT) {
			endLoading();
		}

	}

   public void update(int key, int clickKey, int nKeyx, int nKeyy , int fxDeltaTime)
   {
      // Copies the canvas animation counter so all controls animate from the same frame count.
      ItemBase.globalAnimCounter = MyCanvas.globalAnimCounter;

      try{
    	  // When a pop-up is open, only the top pop-up gets input and the full screen underneath
    	  // gets none.
    	  if (!popStack.empty()) {
  			ScreenBase bs = (ScreenBase) popStack.peek();
  			if(bs != null)
  				bs.update(key, clickKey, nKeyx, nKeyy, fxDeltaTime);
  		} else if (curScreen!=null){
  			curScreen.update(key, clickKey, nKeyx, nKeyy, fxDeltaTime);
  		}
        
      }catch(Exception e){
    	  e.printStackTrace();
      }
   }

   /**
    * Steps per frame: repaint screens into bufferImage as needed, draw the scene snapshot in game
    * state, draw the buffer through the scale matrix, then the spinner.
    */
   public void draw(Graphics g)
   {
      ScreenBase bs = null;
      if (!popStack.empty()) {
		bs = (ScreenBase) popStack.peek();
	  }

      if (bs == null)
      {
         // No pop-up: only the full screen is replayed, and drawCurrentScreen itself skips
         // unchanged dirty-rect screens.
         drawCurrentScreen(pictureGraphics);
      }
      else
      {
         if (bs.useDirtyRect)
         {
            if (bs.isDirty())
            {
               // The full screen is replayed first and the pop-up after it, so the pop-up lands on
               // top in the buffer.
               drawCurrentScreen(pictureGraphics);
               
               bs.clearDirtyRect();
               pictureGraphics.beginRecording(800, 480);
               bs.paint(pictureGraphics);
               pictureGraphics.serviceRepaints(bufferGraphics.getCanvas());
            }
            //否则不进行重画 相信buffer中的图形已是完整的
         }
         else
         {
            drawCurrentScreen(pictureGraphics);
            pictureGraphics.beginRecording(800, 480);
            bs.paint(pictureGraphics);
            pictureGraphics.serviceRepaints(bufferGraphics.getCanvas());
         }
      }
      
      if (MyCanvas.getInstance().state == MyCanvas.STATE_GAME)
    	  g.drawImage(sceneImage, 0, 0, 0);
      
      // Saves the canvas so the scale matrix applies only to the buffer draw; restoreToCount puts
      // back the unscaled state before the spinner.
      int sc = g.getCanvas().save();

      
      g.getCanvas().setMatrix(uiScaleMatrix);
      
      g.drawImage(bufferImage, 0, 0, 0);
      g.getCanvas().restoreToCount(sc);
      
      // The spinner is left out while the loading screen (id 6400) is current.
      if ((curScreen == null || curScreen.getID()!=CtrlManager.getScreenID(LOADING_SCREEN)) && netWaiting) {
		animation.update(MyCanvas.sFxDeltaTime);
		animation.paint(g);
	  }
      
   }

   /**
    * @return 当前界面类
    */
   public ScreenBase getCurScreen()
   {
      return curScreen;
   }

   //读取当前弹出界面
   public ScreenBase getCurrentPopUp() {
		// Top of the pop-up stack without removing it, or null when none are open.
		return popStack.isEmpty() ? null : (ScreenBase)popStack.peek();
	}

   /**
    * The screen must not be null, because touchDirty is called on it whether or not onInit runs.
    */
   public void setCurScreen(ScreenBase screen, boolean callInit)
   {
      curScreen = screen;
      if (callInit)
         screen.onInit();
      screen.touchDirty();
   }


   public void showScreenBack()
   {
	   GameMap.getInstance().mapBuffer.renderWholeMapBuffer=true;
      // With a previous screen, the current one is destroyed and the previous one is shown again
      // without onInit. Otherwise openFile(-1) closes the current screen and leaves only the
      // world.
      if (getCurScreen() != null && getCurScreen().getPreviousScreen() !=null)//若不存在上个界面就直接关闭当前界面
      {
         curScreen.destroy();
         curScreen = curScreen.getPreviousScreen();
         curScreen.touchDirty();
         prepareSceneBuffer();
      }
      else
         openFile(-1);
   }

   public void showScreenBack2()
   {
      showScreenBack();
   }

   public void showPopBack()
   {
      // Closes only the top pop-up, then takes a new scene snapshot and forces a full map redraw.
      if(!popStack.empty())
      {
         closePopScreen();
         GameMap.getInstance().mapBuffer.renderWholeMapBuffer=true;
         prepareSceneBuffer();
      }
   }

    public void notifyPacketReceived(short header) {
        // Headers are ignored unless a wait is active. The first matching registered header ends
        // the wait.
        if (netWaiting) {
            for (int i = 0; i < numReceiveMsg; i++) {
                if (receiveMsg[i] == header) {
                    endLoading();
                    return;
                }
            }
        }
    }

   /**
    * 打开物品详细信息界面
    */
    public void openItemDetailPopUpBox(AdvancedString content, ScreenBase parentScreen) {
        // Assumes openPopFile returns an ItemDetailScreen; a failed layout load would make this
        // null.
        ItemDetailScreen popUpWindow = (ItemDetailScreen) getInstance()
                .openPopFile(ITEMDETAILSCREEN);
        popUpWindow.setDetailInfo(content, parentScreen);
        prepareSceneBuffer();
    }

   /**
     * 打开Waitting弹出界面
     */
   public static void openWaittingPopUpBox(String info){
      // In normal play every message opens the waiting box. While the map is loading, only
      // messages beginning with one of the four fixed prefixes below are shown, and the rest are
      // just printed.
      if(!MyCanvas.getInstance().isLoading()){ //地图切换时，不显示界面信息。
         WaittingPopUpBox waitting = (WaittingPopUpBox)CtrlManager.getInstance().openPopFile(POPUPBOX1);
         waitting.setText(info);
         getInstance().prepareSceneBuffer();
         Global.gSoundScript.playEventSound(108,null);
      }else{//地图加载时，只显示服务器信息
         String msg = "服务器无法连接";
         if(info.startsWith(msg)){
            WaittingPopUpBox waitting = (WaittingPopUpBox)CtrlManager.getInstance().openPopFile(POPUPBOX1);
            waitting.setText(info);
            getInstance().prepareSceneBuffer();
            Global.gSoundScript.playEventSound(108,null);
            return;
         }
         msg = "服务器无响应";
         if(info.startsWith(msg)){
            WaittingPopUpBox waitting = (WaittingPopUpBox)CtrlManager.getInstance().openPopFile(POPUPBOX1);
            waitting.setText(info);
            getInstance().prepareSceneBuffer();
            Global.gSoundScript.playEventSound(108,null);
            return;
         }
         msg = "重复登录";
         if(info.startsWith(msg)){
            WaittingPopUpBox waitting = (WaittingPopUpBox)CtrlManager.getInstance().openPopFile(POPUPBOX1);
            waitting.setText(info);
            getInstance().prepareSceneBuffer();
            Global.gSoundScript.playEventSound(108,null);
            return;
         }
         msg = "系统无响应";
         if(info.startsWith(msg)){
            WaittingPopUpBox waitting = (WaittingPopUpBox)CtrlManager.getInstance().openPopFile(POPUPBOX1);
            waitting.setText(info);
            getInstance().prepareSceneBuffer();
            Global.gSoundScript.playEventSound(108,null);
            return;
         }
         System.out.println("Warnning:DO NOT display info when loading:"+ info);
      }

      
   }

   public void openConsignmentInputPopUpBox(EventListener listener,int inputType,int charLimit) {
		ConsignmentInputPopUpBox inputPopUpBox = (ConsignmentInputPopUpBox) getInstance()
				.openPopFile(CONSIGNMENT_INPUT);
		// Passes -1 as the final argument, the same value the input-box overloads use for an
		// unused context.
		inputPopUpBox.setPopupBox3(listener, inputType, charLimit,-1);
		prepareSceneBuffer();
	}

   /**
    * 打开确认文本对话框
    */
   public static ConfirmPopUpBox openConfirmPopUpBox(EventListener listener,String title,String text,byte event,byte eventCancel) {
	   ConfirmPopUpBox confirmPopUpBox = (ConfirmPopUpBox) getInstance().openPopFile(POPUPBOX2);
	   // Returns the box so the caller can set it up further; the other overloads return nothing.
	   confirmPopUpBox.setPopupBox2(listener, title, text, event, eventCancel);
	   getInstance().prepareSceneBuffer();
	   return confirmPopUpBox;
	}
   
   public void openConfirmPopUpBox(EventListener listener,String title, String text, byte event)
   {
      ConfirmPopUpBox confirmPopUpBox = (ConfirmPopUpBox) getInstance().openPopFile(POPUPBOX2);
      // The cancel event defaults to 4 when only the confirm event is given.
      confirmPopUpBox.setPopupBox2(listener, title, text,event,(byte) 4);
      prepareSceneBuffer();
      
   }

   public void openConfirmPopUpBox(EventListener listener,String title, String text)
   {
      ConfirmPopUpBox confirmPopUpBox = (ConfirmPopUpBox) getInstance().openPopFile(POPUPBOX2);
      // Without explicit events, 3 is used for confirm and 4 for cancel.
      confirmPopUpBox.setPopupBox2(listener, title, text,(byte) 3,(byte) 4);
      prepareSceneBuffer();
   }
   public void openConfirmPopUpBox(EventListener listener,String title, String text,int tempWidth)
   {
      ConfirmPopUpBox confirmPopUpBox = (ConfirmPopUpBox) getInstance().openPopFile(POPUPBOX2);
      // The text width is set before setPopupBox2 so it applies when the text is laid out.
      confirmPopUpBox.setADStringSidth(tempWidth);
      confirmPopUpBox.setPopupBox2(listener, title, text,(byte) 3,(byte) 4);
      prepareSceneBuffer();
   }

   public void openConfirmPopUpBox(EventListener listener,String title,String text,String softKey1,String softKey2,int displayTime,int defaultCommand,int maxLineCount){
   
	   ConfirmPopUpBox confirmPopUpBox = (ConfirmPopUpBox) getInstance().openPopFile(POPUPBOX2);
	   // Same defaults as the three-argument form, plus soft-key labels, display time, default
	   // command and line limit, with the timed flag true.
	   confirmPopUpBox.setPopupBox2(listener, title, text,(byte) 3,(byte) 4,softKey1,softKey2,displayTime,defaultCommand,true,maxLineCount);
	   prepareSceneBuffer();
   }
   
   /**
    * 弹出确认框 仅用于竞技场
    * @param listener
    * @param title
    * @param text
    * @param softKey1
    * @param softKey2
    * @param displayTime
    * @param defaultCommand
    * @param maxLineCount
    */
   public void openConfirmPopUpBoxForArena(EventListener listener,String title,String text,String softKey1,String softKey2,int displayTime,int defaultCommand,int maxLineCount){
   
	   ConfirmPopUpBox confirmPopUpBox = (ConfirmPopUpBox) getInstance().openPopFile(POPUPBOX2);
	   confirmPopUpBox.setPopupBox2(listener, title, text,(byte) 3,(byte) 4,softKey1,softKey2,displayTime,defaultCommand,true,maxLineCount);
	   // The OK event is sent right after setup, so the listener gets it without the player
	   // pressing a key.
	   confirmPopUpBox.sendEventOk();
	   prepareSceneBuffer();
   }

   /**
    * 打开确认文本对话框
    */
   public void openConfirmPopUpBox(EventListener listener,String title, String text, byte event, String softKey1,String softKey2,int displayTime,int defaultCommand,int maxLineCount){
	   
	   ConfirmPopUpBox confirmPopUpBox = (ConfirmPopUpBox) getInstance().openPopFile(POPUPBOX2);
	   confirmPopUpBox.setPopupBox2(listener, title, text,event,(byte) 4,softKey1,softKey2,displayTime,defaultCommand,true,maxLineCount);
	   prepareSceneBuffer();
   }
   /**
    * 打开确认框,不进行时间设定
    * @param listener
    * @param title
    * @param text
    * @param event
    * @param softKey1
    * @param softKey2
    * @param defaultCommand
    * @param maxLineCount
    */
   public void openConfirmPopUpBox(EventListener listener,String title, String text, byte event, String softKey1,String softKey2,int defaultCommand,int maxLineCount){
	   
	   ConfirmPopUpBox confirmPopUpBox = (ConfirmPopUpBox) getInstance().openPopFile(POPUPBOX2);
	   // The untimed variant: display time 0 and the timed flag false.
	   confirmPopUpBox.setPopupBox2(listener, title, text,event,(byte) 4,softKey1,softKey2,0,defaultCommand,false,maxLineCount);
	   prepareSceneBuffer();
   }
   
   /**
    * 展示确认框
    * @param listener
    * @param title
    * @param text
    * @param event
    * @param eventCancel
    * @param softKey1
    * @param softKey2
    * @param displayTime
    * @param defaultCommand
    * @param maxLineCount
    */
   public void openConfirmPopUpBox(EventListener listener,String title, String text,byte event,byte eventCancel, String softKey1, String softKey2,int displayTime,int defaultCommand,int maxLineCount){
	   
	   ConfirmPopUpBox confirmPopUpBox = (ConfirmPopUpBox) getInstance().openPopFile(POPUPBOX2);
	   // Every event and option is passed through; nothing is defaulted.
	   confirmPopUpBox.setPopupBox2(listener, title, text,event,eventCancel,softKey1,softKey2,displayTime,defaultCommand,true,maxLineCount);
	   prepareSceneBuffer();
   }

   /**
    * 打开输入文本对话框
    */
   public void openInputPopUpBox(EventListener listener,String title,String itemName,int moneyType,int tempPricePerOne) {
	   InputPopUpBox inputPopUpBox = (InputPopUpBox) getInstance().openPopFile(POPUPBOX3);
	   // Uses input type 2 and limit 2 in the positions where the five-argument overload takes
	   // inputType and charLimit, context -1, and adds item name, money type and unit price.
	   inputPopUpBox.setPopupBox3(listener, title,2, 2,-1,itemName,moneyType,tempPricePerOne);
	   prepareSceneBuffer();
   }
   

   public void openInputPopUpBox(EventListener listener,String title,int inputType) {
	   InputPopUpBox inputPopUpBox = (InputPopUpBox) getInstance().openPopFile(POPUPBOX3);
	   // No item or price: empty name and -1 for money type and unit price.
	   inputPopUpBox.setPopupBox3(listener, title, inputType,2,-1,"",-1,-1);
	   prepareSceneBuffer();
   }

   public void openInputPopUpBox(EventListener listener,String title,int inputType,int charLimit,int context){
	   InputPopUpBox inputPopUpBox = (InputPopUpBox) getInstance().openPopFile(POPUPBOX3);
	   inputPopUpBox.setPopupBox3(listener, title, inputType, charLimit, context,"",-1,-1);
	   prepareSceneBuffer();
   }

   /**
    * 打开NPCDialog
    * @param listener
    * @param NPCdialogSelect
    * @param NPCdialog
    * @return
    */
   public ScreenBase openNPCDialog(EventListener listener,int[] NPCdialogSelect,String[] NPCdialog){
	   // The scene is snapshotted before the dialog loads so it is drawn over the present frame.
	   this.prepareSceneBuffer();
	   NPCDialog nd = new NPCDialog();
	   // Loaded through the String overload with the name "15", so it is not recorded in
	   // normalStack. If its layout is screen type 0 it becomes curScreen, and removePopup later
	   // clears curScreen when it is an NPCDialog.
	   loadData(nd, String.valueOf(NPCDIALOG));
	   nd.onInit();
	   nd.setNPCDialog(listener, NPCdialogSelect, NPCdialog);
	   MyCanvas.getInstance().onNpcDialogOpen();
	   return nd;
   }
   
   @Override
   public void update(Object observeable) {
		// Observer callback: the current screen and the top pop-up each get the event and are
		// marked dirty so the change is repainted.
		ScreenBase current = getCurScreen();
		if (current != null){
			current.update(observeable);
			current.touchDirty();
		}
		ScreenBase popup = getCurrentPopUp();
		if (popup != null){
			popup.update(observeable);
			popup.touchDirty();
		}
	}
   
 
   public boolean isCurScreen(int id){
	   // Compares against getScreenID, so the screen constant must be passed, not the value from
	   // getID().
	   return this.curScreen != null && curScreen.getID() == CtrlManager.getScreenID(id);
   }
   
   /*通用网络包处理接口*/
   public boolean handle(Packet packet) {
		boolean b = false;
		//如果没有界面显示，则默认为处理游戏逻辑。
		if (curScreen != null) {
			b = curScreen.handle(packet);
			if (b && curScreen != null) {
				curScreen.touchDirty();
			}
		}else{
			// With no full screen, packets go to the task screen. initializeAfterInGameWorld or
			// openFile(TASK_ACTIVITY_SCREEN) must have created it first.
			b = taskScreenInstance.handle(packet);
		}
		
		return b;
	}
    
    /**
	 * 抽象界面关闭动作 仅关闭自身
	 * @param popup
	 */
	public void removePopup(ScreenBase popup) {
		GameMap.getInstance().mapBuffer.renderWholeMapBuffer=true;
		if (popup != null) {
			// Removes this exact pop-up wherever it sits in the stack, not only from the top.
			popStack.removeElement(popup);
			popup.destroy();
			// An NPC dialog held as curScreen is dropped along with the pop-up, without destroy
			// being called on it.
			if(curScreen instanceof NPCDialog){
				curScreen = null;
			}
			if(curScreen != null) {
				curScreen.touchDirty();
				// A full-screen window already covers the scene, so a new snapshot is needed only
				// when the current screen is not full screen.
				if(!curScreen.isFullScreen()){
					getInstance().prepareSceneBuffer();
				}
			}
		}
	}
	
	public void clearPopup() {
		// The pop-ups are removed without destroy being called on them.
		popStack.removeAllElements();
		if(curScreen != null)
			curScreen.touchDirty();
	}
    
    public static boolean isMyConfirmEvent(byte event){
    	// Confirm events made by makeMyConfirmEvent are exactly the negative bytes, -128 to -1.
    	return Byte.MIN_VALUE <= event && event <= -1;
    }
    
    /**
     * 将自定义的输入事件值转换成-128到-1的范围 即使用负数
     * @param customConfirmEvent 
     * @return
     */
    public static byte makeMyConfirmEvent(byte customConfirmEvent){
    	// Example: 0 becomes -1, 5 becomes -6 and 127 becomes -128. Inputs 0 to 127 fill the range
    	// exactly, while a negative input maps outside it (for instance -1 becomes 0).
    	return (byte) (-1 - customConfirmEvent);
    }
   
    public void prepareSceneBuffer()
    {
       // Clears the UI buffer to colour 0 so that areas not repainted show the scene image
       // through.
       bufferImage.mBitmap.eraseColor(0);

       if(MyCanvas.getInstance().state == MyCanvas.STATE_GAME){
    	   Graphics g = sceneImage.getGraphics();
    	   // In game state the scene is painted and then covered by black at half alpha, making a
    	   // dimmed backdrop; setAlpha(1f) then restores full opacity.
    	   Global.gGame.paint(g.mCanvas, false, true, false);
			
    	   g.setColor(0, 0.5f);

    	   g.fillRect(0, 0, Const.UI_SCREEN_WIDTH, Const.UI_SCREEN_HEIGHT);
    	   g.setAlpha(1f);
       }else{
    	   Graphics g = sceneImage.getGraphics();
    	   Global.gGame.paint(g.mCanvas, false, true, false);
			
    	   // Outside game state the painted scene is covered with solid black. draw() does not
    	   // show sceneImage in that state.
    	   g.setColor(0);
    	   g.fillRect(0, 0, Const.UI_SCREEN_WIDTH, Const.UI_SCREEN_HEIGHT);
       }
       
       // Every visible screen is marked dirty so the next draw repaints it into the buffer that
       // was just cleared.
       this.touchDirty();
    }
   
   /**
    * 打开其他界面
    * @param screen
    */
   public ScreenBase openFile(int screen) {
		ScreenBase sb = null;
		// The current screen is saved before it is destroyed so a chat input screen can keep it as
		// its previous screen.
		ScreenBase prevScreen = this.curScreen;
		MyCanvas.sResetKey();
		if (curScreen != null) {
			curScreen.destroy();
			curScreen = null;
		}
		// -1 means "close the full screen": curScreen stays null, the map redraws fully, and null
		// is returned.
		if (screen == -1) {
			GameMap.getInstance().mapBuffer.renderWholeMapBuffer = true;
		} else {
			// Counts openings per id. The first opening stores 1, the next 2, and so on; the count
			// goes to the screen's helpDisplayCount.
			Integer helpDisplayCount = (Integer) helpTable.get(new Integer(
					screen));
			if (helpDisplayCount == null) {
				helpDisplayCount = new Integer(1);
			} else {
				helpDisplayCount = new Integer(helpDisplayCount.intValue() + 1);
			}
			helpTable.put(new Integer(screen), helpDisplayCount);

			sb = null;
			String uiResName = Utils
					.fillZero(String.valueOf(screen), 2);

			// Each id other than -1 needs a case here, because sb is used without a null check
			// after the switch. The exceptions are the two ids that return early or skip that
			// code.
			switch (screen) {
			case LOGOSCREEN:
				// The logo screen uses a fixed resource name instead of its padded id.
				uiResName = "01_9U";
				sb = new LogoScreen();
				break;
			case REGIST_SCREEN:
				sb = new RegistScreen();
				break;
			case ACTORSELSCREEN:
				sb = ActorSelScreen.getInstance();
				// The actor selection singleton is made current directly, so no layout is loaded,
				// onInit does not run and helpDisplayCount is not set.
				curScreen = sb;
				break;
			case CREAREACTORSCREEN:
				sb = new CreateActorScreen();
				break;
			case SERVERLISTSCREEN:
				sb = new ServerList();
				break;
			case BAGANDEQUIPANDROLEATTRIBASE:
				sb = new BagAndEquipAndRoleAttriBase();
				break;
			case MAKEEQUIPSCREEN:
				sb = new MakeEquipScreen();
				break;
			case MOSAICEQUIP:
				sb = new MosaicEquip();
				break;
			case REFININGEQUIP:
				sb = new RefiningEquip();
				break;
			case TRADESCREEN:
				sb = new TradeScreen();
				break;
			case SELECT_INFO_SCREEN:
				sb = new PopupMenu();
				break;
			case SKILL_SCREEN:
				sb = new SkillScreen();
				break;
			case CHAT_ROOM:
				sb = new ChatRoom();
				break;
			case CHAT_INSERT_ANYONE:
				sb = new ChatInsertAnyOne();
				break;
			case TASK_LIST_SCREEN:
				sb = new TaskListScreen();
				break;
			case TASK_DETAIL_SCREEN:
				sb = new TaskDetailScreen();
				break;
			case TASK_AWARD_SWLECT:
				sb = new TaskAwardSelect();
				break;
			case LOGIN_SCREEN:
				sb = new LoginScreen();
				break;
			case CHAT_CHANNEL_SCREEN:
				sb = new ChatChannelScreen();
				break;
			case TITLE_SCREEN:
				sb = new TitleScreen();
				break;
			case SOCIALITY_SCREEN:
				sb = new SocialityScreen();
				break;
			case EMAIL_SCREEN:
				sb = new EMailScreen();
				break;
			case EMAIL_DETAIL_SCREEN:
				sb = new EMailDetailScreen();
				break;
			case TEAM_ITEM_DROP_SCREEN:
				sb = new TeamItemDropScreen();
				break;
			case SEND_EMAIL_SCREEN:
				sb = new SendEMailScreen();
				break;
			case ENTER_ARENA_SCREEN:
				sb = new EnterArenaScreen();
				break;
			case TOURNAMENT_RESULT:
				sb = new TournamentResult();
				break;
			case OPERATETOURNAMENTPLAYER:
				sb = new OperateTournamentPlayer();
				break;
			case ARENARANKLIST:
				sb = new ArenaRankList();
				break;
			case NOTICE_SCREEN:
				sb = new SystemNoticeScreen();
				break;
			case BOX_SCREEN:
				sb = new BoxScreen();
				break;
			case NPC_STORE_SCREEN:
				sb = new NpcStoreScreen();
				break;
			case MESSAGE_CENTER_SCREEN:
				sb = new MessageCenterScreen();
				break;
			case VIEW_TEAM_SCREEN:
				sb = new ViewTeam();
				break;
			case SETTING_SCREEN:
				sb = new SettingScreen();
				break;
			case JOIN_GUILD_SCREEN:
				sb = new JoinGuildScreen();
				break;
			case GUILD_MEMBER_LIST_SCREEN:
				sb = new GuildMemberListScreen();
				break;
			case GUILD_SUMMARY_SCREEN:
				sb = new GuildSummaryScreen();
				break;
			case GUILD_APPLICATION_LIST_SCREEN:
				sb = new GuildApplicationListScreen();
				break;
			case SHORTCUT_SCREEN:
				sb = new ShortcutScreen();
				break;
			case VIP_SHOP_SCREEN:
				sb = new VipShopScreen();
				break;
			case LOADING_SCREEN:
				sb = new LoadingScreen();
				break;
			case MAP_NPC_LIST_SCREEN:
				sb = new NpcListScreen();
				break;
			case MAP_PLAYER_LIST_SCREEN:
				sb = new PlayerListScreen();
				break;
			case RANKLIST_SCREEN:
				sb = new RankListScreen();
				break;
			case WAREHOUSESCREEN:
				sb = new WareHouseScreen();
				break;
			case TASK_ACTIVITY_SCREEN:
				// On the first opening the task screen loads its layout, takes a snapshot and
				// returns. Later openings call initialize() on the existing instance, without
				// reloading, snapshotting or setting helpDisplayCount.
				if (taskScreenInstance == null) {
					taskScreenInstance = new ThingsToDoScreen();
					setCurrentScreen(taskScreenInstance, uiResName);
					this.prepareSceneBuffer();
					sb = taskScreenInstance;
					return sb;
				} else
					sb = taskScreenInstance;
				taskScreenInstance.initialize();
				curScreen = sb;
				return sb;
			case COMPANION_SKILL:
				sb = new CompanionSkillScreen();
				break;
			case HELPER://玩家帮助界面
				sb = new HelperScreen();
				break;
			case LOGOSCREEN_SAII:
				sb = new SaiiLogoScreen();
				break;
			case WORLD_MAP:
				sb = new WorldMapScreen();
				break;
			case COMPANION_JIEMIAN:
				sb = new PartnerList();
				break;
			case CHAT_INPUT_SCREEN:
				sb = new ChatInputScreen();
				// The screen that was current on entry becomes the previous screen, so
				// showScreenBack returns to it.
				sb.setPreviousScreen(prevScreen);
				break;
			case CONSIGNMENT_BUY:
				sb = new ConsignmentStoreScreen();
				break;
			case CONSIGNMENT_SELL:
				sb = new ConsignmentStoreSellScreen();
				break;
			}
			// 角色选择界面为单例, 已在上面设为当前界面
			if (screen != ACTORSELSCREEN) {
				sb.helpDisplayCount = helpDisplayCount;
				System.out.println("load screen:" + sb + " with res:"
						+ uiResName);
				setCurrentScreen(sb, uiResName);
			}
			// Snapshot taken after the new screen is loaded, so the first frame draws it over the
			// present scene.
			this.prepareSceneBuffer();
		}
		return sb;
	}
   
   /**
    * 更新格子数据
    * @param grid
    * @param index
    * @param item
    * @param ad
    */
   public static void setGridData(Grid grid,int index,GameItem item, AdvancedString ad){
		// item must be non-null. Image index, sprite name from its type, count and the item itself
		// go into the given cell, with -1 for the remaining argument.
		grid.setData(index, item.itemImageIndex, MyCanvas.getItemSpriteName(item.getItemType()), item.itemNum, ad, -1, item);
	}

   /**
    * 是否有界面或网络等待正在显示
    */
   public boolean hasUiDisplaying(){
	   // True if a full screen, a pop-up or a network wait is present. endLoading uses it to
	   // decide whether the map needs a full redraw.
	   return curScreen != null || getCurrentPopUp() != null || netWaiting;
   }
   
   /**
    * 将屏幕全屏重绘
    */
   public void touchDirty(){
	   // Marks both the current screen and the top pop-up dirty; lower pop-ups are not touched.
	   if (curScreen!=null)
	      curScreen.touchDirty();
	      
	   ScreenBase bs = getCurrentPopUp();
	   if (bs!=null)
	      bs.touchDirty();
   }
   
   private void drawCurrentScreen(Graphics g){
	   // A screen that is not readyToPaint is skipped, and the buffer keeps its earlier content.
	   if (curScreen!=null && curScreen.readyToPaint){
	      if (curScreen.useDirtyRect){
	         // Dirty-rect screens are replayed only when dirty. The dirty state is cleared before
	         // painting, so changes made during paint mark the screen dirty again.
	         if (curScreen.isDirty()){
	            curScreen.clearDirtyRect();
	            g.beginRecording(800, 480);
	            curScreen.paint(g);
	            g.serviceRepaints(bufferGraphics.getCanvas());
	         }
	      }else{
	         // A screen without dirty rects is recorded and replayed into the buffer every frame.
	         g.beginRecording(800, 480);
	         curScreen.paint(g);
	         g.serviceRepaints(bufferGraphics.getCanvas());
	      }
	   }
   }

public void clearSceneImage() {
	// Fills the scene snapshot with colour value 0; prepareSceneBuffer fills it again.
	sceneImage.mBitmap.eraseColor(0);
}
   
}
