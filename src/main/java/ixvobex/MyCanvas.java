/*
 * Runs the game client's main controller as a process-wide singleton. It moves through a logo,
 * login, loading, in-game and destroy state machine, one frame at a time, when run() is called.
 * Each frame it drains the server receive queue into handle(), applies touch input gathered by the
 * pointer callbacks, updates the game modules and sends queued requests. The paint methods draw
 * the scene, the HUD and the UI layers from the same shared state. Loading is a blocking sequence:
 * startLoading, then setLoadingInfo steps, then endLoading, with a helper thread easing the
 * progress bar. Shared static fields such as player, socket, keyboard and the guide scripts are
 * reset by clearGame and onFatalError.
 */
package ixvobex;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import com.syvavan.aszj.ButtonListener;
import com.syvavan.aszj.Global;
import com.syvavan.aszj.SoundScript;
import com.syvavan.aszj.VitualJoystick;
import com.syvavan.aszj.VitualKeyboard;
import com.jalrofen.sking.graphics.ASprite;
import com.jalrofen.sking.graphics.ASpriteInstance;
import com.jalrofen.sking.graphics.DigitFont;
import com.jalrofen.sking.graphics.GameImage;
import com.jalrofen.sking.graphics.GameMap;
import com.jalrofen.sking.graphics.ImageEx;
import com.jalrofen.sking.network.Packet;
import com.jalrofen.sking.network.SinglePacket;
import com.jalrofen.sking.network.ThreadSocket;
import com.jalrofen.sking.ui.Digit;
import com.jalrofen.sking.ui.EventListener;
import com.jalrofen.sking.ui.ScrollTextEx;
import com.jalrofen.sking.ui.TextEx;
import com.jalrofen.sking.util.Const;
import com.jalrofen.sking.util.Fx32;
import com.jalrofen.sking.util.Observer;
import com.jalrofen.sking.util.Properties;
import com.jalrofen.sking.util.StopWatch;
import com.jalrofen.sking.util.Utils;
import com.jalrofen.sking.util.Vector2dFx;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.Vector;
import javax.microedition.lcdui.Image;

import ixvobex.game.Bag;
import ixvobex.game.Equipment;
import ixvobex.game.MulRandomArenaData;
import ixvobex.game.MyRole;
import ixvobex.game.ObjectManager;
import ixvobex.game.SkillData;
import ixvobex.game.TeamPlayer;
import ixvobex.hud.HudMonsterHp;
import ixvobex.hud.HudPlayerHeadPanel;
import ixvobex.model.ChatModel;
import ixvobex.model.MessageCenterModel;
import ixvobex.windows.SystemNoticeScreen;
import com.jalrofen.sking.util.ArenaAnimationUtil;
import javax.microedition.lcdui.Graphics;
import ixvobex.game.TaskDetailSubData;
import ixvobex.model.FindPathModel;
import ixvobex.windows.ActorSelScreen;
import ixvobex.windows.PopupMenu;
import ixvobex.windows.TournamentResult;
import com.jalrofen.sking.graphics.AbstractImage;
import com.jalrofen.sking.graphics.GameObject;
import ixvobex.game.GameItem;
import ixvobex.game.MosaicItem;
import ixvobex.game.NPC;
import ixvobex.game.QuickItemKey;
import ixvobex.game.Role;
import ixvobex.hud.HudHeadUpwardInfo;
import ixvobex.model.ArenaModel;
import ixvobex.model.HelperModel;
import ixvobex.model.TaskListModel;
import ixvobex.windows.BoxScreen;
import ixvobex.windows.TeamItemDropScreen;
import ixvobex.windows.ThingsToDoScreen;
import ixvobex.windows.TradeScreen;
import ixvobex.windows.popbox.ItemDetailScreen;
import ixvobex.windows.popbox.NPCDialog;
import com.jalrofen.sking.network.DataStream;
import com.jalrofen.sking.ui.AdvancedString;
import ixvobex.hud.HudString;
import ixvobex.model.CompanionPropertiesModel;
import ixvobex.model.RolePropertiesModel;
import ixvobex.windows.CompanionGerneralProperties;
import ixvobex.windows.CompanionPointProperties;
import com.jalrofen.sking.ui.ItemBase;
import com.jalrofen.sking.ui.ScreenBase;
import ixvobex.hud.HudHurt;
import ixvobex.windows.SaiiLogoScreen;
import ixvobex.windows.popbox.ConfirmPopUpBox;
import ixvobex.game.Monster;
import ixvobex.model.TaskDetailModel;
import com.jalrofen.sking.ui.ImageBox;
import com.jalrofen.sking.ui.Transition;
import com.jalrofen.sking.ui.TransitionLinear;
import javax.microedition.lcdui.Font;
import ixvobex.game.Box;
import ixvobex.windows.CreateActorScreen;
import ixvobex.windows.ChangePasswordScreen;
import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;
import com.syvavan.aszj.Button;
import com.jalrofen.sking.util.Assert;
import ixvobex.game.TaskListData;
import ixvobex.model.MessageModel;
import ixvobex.windows.BagAndEquipAndRoleAttriBase;

/**
 * Acts as Runnable, where run() is exactly one frame, and as EventListener, where notifyEvent
 * receives confirm-box results. As Observer, update() learns that the socket has connected; as
 * ButtonListener, onButtonClicked receives HUD button actions.
 */
public class MyCanvas implements Runnable, EventListener, Observer, ButtonListener {

	/** 是否单机模式 */
	public static final boolean OFFLINE_MODE = false;

	/**
	 * Valid PK modes are only 0 to 2, as checked by isValidPkMode; togglePkMode cycles through
	 * them. ATTACK_MODE_NAMES has a fourth name that has no entry in attackModeImage.
	 */
	public static final int ATTACK_MODE_PEACE = 0;
	public static final int ATTACK_MODE_TEAM = 1;
	public static final int ATTACK_MODE_GUILD = 2;

	/**
	 * The value of the state field; run(), paintGame and paintUiLayer switch on it. loadState,
	 * startLoading, endLoadingUi and destroy are the places that change it.
	 */
	public static final int STATE_LOGO = 0;
	public static final int STATE_LOGIN = 1;
	public static final int STATE_GAME = 2;
	public static final int STATE_LOADING = 3;
	public static final int STATE_DESTROY = 4;

	private static final int PING_DISPLAY_MAX = 5000;
	/**
	 * Gap between ping requests, in StopWatch getTimeElaps units; run() compares pingStartTimer
	 * against it.
	 */
	private static final int PING_INTERVAL = 10000;

	// Version number info
	public static String VERSION_NUMBER = "0.0.0";
	/**
	 * Set in the constructor from the first and second dot-separated parts of the package version
	 * name.
	 */
	public static short VERSION_NOW = 0;
	public static short VERSION_OLD = 0;

	public String loadingProgressString = "";
	public static int serverID = 0;
	public static String serverName = "";
	/**
	 * A 16-bit frame clock that run() advances once per 84 ms or more. Starting at 0xf000, it
	 * wraps to 0 after 4096 ticks, about 344 s at 84 ms a tick, so any difference against it must
	 * allow for the wrap.
	 */
	public static int globalAnimCounter = 0xf000;

	private static boolean isValidPkMode(int pm) {
		return pm >= ATTACK_MODE_PEACE && pm <= ATTACK_MODE_GUILD;
	}

	// 切换PK模式显示时长
	private static final int FX_PK_MODE_SHOW_TIME = 5120;

	/**
	 * Private confirm-event codes 100 to 104. They are wrapped by CtrlManager.makeMyConfirmEvent
	 * when a popup is opened and unwrapped the same way in processConfirmEvent.
	 */
	public static final byte CONFIRM_TASK_FIND_PATH = 100;
	public static final byte CONFIRM_TASK_LIST = CONFIRM_TASK_FIND_PATH + 1;
	public static final byte EVENT_RENEW_OK = CONFIRM_TASK_FIND_PATH + 2;
	public static final byte EVENT_ENTER_RECHARGE = CONFIRM_TASK_FIND_PATH + 3;
	public static final byte CONFIRM_TASK_FIND_PATH_ACCEPT = CONFIRM_TASK_FIND_PATH + 4;

	private static MyCanvas instance = null;

	public static TextEx chatLineText;
	public static TextEx taskGuildText;

	public HudMonsterHp hudMonsterHp = new HudMonsterHp();
	HudPlayerHeadPanel hudPlayerHeadHp = new HudPlayerHeadPanel();
	Vector hudGetItemVector = new Vector();
	boolean isInGame = false;
	/**
	 * -1 means no pending pointer; otherwise the value is a coordinate OR-ed with one of the
	 * Const.FLAG_POINTER_* bits. run() clears the pressed bit after one frame and resets the value
	 * to -1 after a press-release.
	 */
	private static int pointerX = -1;
	private static int pointerY = -1;
	// Cleared by sResetKey when a screen opens: a release whose press came before it is no tap.
	private static boolean pressLive;

	private static final int HUD_SPEED_PLAYER_HEAD_UP_INFO = 80;
	/**
	 * Lifetime passed to every HudHeadUpwardInfo, so floating texts over heads all last the same
	 * time.
	 */
	private static final int FX_HUD_DISPLAY_TIME_PLAYER_HEAD_UP_INFO = Fx32.fxThousandValueOf(450);

	public static EffectsManager effectsManager = new EffectsManager(0, 0);

	public static DigitFont panelFont = null; //普通面板字体数字
	public static DigitFont digitFontSmall = null;
	public static DigitFont digitFontLarge = null;
	public static DigitFont digitFontLargeEnemy = null;
	public static DigitFont digitFontSmallEnemy = null;
	public static Digit gameItemNum;

	public static MyRole player = null;
	/** 客户端游戏设置 */
	public static GameSetting sGameSetting = new GameSetting();


	public static ScrollTextEx sysScrollEx;// 系统消息

	public static ThreadSocket socket = null;

	public int state = STATE_LOGO;
	private int substate = 0;
	public ObjectManager objectManager = null;

	/**
	 * Either 0 or 1. The switch_shortcut button flips it, enterGame and paintShortCutLine push it
	 * to the keyboard, and onDestroyApp saves it.
	 */
	private int shortcutLineIndex = 0; //快捷栏位于第几行

	public static int accountId = -1;
	public static int TargetPlayerId = 0;
	public static int selectedGameServer = -1; // 除了登陆服务器选定之后的服务器;
	public static int port = 24894;
	public static String LoginAgainIP = "";

	public ASprite hudSprite = null;

	// 主角碰撞碰撞屏闪
	private int hurtFlickerCounter = 0;
	/**
	 * Colour of the current hurt flicker; showHurtFlicker restarts the flicker early when a
	 * different colour is asked for.
	 */
	private int flickerColor = 0xFF0000;

	private StopWatch frameTime = StopWatch.getInstance();

	/**
	 * TransitionLinear objects updated once per game frame by updateTransition and dropped when
	 * they end.
	 */
	private Vector transitions = new Vector();
	private ImageEx miniMapBuffer = null;
	/**
	 * Accumulated in paintHud; paintRadar redraws the minimap buffer once it reaches
	 * sGameSetting.radarRate * 128.
	 */
	private int fxMinimapTimer = 0;
	private final int FX_MINIMAP_UPDATE_INTERVAL = 128;

	private Vector2dFx hudEmailIconPosition = new Vector2dFx();
	private Vector2dFx hudMessageIconPosition = new Vector2dFx();
	private Vector2dFx hudMessageHintPosition = new Vector2dFx();

	/**
	 * Displayed loading progress as percent << 8, so 100 << 8 = 25600 means done. The startLoading
	 * thread moves it toward fxLoadingProgressTarget, and endLoading waits for it to reach 25600.
	 */
	public int fxLoadingProgress;
	private int fxLoadingProgressTarget;
	Image moneyImage;

	/**
	 * Holds only the other members of the team, because onUpdateTeam leaves out the own player.
	 * teamLeader is the first entry of the last team packet and may be the own player.
	 */
	public Vector teamPlayers = new Vector();
	public TeamPlayer teamLeader = null;
	/**
	 * Queue of "name(cur/total)" kill-progress strings; drawTaskHit shows the head one for 2500
	 * ms, then the next.
	 */
	private Vector taskHitVector = new Vector();
	private StopWatch taskHitWatch = StopWatch.getInstance();
	/**
	 * Current PK mode, 0 to 2. It is set only through setPkMode from server packets; togglePkMode
	 * only sends a request.
	 */
	public int pkMode = 0;
	public int currentMap = 1;
	public int currentMapFileId = 1;
	public String currentMapName = "";
	/**
	 * Milliseconds since entering the world after login, counted in run(). It becomes -1 after 768
	 * ms, once the tutorial popup or the notice board has been shown; clearGame resets it to 0.
	 */
	private int gonggaoTimer = 0;
	/**
	 * Task guide entries ordered by guild priority (see addTaskFindPathData); the head entry
	 * drives the HUD task text and the tap-to-path shortcut.
	 */
	LinkedList taskFindPathTable = new LinkedList();
	private boolean loadLogo2 = true;
	private boolean running = true;
	long timeStamp = System.currentTimeMillis();
	
	private int maxFPS;
	private int fps;

	public static ChatModel chatModel = new ChatModel();
	public SystemNoticeScreen sns;

	private String tournmentRuesult[];// 大剑师赛胜利或失败的提示文字

	public MulRandomArenaData mulRandomArenaData;// 多人随机竞技场数据，定时显示结果

	private static final String ATTACK_MODE_NAMES[] = { "和平模式", "组队模式", "公会模式", "国家模式" }; 
	/** 成功登录游戏服务器标志位 */
	static public boolean LOG_IN_GAME_SERVER_SUCCESS = false;
	/** 在线资源更新完成标志 */
	static public boolean ONLINE_UPDATE_OK = false;
	/** 玩家准备就绪，可进入游戏态 */
	private static boolean PLAYER_READY_TO_PLAY = false;

	/** 主线程创建一次sns */
	public static boolean needCreateSns = true;

	/** 虚拟摇杆 */
	public static VitualJoystick joystick = new VitualJoystick();
	/** 虚拟键盘 */
	public static VitualKeyboard keyboard = new VitualKeyboard();

	public static long playTimeInMs = 0;

	public static int sFxDeltaTime = 0;// 帧时间(fx格式)
	public static byte FPS = 21;// 帧率
	public static int FRAME_TIME = 1000 / FPS;// 帧间隙

	private static final String[] attackModeImage = { "zdhp", "zddw", "zdgh" };// ui页绘制的图片, 国家模式暂无图片

	public static GuildScript gscript = null;
	public static SmartGuidingLevelUpScript slscript = null;
	public static SmartGuidingMapScript smscript = null;

	public static boolean showDebugInfo = false;

	static int FX_SCREEN_EFFECT_TIME = 75;

	/**
	 * Milliseconds since globalAnimCounter last advanced.
	 */
	int animationTimer = 0;
	private int frameTick = 0;
	private boolean playLogoSound = false;
	/**
	 * Logo fade level from 0 to 10, set by updateLogoState and read by paintUiLayer.
	 */
	int alpha = 0;
	public int npcOffset = 0;
	private boolean showJiaoXueOnce = false;
	private boolean hasJiaoxuePop = true;
	public byte showSkillScreenHelpCount = 0;
	public byte showTaskScreenHelpCount = 0;
	public byte showMakeScreenHelpCount = 0;
	public byte showStoreScreenHelpCount = 0;
	private Updater onlineResUpdater = null;
	private final int quickGridInteral = 23;
	GameMap map = null;
	StopWatch gainItemTimer = new StopWatch();
	GameImage expBorderImage = null;
	private int fxPkModeTimer = 0;
	private GameImage radarBorderImage = null;
	/**
	 * Each click area is {x, y, width, height} in UI coordinates. mapClickArea is filled by
	 * initialize, headClickArea is changed there for HUD version 1, and teamClickArea is rebuilt
	 * on every press.
	 */
	int[] mapClickArea = new int[4];
	int[] headClickArea = { 0, 0, 164, 72 };
	int[] teamClickArea = { 2, 170, 45, 30 };
	GameImage logoImage = null;
	private int fxTimer = 0;
	private boolean loadStart = false;
	public boolean tempRefreshThreadRun = true;
	/**
	 * While below FX_SCREEN_EFFECT_TIME, paintScene advances it and shakes the camera once it is
	 * positive; startScreenEffect sets it to -100.
	 */
	int fxScreenEffectTimer = FX_SCREEN_EFFECT_TIME;
	/**
	 * One packet object reused for every received message (see createPacket).
	 */
	SinglePacket singlePacket = null;
	private boolean showNoticeOnce = false;
	StopWatch pingStartTimer = new StopWatch();
	StopWatch pingDelayTimer = new StopWatch();
	StopWatch pingBeginTime = new StopWatch();
	boolean isPingTime = true;
	/**
	 * Ping level from 0 to 4, derived in updatePingDisplay from netDelay clamped to 4000.
	 */
	public int netDelayLevel = 0;
	public int netDelay = 200;
	SoundScript soundScript = new SoundScript();
	/**
	 * Touch area for the game scene; only presses inside it reach the player as move or target
	 * input.
	 */
	int[] sceneTouchArea = new int[4];
	Vector debugVector = new Vector();
	ASpriteInstance gainItemAnimation;
	public ASpriteInstance touchAnimation;

	/**
	 * Builds the long-lived client state: fonts, effect animations and a placeholder level-1 role,
	 * which is replaced once a real role is read. It also loads skill data and the saved local
	 * record, whose game settings replace the default sGameSetting.
	 */
	private MyCanvas() {
		gainItemAnimation = ASpriteInstance.createOverAllASpriteInstance("effect/effect_76", 0, 0);
		touchAnimation = ASpriteInstance.createOverAllASpriteInstance("effect/effect_77", 0, 0);

		/** 加载数字字体 */
		panelFont = new DigitFont("uires/ashuzisS");
		digitFontSmall = new DigitFont("uires/ashuzixiao");
		digitFontSmall.NUMBER_SPACE = -2;
		digitFontLarge = new DigitFont("uires/ashuzi_gongjida");
		digitFontLarge.NUMBER_SPACE = -2;
		digitFontSmallEnemy = new DigitFont("uires/ashuzi_gongjixiao");
		digitFontSmallEnemy.NUMBER_SPACE = -2;
		digitFontLargeEnemy = new DigitFont("uires/ashuzi_gongjida");
		digitFontLargeEnemy.NUMBER_SPACE = -3;

		frameTime.startTime();
		// A placeholder role, so that HUD and input code never see a null player before the role
		// list arrives.
		player = new MyRole(0, 1, 1, "");
		player.initialize("", 1, 1, 1, 1, 1, 1, 1, 1);
		player.maxExperience = 100;

		/** 设置人物初始状态 */
		player.setState(Role.STATE_STAND);

		/** 加载技能数据表 */
		SkillData.loadSkillLua();
		
		objectManager = ObjectManager.getInstance();

		// CtrlManager observes bag and equipment, so screens can refresh when their contents
		// change.
		Bag.getInstance().addObserver(CtrlManager.getInstance());
		Equipment.getInstance().addObserver(CtrlManager.getInstance());
		logoImage = GameImage.createScreenGameImageFalse("uires/clogo00");
		gainItemTimer.startTime();
		miniMapBuffer = new ImageEx(GameMap.MINI_MAP_SIZE_X, GameMap.MINI_MAP_SIZE_Y);
		//读取版本号
		try {
			// If reading the package info fails, VERSION_NUMBER keeps "0.0.0" and the split below
			// still finds two parts.
			PackageManager pm = (Global.gGameActivity.getPackageManager());
			final PackageInfo pinfo = pm.getPackageInfo(Global.gGameActivity.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			VERSION_NUMBER = pinfo.versionName;
			System.out.println("VERSION_NUMBER on mycanvas:" + VERSION_NUMBER);
		} catch (final Exception e) {
			System.out.println("读取版本号异常。");
			e.printStackTrace();
		}
		// The version name must have at least two numeric parts: "2.5.1" gives VERSION_NOW 2 and
		// VERSION_OLD 5.
		final String[] version = Utils.splitString(VERSION_NUMBER, '.');
		VERSION_NOW = (short) Integer.parseInt(version[0]);
		VERSION_OLD = (short) Integer.parseInt(version[1]);

		Utils.setRandomSeed(System.currentTimeMillis());
		this.pingStartTimer.startTime();
		testResourceBundle();
		
		//读取本地设置
		RecordManager rm = RecordManager.getInstance("SK2010JKL");
		rm.load();
		RecordData rmsData = rm.getRecord();
		playTimeInMs = rmsData.playTimeInMs;
		showDebugInfo = rmsData.showDebugInfo;
		shortcutLineIndex = rmsData.shortcutLineIndex;
		showJiaoXueOnce = rmsData.showJiaoXueOnce;
		showSkillScreenHelpCount = rmsData.showSkillScreenHelpCount;
		showTaskScreenHelpCount = rmsData.showTaskScreenHelpCount;
		showMakeScreenHelpCount = rmsData.showMakeScreenHelpCount;
		showStoreScreenHelpCount = rmsData.showStoreScreenHelpCount;
		sGameSetting = rmsData.gameSetting;
		// Frame timing follows the saved setting; for example 21 gives FRAME_TIME 47.
		MyCanvas.setFps(MyCanvas.sGameSetting.fps);
	}

	/**
	 * Created on first use; onDestroyApp sets instance back to null, so the next call builds a
	 * fresh controller.
	 */
	public static MyCanvas getInstance() {
		if (instance == null) {
			instance = new MyCanvas();
		}
		return instance;
	}

	public void stopMaiThread() {
		running = false;
	}

	private Thread thread;

	public void startThread() {
		running = true;
		thread = new Thread(this);

		thread.start();
		System.out.println("强制启动主线程！ =============================================");
	}

	public void testResourceBundle() {
		final AssetManager assets = Global.gGameActivity.getAssets();
		final Properties prop = new Properties();
		try (InputStream in = assets.open("i18n/strings_zh_CN.properties")) {
			prop.load(in);
		} catch (final IOException e) {
			e.printStackTrace();
		}
		System.out.println(prop.getProperty("aaa", ""));
	}

	/**
	 * Starts a socket thread that reports to the observer, usually this class's update(). It also
	 * keeps the address and port in static fields. The result is always true.
	 */
	public boolean createLoginSocket(String serverIp, int port, Observer observer) {
		socket = new ThreadSocket(serverIp,port,2, observer);
		socket.start();
		LoginAgainIP = serverIp;
		MyCanvas.port = port;
		return true;
	}

	/**
	 * Handles every complete packet waiting in the receive queue during this frame. If handle
	 * throws, the loop stops and the rest waits for the next frame.
	 */
	public void processMsgData() {
		if (socket != null && socket.receiveQueue.isCurrentPacketFinished()) {
			Packet p = null;
			int i = 0;
			try {
				while (socket != null && socket.receiveQueue.isCurrentPacketFinished()) {
					// createPacket returns the same SinglePacket every time, re-bound to the
					// queue. A packet must not be kept after handle returns, because it is
					// discarded and reused.
					p = createPacket();
					p.readHeader();
					handle(p);

					p.discard();
					i++;
				}
			} catch (final Exception e) {
				e.printStackTrace();
			} finally {
				if (p != null) {
					p.discard();
				}
			}
		}
	}

	/**
	 * Runs each frame before input is used. While a network reply is awaited the pending pointer
	 * is dropped, and the waiting flag is then always cleared, so input returns the next frame.
	 */
	public void resetKey() {
		if (CtrlManager.getInstance().isNetWaiting()) {
			pointerX = -1;//等待服务器消息时屏蔽输入
			pointerY = -1;
		}
		CtrlManager.getInstance();
		CtrlManager.endNetWaiting();//这里要保证总要停止等
	}

	int deltaTime;
	int fxPlayerDeltaTime = sFxDeltaTime;

	/**
	 * Performs exactly one frame; the caller decides how often run() is invoked. Every exception
	 * is caught here, so one failing frame does not end the caller's loop.
	 */
	@Override
	public void run() {
		try {
			// Wall-clock milliseconds since the previous frame; both the fixed-point delta and the
			// play-time total come from it.
			deltaTime = (int) (System.currentTimeMillis() - timeStamp);//逻辑帧每两帧间的时间差

			sFxDeltaTime = Fx32.fxThousandValueOf(deltaTime);
			fxPlayerDeltaTime = sFxDeltaTime;
			/** 限制角色的帧时间，使人物移动速度维持稳定 */
			if (fxPlayerDeltaTime > 25) {
				fxPlayerDeltaTime = 25;
			}

			// Taken right after the delta, so time spent in the rest of this frame counts toward
			// the next frame's delta.
			timeStamp = System.currentTimeMillis();
			playTimeInMs += deltaTime;

			// Must come before the state switch so a pointer blocked by network waiting is not
			// used this frame.
			resetKey();

			animationTimer += deltaTime;
			// The remainder is thrown away rather than carried over. With frames of 47 ms the
			// counter advances every second frame, once the timer passes 83 ms.
			if (animationTimer > 83) {
				globalAnimCounter++;
				globalAnimCounter = globalAnimCounter & 0xFFFF;
				animationTimer = 0;
			}

			//处理从服务器发来的消息包
			processMsgData();

			switch (state) {
			case STATE_LOGO:
				updateLogoState(sFxDeltaTime);
				break;
			case STATE_LOGIN:
				// On the login screens all input goes to the UI, and the pointer is used up at
				// once.
				CtrlManager.getInstance().update(0, 0, pointerX, pointerY, sFxDeltaTime);
				pointerX = pointerY = -1;
				break;
			case STATE_GAME:

				//本地Ping显示程序。
				if (this.pingStartTimer.getTimeElaps() > PING_INTERVAL) {
					// If the delay timer is still running, the previous ping got no reply within
					// the interval. That elapsed time is then recorded as the delay, which
					// updatePingDisplay clamps to level 4.
					if (this.pingDelayTimer.isStarted()) {
						updatePingDisplay();
					}
					RequestMaker.sendReqPing();
					this.pingStartTimer.startTime();
					this.pingDelayTimer.startTime();
				}

				// Counts only until the one-time notice step; -1 stops it.
				if (gonggaoTimer != -1) {
					gonggaoTimer += deltaTime;
				}
				// 768 ms after entering, either the tutorial popup opens once (showJiaoXueOnce is
				// cleared) or showNotice runs. While this timer counts, the level-up guide script
				// below is skipped.
				if (gonggaoTimer > 768) {
					gonggaoTimer = -1;
					if (showJiaoXueOnce) {
						CtrlManager.getInstance().openPopFile(CtrlManager.JIAOXUE_SCREEN);
						showJiaoXueOnce = false;
						hasJiaoxuePop = true;
						CtrlManager.showAlphaOnScene = false;
						CtrlManager.getInstance().prepareSceneBuffer();
					} else {
						showNotice();
					}
				} else if (slscript != null && slscript.isScriptActive()) {
					// The level-up guide advances only while no UI is shown and the player is
					// standing with no auto action; otherwise its timer restarts from 0.
					if (!CtrlManager.getInstance().hasUiDisplaying() && player.getAutoState() == MyRole.AUTO_NONE
							&& player.getState() == Role.STATE_STAND) {
						slscript.update(sFxDeltaTime);
					} else if (slscript.timer != 0) {
						slscript.timer = 0;
					}
				}
				// The map guide starts only after the notice step (gonggaoTimer == -1) and while
				// no UI is open.
				if (smscript != null && gonggaoTimer == -1 && !CtrlManager.getInstance().hasUiDisplaying()) {
					smscript.update(sFxDeltaTime);
				}
				// The free-for-all result waits 768 ms after GC_AWORD_ALLFIGHT_SCORE set the timer
				// to 0, and longer if a UI is open. It is then shown once and the data dropped,
				// which also removes the kill counters from the HUD.
				if (mulRandomArenaData != null && mulRandomArenaData.timer != -1) {
					mulRandomArenaData.timer += deltaTime;
					if (mulRandomArenaData.timer > 768 && !CtrlManager.getInstance().hasUiDisplaying()) {
						mulRandomArenaData.timer = -1;
						mulRandomArenaData.showResult();
						mulRandomArenaData = null;
					}
				}
				/* 开始用虚拟按钮操作人物 */
				if (CtrlManager.getInstance().getCurScreen() == null && CtrlManager.getInstance().getCurrentPopUp() == null)
				{
					{
						/** 优先处理系统菜单按键 */
						final boolean click = keyPressedSystemMenu();

						//按键处理部分   主逻辑
						if (!click) {
							int key = 0;
							// A centred joystick gives key 0; otherwise its direction becomes a
							// key code for the player.
							if (!joystick.getDirection().equals(Vector2dFx.ZERO)) {
								key = joystick.convertToKey();
							}

							// The player gets the capped delta, so movement speed does not jump
							// after a slow frame.
							player.updateKeyPress(key, key, pointerX, pointerY, fxPlayerDeltaTime);

						}
					}
				} else {
					try {
						// With a screen or popup open, input goes to the UI and not to the player.
						CtrlManager.getInstance().update(0, 0, pointerX, pointerY, sFxDeltaTime);
					} catch (final Exception e) {
						e.printStackTrace();
					}
				}

				// A debug entry is dropped on frames where the counter is a multiple of 5, which
				// may be several frames in a row, because the counter changes only every 84 ms or
				// more.
				if (globalAnimCounter % 5 == 0 && !debugVector.isEmpty()) {
					debugVector.remove(0);
				}

				// Checked again because input handling above can leave the game state, for example
				// through onFatalError or changeCharactor, and the modules below must not run
				// after that.
				if (STATE_GAME == state) {
					/* 刷新游戏内各模块 */
					updateTransImage(fxPlayerDeltaTime);
					MessageCenterModel.getInstance().update(sFxDeltaTime);
					updatePlayers(sFxDeltaTime);
					Bag.getInstance().update(sFxDeltaTime);
					Equipment.getInstance().update(sFxDeltaTime);
					effectsManager.update(sFxDeltaTime);
					updateHud(sFxDeltaTime);
					updateTransition(sFxDeltaTime);
					soundScript.update(sFxDeltaTime);
				}
				break;
			case STATE_LOADING:
				// Both flags must be true: login accepted by LC_RETURN_SERVER_ADDR_MSG and base
				// info read by GC_PLAYERBASE_INFO. After a map change they are still true, so the
				// new map is entered on the next frame.
				if (LOG_IN_GAME_SERVER_SUCCESS && PLAYER_READY_TO_PLAY) {
					loadState(STATE_GAME);
				}
				// enterGame blocks for several seconds; resetting the stamp keeps that time out of
				// the next frame's delta and out of playTimeInMs.
				timeStamp = System.currentTimeMillis();
				break;
			case STATE_DESTROY:
				break;
			}

			// 手指操作
			final boolean available = Utils.isPointerPressedReleased(pointerX, pointerY);
			if (available) {
				pointerY = -1;
				pointerX = -1;
			} else if (pointerX != -1 && pointerY != -1) {
				pointerX = pointerX & (~Const.FLAG_POINTER_PRESSED);
				pointerY = pointerY & (~Const.FLAG_POINTER_PRESSED);
			}

			//超过5分钟未收到服务器数据，则判定连接断开
			if (socket != null && socket.isReady() && socket.receiveQueue.lastReadFrameTime != -1) {
				// globalAnimCounter is masked to 16 bits, so a negative difference means it
				// wrapped since the last read. One tick spans at least 84 ms (see run), so the
				// limit is reached at t = 3572 (84 * 3572 = 300048 > 300000).
				int t = globalAnimCounter - socket.receiveQueue.lastReadFrameTime;
				if (t < 0) {
					t += 0x10000;
				}
				if (84 * t > 5 * 60 * 1000) {
					getInstance().onFatalError("服务器无法连接！");
				}
			}

			//根据发包器里的Queue情况发送。
			if (socket != null && socket.isReady()) {
				// Requests queued during this frame are sent together once the socket is ready.
				socket.flushRequestData();
			}

			// 计算FPS
			if (frameTime.getTime() > 1000) {
				frameTime.startTime();
				maxFPS = fps;
				fps = 0;
			} else {
				fps++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets game target frame rate
	 * 
	 * @param FPS
	 *            game frame rate
	 */
	public static void setFps(byte FPS) {
		// FPS must be non-zero. FRAME_TIME is whole milliseconds, so 21 gives 47, not 47.6.
		MyCanvas.FPS = FPS;
		MyCanvas.FRAME_TIME = 1000 / MyCanvas.FPS;
	}

	/**
	 * Presses are ignored during the logo. With a UI shown, the press is mapped into the 800 x 480
	 * UI layout. Otherwise the HUD areas are tested in a fixed order, and only a press inside the
	 * scene area becomes pointer input.
	 */
	public void pointerPressed( int x, int y, Object token )
	{
		if ( state == STATE_LOGO )
		{
			return;
		}
		// Marks that a press started after the last sResetKey, so pointerReleased may treat the
		// next release as a tap.
		pressLive = true;
		// Maps screen pixels into the layout centred on (400, 240): a touch at the screen centre
		// gives (400, 240), and one 100 px to its right with UI_SCALE 2 gives x = 450.
		if ( CtrlManager.getInstance( ).hasUiDisplaying( ) )
		{
			x = ( int ) ( ( x - Const.UI_SCREEN_WIDTH / 2 ) / Const.UI_SCALE + 400.0F );
			y = ( int ) ( ( y - Const.UI_SCREEN_HEIGHT / 2 ) / Const.UI_SCALE + 240.0F );
			pointerX = Const.FLAG_POINTER_PRESSED | x;
			pointerY = Const.FLAG_POINTER_PRESSED | y;
			System.out.println( "press::" + x + "::" + y );
		}
		else
		{
			// |= and not || so the keyboard still sees the press when the joystick has already
			// claimed it.
			boolean handledByUi = joystick.pointerPressed( x, y, token );
			handledByUi |= keyboard.pointerPressed( x, y );
			if ( handledByUi )
			{
				return;
			}

			// The head panel opens the combined bag, equipment and attribute screen.
			if ( Utils.isPointerInArea( x, y, headClickArea[0], headClickArea[1], headClickArea[2], headClickArea[3] ) )
			{
				CtrlManager.getInstance( ).openFile( CtrlManager.BAGANDEQUIPANDROLEATTRIBASE );

				Global.gSoundScript.playEventSound( 100, null );
			}
			else
			{
				// The minimap area opens the info menu with list 69.
				if ( Utils.isPointerInArea( x, y, mapClickArea[0], mapClickArea[1], mapClickArea[2], mapClickArea[3] ) )
				{
					PopupMenu window = ( PopupMenu ) CtrlManager.getInstance( ).openFile( CtrlManager.SELECT_INFO_SCREEN );
					window.setList( 69, -1, "", null );

					Global.gSoundScript.playEventSound( 100, null );
				}
				else
				{
					// The team panel opens the info menu with list 71; isTeamHudPressed is false
					// when not in a team.
					if ( isTeamHudPressed( x, y ) )
					{
						PopupMenu window = ( PopupMenu ) CtrlManager.getInstance( ).openFile( CtrlManager.SELECT_INFO_SCREEN );
						window.setList( 71, -1, "", null );

						Global.gSoundScript.playEventSound( 100, null );
					}
					else
					{
						// A tap on the task guide text starts path finding for the head task in
						// taskFindPathTable. Nothing happens when the table is empty.
						if ( isTaskGuildPressed( x, y ) )
						{
							TaskDetailSubData tdsd = getCurrentTaskSubData( );
							if ( tdsd != null )
								switch ( tdsd.taskState )
								{
									// State 1 heads for the task's done coordinate on mapID.
									case ( byte ) 0x01 :
										FindPathModel.getInstance( ).findPath( tdsd.mapID, tdsd.doneCoordinateX, tdsd.doneCoordinateY, true );
										break;
									// State 3 heads for the hand-in coordinate on mapID2.
									case ( byte ) 0x03 :
										FindPathModel.getInstance( ).findPath( tdsd.mapID2, tdsd.submitCoordinateX, tdsd.submitCoordinateY, true );
										break;
									default :
										Utils.println( "任务的状态不对：" + tdsd.taskState );
								}
						}
						else
						{
							// Only scene presses are stored for the player, converted from screen
							// to view-port pixels.
							if ( Utils.isPointerInArea( x, y, sceneTouchArea[0], sceneTouchArea[1], sceneTouchArea[2], sceneTouchArea[3] ) )
							{
								x = ( int ) ( x / Const.VIEW_PORT_SCALE );
								y = ( int ) ( y / Const.VIEW_PORT_SCALE );

								pointerX = Const.FLAG_POINTER_PRESSED | x;
								pointerY = Const.FLAG_POINTER_PRESSED | y;
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Requires taskGuildText to exist, which cteateMainScrollText ensures; an empty guide text
	 * never counts as a hit.
	 */
	private boolean isTaskGuildPressed( int x, int y )
	{
		return taskGuildText.pointerAerea( x, y ) && taskGuildText.getTextExSize() > 0;
	}
	
	/**
	 * The hit box grows with team size. With two other members it is 100 x 104 at (6, 137); on HUD
	 * version 1 it is 70 x 80 at (0, 70). teamClickArea is overwritten each call.
	 */
	private boolean isTeamHudPressed( int x, int y )
	{
		if ( isTeamPlayer( player.id ) )
		{
			int xx = 6;
			int yy = 137;
			
			teamClickArea[0] = xx;
			teamClickArea[1] = yy;
			teamClickArea[2] = 50 * 2;
			teamClickArea[3] = teamPlayers.size( ) * 26 * 2;
			
			if ( Const.HUD_RES_VERSION == 1 )
			{
				xx = 0;
				yy = 70;
				teamClickArea[0] = xx;
				teamClickArea[1] = yy;
				teamClickArea[2] = 35 * 2;
				teamClickArea[3] = teamPlayers.size( ) * 20 * 2;
			}
			
			return Utils.isPointerInArea( x, y, teamClickArea[0], teamClickArea[1], teamClickArea[2], teamClickArea[3] );
		}
		else
		{
			return false;
		}
	}

	/**
	 * During a UI the drag is mapped like a press and carries the dragged flag, so the UI sees the
	 * current finger position; otherwise only the joystick follows the drag.
	 */
	public void pointerDragged( int x, int y, Object token )
	{
		if ( state == STATE_LOGO )
		{
			return;
		}
		if ( CtrlManager.getInstance( ).hasUiDisplaying( ) )
		{
			x = ( int ) ( ( x - Const.UI_SCREEN_WIDTH / 2 ) / Const.UI_SCALE + 400.0F );
			y = ( int ) ( ( y - Const.UI_SCREEN_HEIGHT / 2 ) / Const.UI_SCALE + 240.0F );

			pointerX = Const.FLAG_POINTER_DRAGGED | x;
			pointerY = Const.FLAG_POINTER_DRAGGED | y;

			System.out.println( "DRAG::" + x + "::" + y );
		}
		else
		{
			joystick.pointerDragged( x, y, token );
		}
	}

	/**
	 * A release reaches the UI only if its press came after the last sResetKey, so a finger lifted
	 * after a screen opened does not tap that screen.
	 */
	public void pointerReleased( int x, int y, Object token )
	{
		if ( state == STATE_LOGO )
		{
			return;
		}
		if ( CtrlManager.getInstance( ).hasUiDisplaying( ) && pressLive )
		{
			x = ( int ) ( ( x - Const.UI_SCREEN_WIDTH / 2 ) / Const.UI_SCALE + 400.0F );
			y = ( int ) ( ( y - Const.UI_SCREEN_HEIGHT / 2 ) / Const.UI_SCALE + 240.0F );

			// After a drag the last dragged position is kept and marked released; otherwise the
			// release point itself becomes the tap.
			if ( Utils.isPointerDragged( pointerX, pointerY ) )
			{
				pointerX |= Const.FLAG_POINTER_PRESSED_RELEASED;
				pointerY |= Const.FLAG_POINTER_PRESSED_RELEASED;
			}
			else
			{
				pointerX = Const.FLAG_POINTER_PRESSED_RELEASED | x;
				pointerY = Const.FLAG_POINTER_PRESSED_RELEASED | y;
			}

			System.out.println( "releasedFFFF::" + x + "::" + y );
		}
		else
		{
			// Outside a UI, and for stale releases, only the joystick is told, so it can
			// re-centre.
			joystick.pointerReleased( x, y, token );
		}
	}

	/**
	 * Called when a screen opens or the map changes; pending input is dropped and pressLive is
	 * cleared until the next real press.
	 */
	public static void sResetKey( )
	{
		pressLive = false;
		pointerX = -1;
		pointerY = -1;
	}
	
	
	/**
	 * Draws the world layer only. paintScene is true when the caller needs the scene behind a UI;
	 * otherwise the scene is skipped while any UI is shown.
	 */
	public void paintGame( Graphics g, boolean paintScene )
	{
		try
		{
			switch ( state )
			{
				case STATE_LOGO :

					// Sounds are preloaded and the logo sound played once, on the first logo frame
					// painted.
					if ( !playLogoSound )
					{
						playLogoSound = true;
						Global.gSoundScript.preload( );

						Global.gSoundScript.playEventSound( 4, null );
					}
					break;

				case STATE_GAME :
					if ( !CtrlManager.getInstance( ).hasUiDisplaying( ) || paintScene )
					{
						paintScene( g );
					}
					
					// The hurt border is drawn even when the scene was skipped.
					paintHurtFlicker( g );
					break;

				default :
					break;
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}
	}
	
	public void showNotify( )
	{

	}

	/**
	 * Drops any pending pointer when the view is hidden, so a press is not replayed on return.
	 */
	public void hideNotify( )
	{
		pointerY = -1;
		pointerX = -1;
	}

	/**
	 * Handles GC_CHANGE_MAP. It opens the loading screen and clears the objects of the old map,
	 * then reads the new map id, spawn point, name, file id and portal list. The actual load
	 * happens later through run(), where STATE_LOADING calls enterGame with currentMapFileId.
	 */
	public void onChangeMap( Packet packet )
	{
		// for 切换地图
		startLoading( );
		setLoadingInfo( 30, "检查更新" );

		// Input from the old map must not act on the new one.
		sResetKey( );

		// 清理工作
		freeGameObjects( );

		// After the map is destroyed, the sprites for item types 2 and 88 are requested again
		// through getASprite.
		if ( map != null )
		{
			map.destroy( );
			getASprite( 2 );
			getASprite( 88 );
		}

		// The field order must match the server's: int map id, short x, short y, string name,
		// short file id, then the portal count.
		int mapId = packet.readInt( );
		short x = packet.readShort( );
		short y = packet.readShort( );
		currentMapName = packet.readString( );
		currentMapFileId = packet.readShort( );

		// Screens observing this controller are told before the portal list is read.
		CtrlManager.getInstance( ).update( this );
		// A signed byte, so the count is read as at most 127; each portal is short id, short
		// group, short x, short y and a name.
		byte count = packet.readByte( );
		for ( int i = 0; i < count; i++ )
		{
			int protalId = packet.readShort( );
			int groupId = packet.readShort( );
			short x0 = packet.readShort( );
			short y0 = packet.readShort( );
			String name = packet.readString( );
			objectManager.generatePortal( protalId, groupId, x0, y0, name );
		}

		// currentMap changes only after the old monster configuration is cleared.
		objectManager.clearMonsterConfigure( );
		currentMap = mapId;

		player.onChangeMap( x, y );

		// Re-issues path finding toward FindPathModel's target map, with the (0, 0) target and
		// false flag as shown.
		FindPathModel.getInstance( ).findPath( FindPathModel.getInstance( ).targetMapID, 0, 0, false );

	}

	// 进入游戏调一次
	public void enterGame( int mapId )
	{
		// 进入这时，可能有一些资源没清除，如地图文件，所以自己清除
		if ( ActorSelScreen.instance != null )
		{
			// The actor selection screen may still hold its resources when the world is entered.
			ActorSelScreen.instance.destroyActorSel( );
		}

		// Runs inside loadState(STATE_GAME) while state is still STATE_LOADING, and blocks through
		// the setLoadingInfo steps. It frees cached images, sets up the guide scripts, loads the
		// map around the player, builds the HUD and then waits for the progress bar to finish.
		GameImage.cleanMapResources( );
		GameImage.cleanScreenResource( );
		GameImage.cleanBspriteCache( );

		// The guild tutorial script exists only below level 15 and while its stored id is not -1;
		// otherwise it is dropped.
		if ( sGameSetting.guildScriptId != -1 && player.level < 15 )
		{
			if ( gscript == null )
			{
				gscript = new GuildScript( );
				gscript.loadScript( "jiaocheng.properties" );
				gscript.initialize( sGameSetting.guildScriptId );
			}
		}
		else
		{
			gscript = null;
		}

		// 新手引导，注：SmartGuidingMapScript 中的触发引导逻辑要放在这部分逻辑的后面。
		if ( sGameSetting.smartGuidingScriptLevelUpId != -1 )
		{
			if ( slscript == null )
			{
				slscript = new SmartGuidingLevelUpScript( );
				slscript.loadScript( "smartguiding_levelup.properties" );

				// On first creation the script is turned off only when level < currentCmdLevel -
				// 1. With currentCmdLevel 10, a level-9 player keeps it active.
				if ( slscript.isScriptActive( ) )
				{
					if ( slscript.scriptId != -1 )
					{
						slscript.initialize( sGameSetting.smartGuidingScriptLevelUpId );
					}

					if ( player.level < slscript.currentCmdLevel - 1 )
					{
						slscript.setInactive( );
					}
				}
			}
			else
			{
				if ( slscript.scriptId != -1 )
				{
					// For a script that already exists it is active only when level >
					// currentCmdLevel - 1. With currentCmdLevel 10, level 9 turns it off and level
					// 10 turns it on.
					if ( player.level > slscript.currentCmdLevel - 1 )
					{
						slscript.setActive( );
					}
					else
					{
						if ( slscript.isScriptActive( ) )
						{
							slscript.setInactive( );
						}
					}
				}
			}
		}

		// The player is handed to the map before loadMap, and the camera is centred on the
		// player's world position afterwards.
		map = GameMap.getInstance( );

		map.updateObject( player );
		map.loadMap( mapId, sGameSetting.minimapScale );
		map.enableScenenAnimation = sGameSetting.enableScenenAnimation;

		// MYROLE

		player.setAimManager( true );

		map.updateCamera( player.worldPosition.x.intValue( ), player.worldPosition.y.intValue( ) );
		map.addSortedGameObject( player );

		setLoadingInfo( 90, "加载地图" );
		effectsManager.updateScroll( map.camX, map.camY );
		objectManager.updateObjectsInView( );
		objectManager.onMyRoleMove( );
		player.onEnterGame( );

		// Creates hudSprite, which paintMinimap and paintHudInGameLayer need, so it must come
		// before the first HUD paint.
		initHud( );
		// 设置地图线索显示时间
		fxMinimapTimer = 8 * 64;

		// 加载完成
		setLoadingInfo( 100, "finish" );
		// Blocks until the loading thread has shown 100 percent, then resets the progress to 0.
		endLoading( );
		// The notice board is made once per login (LogoScreen sets the flag); openFile(-1) below
		// takes it off the screen again until showNotice.
		if ( needCreateSns )
		{
			needCreateSns = false;
			sns = new SystemNoticeScreen( );
			CtrlManager.getInstance( ).loadData( sns, "36" );
		}
		
		// Closes any screen so the world is visible; showPopBack then brings back a popup that was
		// pending.
		CtrlManager.getInstance( ).openFile( -1 );
		CtrlManager.getInstance( ).showPopBack( );

		// 如果处于战场，直接显示“VS”信息
		if ( player.getArenaState( ) == 3 )
		{
			ArenaAnimationUtil.getInstance( ).setdrawVS( true );
		}
		// Applies the PK mode read from the base info again, so the attack-mode button image
		// matches it.
		setPkMode( pkMode );
		// gonggaoTimer is not -1 only on the first entry after login, when run() still has to show
		// the notice. Later map changes restore path points, the companion and the map guide
		// instead.
		if ( gonggaoTimer != -1 )
		{
			paintWhenLogining( );
		}
		else
		{
			FindPathModel.getInstance( ).reShowFindPathPoint( FindPathModel.getInstance( ).targetTaskID, FindPathModel.getInstance( ).ifFinishorNot );
			
			//组队状态
			player.reStartMyCompanion();

			// 新手引导
			if ( sGameSetting.smartGuidingScriptMapId != -1 )
			{
				if ( smscript == null )
				{
					smscript = new SmartGuidingMapScript( );
					smscript.loadScript( "smartguiding_map.properties" );
					smscript.initialize( sGameSetting.smartGuidingScriptMapId );
				}
				// The map guide timer starts at 0 only on the map of its current command; -1 holds
				// it elsewhere.
				if ( currentMap == smscript.currentCmdMap )
				{
					smscript.timer = 0;
				}
				else
				{
					smscript.timer = -1;
				}
			}
		}
		// 各地图存储不同的快捷键

		keyboard.setShortcutLineIndex( shortcutLineIndex );

		// Sound event 1 receives the map id, so map music can follow the map.
		soundScript.playEventSound( 1, new Integer( mapId ) );

		CtrlManager.getInstance( ).initializeAfterInGameWorld( );
		// After initializeAfterInGameWorld, whose openFile(-1) would close the result screen at once
		if ( tournmentRuesult != null )
		{
			getTournmentResult( );
		}

		Global.gGameActivity.sendUiMessage( 5 );

		System.gc( );

		System.out.println( "成功进入游戏." );
	}

	/**
	 * Opens the result screen with name, score and money, in that order, from
	 * GC_AWORD_ARENA_SCORE. It clears the stored result so it is shown once.
	 */
	private void getTournmentResult( )
	{
		TournamentResult tr = ( TournamentResult ) CtrlManager.getInstance( ).openFile( CtrlManager.TOURNAMENT_RESULT );
		tr.setTitleName( tournmentRuesult[0], tournmentRuesult[1], tournmentRuesult[2] );
		tournmentRuesult = null;
	}
	  
	/**
	 * Routes one received packet. CtrlManager is told the header first and may consume the packet;
	 * otherwise the header switch handles it. The reading order inside each case must match the
	 * server exactly, because fields have no tags. Every path returns true.
	 */
	public boolean handle(Packet p)
	{
		short header = p.getHeader();
		System.out.println("<<<<开始处理消息：" + header + " 大小："
				+ p.getPacketSize());

		CtrlManager.getInstance().notifyPacketReceived(header);
		
		if (CtrlManager.getInstance().handle(p)) return true;
		
		switch (header)
		{ 
		// Login-time replies go to loadingProcessMsg, which acts on them only while loading.
		case Def.LC_CREATE_ACCOUNT_MSG:
		case Def.LC_RETURN_SERVER_ADDR_MSG:
		{	
			loadingProcessMsg(p);
			return true;
		}
		case Def.LC_VISITOR_REG_MSG: {
			onVisitorRegMsg(p);
			return true;
		}
		case Def.LC_VERSION_ERROR: {
			// 错误消息
			String mes = p.readString();
			onFatalError(mes);
			return true;
		}
		// Only the login state byte matters; 0 ends the session.
		case Def.LG_RELOGIN_GAME:
		{
			p.readShort();// loginResult
			byte loginState = p.readByte();
			if (loginState == 0)
			{
				onFatalError("网络连接失败");
			}
			return true;

		}
		case Def.GC_RET_ALL_ROLE:
		{
			loadingProcessMsg(p);
			return true;
		}
		// The base info of the own role is the last step before the world can be entered. It sets
		// PLAYER_READY_TO_PLAY for run(), and its fields must be read in exactly this order.
		case Def.GC_PLAYERBASE_INFO: {
			// 初始化地图
			AbstractImage.cleanAllObject();
			player.asprite = Role.loadRoleAnimation(player.suiteId,
					player.profession, true);

			int bloodMax = p.readInt();
			int blood = p.readInt();

			int magicMax = p.readInt();
			int magic = p.readInt();

			int mapId = p.readInt();

			short x = p.readShort();
			short y = p.readShort();
			
			currentMapName = p.readString();//地图名称
			
			currentMapFileId = p.readShort();
			
			byte direction = p.readByte();

			int exp = p.readInt();
			int maxExperience = p.readInt();

			int gold = p.readInt();
			int yuanbao = p.readInt();//元宝数量

			short atkSpeed = p.readShort();
			// Move speed is sent as an unsigned byte: a raw byte of -56 becomes 200.
			short moveSpeed = (short) (p.readByte() & 0xFF);
			pkMode = p.readByte();

			byte numPortals = p.readByte();
			for (int i = 0; i < numPortals; i++)
			{
				int pid = p.readShort();
				short nextMapId = p.readShort();
				short portalX = p.readShort();
				short portalY = p.readShort();
				String description = p.readString();
				objectManager.generatePortal(pid, nextMapId, portalX, portalY, description);
			}
			// Shortcut count. Each QuickItemKey reads its own fields and is stored at its quickId
			// in an 18-slot array, which is created only if none exists yet.
			byte shortcut = p.readByte();
			
			if (QuickItemKey.quickKey==null)
			{
				QuickItemKey.quickKey = new QuickItemKey[18];
			}
			
			for (int i = 0; i < shortcut; i++)
			{
				QuickItemKey quickItemKey = new QuickItemKey();
				quickItemKey.handle(p);
				QuickItemKey.quickKey[quickItemKey.quickId] = quickItemKey;

			}
			keyboard.initSkillButtons();

			// Flags for the message center model.
			byte flags = p.readByte();
			MessageCenterModel.getInstance().setFlags(flags);

			String titleName = p.readString();//称号名
			byte evil = p.readByte();// 邪恶值
			byte vipLevel = p.readByte();//vip等级
			// 坐骑显示模型skinId
			short horseModelId = p.readShort();
			// 坐骑动作类型animationId
			short horseAnimationId = p.readShort();
			
			// When it is non-zero, the companion fields follow the horse ids at the end of the
			// packet.
			byte companionSuitID = p.readByte();

			// The name and level come from the role picked in the role list; the packet supplies
			// position, direction, HP and MP.
			player.initialize(player.name, player.level,
					x, y,
					direction, blood, magic, bloodMax, magicMax);
			player.isDrawName = true;

			player.curExperience = exp;
			player.maxExperience = maxExperience;
			player.getProperty().silverCoin = gold;
			player.yuanbao = yuanbao;

			player.atkSpeed = atkSpeed;
			player.moveSpeedNorm = moveSpeed;
			 
			// Auto-fight repeats at the attack speed, converted by the same
			// millisecond-to-fixed-point call as frame times.
			MyRole.fxAutoFightInterval = Fx32
					.fxThousandValueOf(atkSpeed);
			// A title of "0" means the role has no title.
			if (!titleName.equals("0"))
			{
				player.titleName = titleName;
				player.getProperty().socialityTitle = titleName;
			}
			 player.evil = evil!=0;
			 player.vipLevel = vipLevel;
			 
			 player.setNameLength();
			if (companionSuitID != 0)
			{
			    //英雄侠侣id
			    byte companionId = p.readByte();
			    byte companionPalette = p.readByte();
			    String companionName = p.readString();
				byte companionQuelity = p.readByte();
				byte companionLingXing = p.readByte();
				byte companionEvolution = p.readByte();
				player.startMyCompanion(companionName, companionSuitID,
						companionQuelity, companionPalette, companionLingXing, companionEvolution, companionId);
			}

			  // A horse model id of 0 means not riding.
			  if (horseModelId != 0) {
				  player.onRideOn(moveSpeed, horseModelId,
							horseAnimationId, -1, -1);
			  }

			SkillData.addNormalAttackData(player);
			currentMap = mapId;
			setLoadingInfo(30, "检查更新");
			cteateMainScrollText();
			// Together with LOG_IN_GAME_SERVER_SUCCESS this lets run() enter the game on the next
			// loading frame; showNoticeOnce lets the notice board open once.
			PLAYER_READY_TO_PLAY = true;
			showNoticeOnce = true;
			
			return true;

		}
		case Def.GC_OBJECT_STATE: {
			// 显示隐藏对象消息
			objectManager.onObjectState(p);
			return true;

		}

		case Def.GC_PLAYER_MOVE: {
			objectManager.onRoleMove(p);
			return true;

		}

		case Def.GC_UPDATE_OBJECT: {
			objectManager.onUpdateObject(p);
			return true;
		}

		case Def.GC_UPDATE_SENCE_OBJECT: {
			objectManager.onUpdateSceneObject(p);
			return true;
		}

		// 玩家移动后与服务端不同步，修正实际座标
		case Def.GC_RESTORE_PLAYER_POS: {
			objectManager.onRestorePlayerPos(p);
			return true;
		}
		case Def.GC_UPDATE_SELF_TO_OTHER: {
			objectManager.onUpdateSelfToOther(p);
			return true;
		}
		case Def.GC_MONSTER_MOVE: {
			objectManager.onMonsterMove(p);
			return true;
		}

		case Def.GC_CURHPMPSPAP: {
			objectManager.onCurrentHpMp(p);
			return true;
		}

		case Def.GC_PLAYER_CHAT:

		case Def.GC_EXAM_PLAYER_ACK: {
			// 聊天消息
			chatModel.handle(p);
			return true;
		}

		case Def.GC_PLAYER_ADDEXP: {
			// 玩家增加经验
			int expGot = MyCanvas.player.onPlayerAddExp(p);
			// The experience gain floats over the player in the small digit font with palette 3.
			displayPlayerHeadUpInfo("A"+expGot, digitFontSmall, 3,
					MyCanvas.player.worldPosition);
			
			return true;

		}
		case Def.GC_PLAYER_LEVELUP: {
			// 升级
			int id = p.readInt();
			// Only packets about the own player carry max experience and skill points; for other
			// roles only the level is read.
			byte level = p.readByte();
			if (id == player.id) {
				HelperModel.getInstance().curLvl = level;

				int maxExp = p.readInt();
				byte skillPoints = p.readByte();

				MyCanvas.player.onPlayerLevelUp(level, maxExp, skillPoints);
				// On level-up the guide script is switched on once level > currentCmdLevel - 1;
				// the early return skips nothing else.
				if (slscript!=null && slscript.isOver() == false) {

					 if (MyCanvas.player.level > slscript.currentCmdLevel - 1) {
						slscript.setActive();
						return true;
					} else if (slscript.isScriptActive()) {
						slscript.setInactive();
					}
				}
			} else {
				// Another role may not be loaded on this client; then the level change is ignored.
				Role player = (Role) objectManager
						.findObjectById(id);
				if (player != null)
					player.onPlayerLevelUp(level, 0, 0);
			}
			
			return true;

		}

		case Def.GC_REQ_PROP: {
			// 更新角色属性
			addMyRoleProperties(p);
			return true;
		}

		case Def.GC_CHANGE_MAP: {
			onChangeMap(p);
			return true;
		}
		case Def.GC_PLAYER_DEAD_INFO: {
			// 玩家死亡
			onPlayerDeadInfo(p);

			return true;
		}

		// The text floats over the player in red; it is also passed to addResponseToBag, which may
		// show it as a popup.
		case Def.GC_SENCE_COMMON: {
			String info = p.readString();
			HudHeadUpwardInfo hurtEffect = new HudHeadUpwardInfo(info,
					Const.fontSmall, 0xff0000, 80,
					FX_HUD_DISPLAY_TIME_PLAYER_HEAD_UP_INFO);
			effectsManager.addEffects(hurtEffect, 
					player.worldPosition.x.intValue(),
					player.worldPosition.y.intValue()+Const.fontSmallHeight-
					MyCanvas.player.height * Const.IMAGE_SCALE);
			
			addResponseToBag(info);
			return true;
		}
		
		// Header 4507 has no named constant here but shares the plain-text popup handling.
		case Def.GC_GAME_INFO_MSG:
		case 4507:
		case Def.GC_PET_COMMON_MSG:
		{
			String msgInfo = p.readString();
			CtrlManager.openWaittingPopUpBox(msgInfo);
			return true;
		}
		// Nothing is read here; the break hands the packet to FindPathModel after the switch.
		case Def.GC_ACK_SEARCH_MAP_PATH: {
			// 交由下方的寻路模块处理
			break;
		}
		case Def.GC_LOCK_OBJECT: {
			int groupId = p.readInt();

			byte lockState = p.readByte();

			objectManager.setResItemLockstate(groupId, 
					lockState==0);
			
			return true;
		}
		
		case Def.GC_PALYER_RELOGIN: {
			onFatalError("重复登录，你已经被强制下线！");
			return true;
		}
		 
		// The result byte indexes the message table: 1 means switched, 2 means refused, 0 gives an
		// empty message.
		case Def.GC_PLAYER_ACK_CHANGE_PKMOD: {// 攻击模式
			int pkModeValue = p.readByte();
			setPkMode(pkModeValue);
			String[] messages = { "", "攻击模式已切换！", "攻击模式无法切换!" };
			byte resultIndex = p.readByte();
			createMoveString(messages[resultIndex], player,
					0xFF0000, 0);
			return true;
		}
		case Def.GC_CHANGE_PK_MOD: {
			int pkModeValue = p.readByte();
			setPkMode(pkModeValue);
			return true;
		}
		case Def.GC_PLAYER_EVIL_STATE: {// 设置对象的pk状态
			objectManager.onPlayerEvilState(p);
			return true;
		}
		case Def.GC_ACC_CHANGE_RES: {
			onAccountChangeResult(p);
			return true;
		}
		case Def.GC_UPDATE_HPEP:// 血值/ep值
		{
			onDisplayHpEp(p);
			return true;
		}
		case Def.GC_TRANSPOT_INFO: {
			onGcTranspotInfo(p);
			return true;
		}
		case Def.GC_TRANSPORT_LIST: {
			// The current screen is remembered so the transport menu can return to it.
			ScreenBase shown = CtrlManager.getInstance().getCurScreen();
			PopupMenu popMenu = (PopupMenu) CtrlManager.getInstance().openFile(CtrlManager.SELECT_INFO_SCREEN);
			popMenu.setList(5, -1, "", null);
			popMenu.setPreviousScreen(shown);
			popMenu.handle(p);
			return true;
		}
		// The notice board exists only after enterGame has created it; earlier notices are only
		// logged.
		case Def.GC_SYS_NOTICE_MENU:
		case Def.GC_SYS_NOTICE: {
			if (sns != null) {
				sns.handle(p);
				return true;
			}
			System.out.println("警告：公告版未初始化，公告消息被忽略。");
			return true;
		}
		// A ping reply sets the delay from pingDelayTimer and resets that timer, so run() does not
		// record a timeout.
		case Def.GC_RES_PING: {
			isPingTime = true;
			updatePingDisplay();
			return true;
		}
		case Def.GC_PLAYER_SAMEMAP_RELIVE: {
			player.onReliveSameMapPos(p);
			return true;
		}
		case Def.GC_OBJ_START_SPELLSKILL: {
			objectManager.onObjectStartSpellSkill(p);
			return true;
		}
		case Def.GC_OBJ_SPELL_DMG: {
			onObjSpellDmg(p);
			return true;
		}
		case Def.GC_OBJ_OWNER: {
			objectManager.onObjOwner(p);
			return true;
		}
		case Def.GC_OBJ_CHANT: {
			objectManager.playChantPlaySkill(p);
			return true;
		}
		case Def.GC_OBJ_CD: {

			// The cooldown type byte applies to every skill id and time pair that follows.
			byte cdType = p.readByte();
			byte numCds = p.readByte();
			for (int j = 0; j < numCds; j++) {
				int skillID = p.readInt();
				int coldTime = p.readInt();
				System.out.println("coldTime::" + coldTime + "skillID:::"
						+ skillID);
				QuickItemKey.setColdTime(cdType,
						skillID, coldTime);
				
			}
			return true;
		}
		case Def.GC_CREATE_BUFF: {
			int playerID = p.readInt();
			int buffid = p.readInt();
			short buffIndex = p.readShort();
			GameObject obj = objectManager
					.findObjectById(playerID);
			if (obj != null)
				obj.addBufferIcon(buffid, buffIndex);
			return true;
		}

		case Def.GC_OBJ_BUFF_START: {
			ObjectManager.getInstance().displaySkillBuffer(p);
			return true;
		}

		// The serial buffer animation stops only when this buff's display id is the one
		// displaySkillHurtEffects stored on the object.
		case Def.GC_OBJ_BUFF_END: {
			int player_id = p.readInt();
			int buff_id = p.readInt();
			int display_id = p.readShort();
			GameObject object = objectManager
					.findObjectById(player_id);
			if (object != null) {
				object.removeBufferIcon(buff_id);
				if (object.bufferdisplayID == display_id
						&& null != object.hurtASpriteBuffer) {
					object.hurtASpriteBuffer.setMaxPlayTime(0);
				}

			}

			return true;
		}

		case Def.GC_OBJ_SKILL_STATE: {
			objectManager.playerSkillState(p);
			return true;
		}
		case Def.GC_BREAK_SKILL: {
			objectManager.onBreakSkill(p);
			return true;
		}
		case Def.GC_BREAK_COMPANION_SPELL: {
			objectManager.onBreakSpell(p);
			return true;
		}
		case Def.GC_GAIN_MONEY: {
			onGainMoney(p);
			return true;
		}
		case Def.GC_GAIN_ITEM: {
			onGainItem(p);
			return true;
		}

		case Def.GC_ACK_PACKAGE:
		case Def.GC_ITEM_ERROR:
		case Def.GC_MOVE_ITEM:
		case Def.GC_UPDATE_KEEP_INFO: {
			BagEquipmentHandle(p);
			return true;
		}
		case Def.GC_CURR_MONEY: {
			p.readInt();
			return true;
		}
		case Def.GC_UPDATE_ITEM: {
			Bag.getInstance().handle(p);
			return true;
		}
		case Def.GC_DEL_ITEM: {
			Bag.getInstance().handle(p);
			return true;
		}
		case Def.GC_ACK_ITEM_DETAIL: {
			BagEquipmentHandle(p);
			return true;
		}
		// Enlarging the bag is followed by a refresh of any screen that observes the bag.
		case Def.GC_MAXPACKAGE_SIZE_2532: {
			byte cap = p.readByte();
			Bag.getInstance().enlarge(cap);
			CtrlManager.getInstance().update(Bag.getInstance());
			return true;
		}
		case Def.GC_ITEM_TIME_OVERDUE_2536: {
			onItemExpireReturn(p);
			return true;
		}
		case Def.GC_ACTIVE_NOTICE: {
			renewItem(p);
			return true;
		}
		case Def.GC_AUTO_SETHOTKEY: {
			settingShortcut(p);
			return true;
		}
		case Def.GC_UPDATE_SKILLKEY: {
			updateAutoShortcut(p);
			return true;
		}
		case Def.GC_ACK_BOX_ITEM: {
			BoxScreen bs = (BoxScreen) CtrlManager.getInstance().openFile(CtrlManager.BOX_SCREEN);
			bs.handle(p);
			return true;
		}
		// Only results 3 to 5 show a message; the break also hands this packet to FindPathModel
		// after the switch.
		case Def.GC_REQ_PICK_RES: {
			switch (p.readByte()) {
			case 3:
				CtrlManager.openWaittingPopUpBox("背包已满");
				break;
			case 4:
				CtrlManager.openWaittingPopUpBox("该物品已不存在");
				break;
			case 5:
				CtrlManager.openWaittingPopUpBox("被打断");
				break;
			default:
				break;
			}
			break;
		}

		case Def.GC_CLICK_NPC_ACK: {
			// 与NPC进行交互
			onTalkWithNpc(p);
			return true;
		}
		// npc任务状态
		case Def.GC_UPDATE_NPC_STATE: {
			// NPCs outside the loaded area are not found, and their task marker update is dropped.
			int npcID = p.readInt();
			byte npcTaskType = p.readByte();
			NPC npc = (NPC)ObjectManager.getInstance().findObjectById(npcID);
			if (npc!=null){
			npc.setNPCTaskType(npcTaskType);		
			}
			return true;
		}
		case Def.GC_UPDATE_NPC_TASK_INFO: {
			// Task info outside the task detail screen still feeds the HUD task guide.
			new TaskDetailModel().handle(p);
			return true;
		}
		case Def.GC_ACK_TASK_DLG:
		{
			String strContent = p.readString();
	
			NPCDialog nd = (NPCDialog) CtrlManager.getInstance().openNPCDialog(this, null,
					new String[]{strContent});
			nd.setNpc();
			return true;
		}
		case Def.GC_RES_TRADE:
		case Def.GC_TEAM_RES_JOIN:
		case Def.GC_NEW_MAIL:
		case Def.GC_UNION_INVITE: {
			MessageCenterModel.getInstance().handle(p);
			return true;
		}
		case Def.GC_TRADE_INFO: {
			String tradeInfo = p.readString();
			CtrlManager.openWaittingPopUpBox(tradeInfo);

			return true;
		}
		case Def.GC_CREATE_TRADE: {
			// 有其他对象请求交易消息
			int playerID = p.readInt();
			String playerName = p.readString();
			TradeScreen ts = (TradeScreen) CtrlManager
					.getInstance().openFile(CtrlManager.TRADESCREEN);
			ts.setTradeName(playerID, playerName);
			return true;
		}
		case Def.GC_CHANGE_SHOW: {
			objectManager.onChangeShow(p);
			return true;
		}
		case Def.GC_TEAM_UPDATE:
		{
			onUpdateTeam(p);
			return true;
		}

		case Def.GC_TEAM_RES:
		{
			onTeamResponse(p);
			return true;
		}
		case Def.GC_ACK_TASK_DES: {
			ThingsToDoScreen tts = CtrlManager.getInstance().taskScreenInstance;
			if (tts != null) {
				TaskListModel model = tts.curTaskListModel;
				if (model != null) {
					model.handle(p);
				}
			}
			return true;
		}
		case Def.GC_ACK_TASK_ITEM_DETAIL: {
			lookUpAwardItem(p);
			return true;
		}
		case Def.GC_TRACE_TASK_INFO: {
			taskHitMonterDisplay(p);
			return true;
		}
		case Def.GC_TASK_FINISH: {
			// 任务完成
			int taskId = p.readInt();
			// The task is recorded as finished before its hand-in path points are shown and
			// listeners are told about event 3.
			HelperModel.getInstance().addFinishedTask(taskId);
			FindPathModel.getInstance().reShowFindPathPoint(taskId, false);
			onTaskEvent(taskId, 3);
			if (gscript != null) {
				gscript.onTaskEvent(taskId, 3);
			}
			return true;
		}
		case Def.GC_FB_COMMON_MSG: {
			String msg = p.readString();
			CtrlManager.openWaittingPopUpBox(msg);
			MyCanvas.player.setExitLock();

			return true;
		}
		// On success the new title follows; otherwise the title is cleared, and a role that is not
		// loaded is skipped.
		case Def.GC_PLAYER_CHG_DGN: {
			// 其他玩家称号变更
			int roleID = p.readInt();
			byte suc = p.readByte();
			if (suc == 1) {
				String roleTitleName = p.readString();
				Role otherPlayer = (Role) objectManager.findObjectById(roleID);
				if (otherPlayer != null) {
					otherPlayer.titleName = roleTitleName;
				}
				return true;
			}
			Role otherPlayer = (Role) objectManager.findObjectById(roleID);
			if (otherPlayer != null) {
				otherPlayer.titleName = null;
			}
			return true;
		}
		case Def.GC_REQ_BATTLE_ACK:
		case 4053:
		case Def.GC_SEND_BATTLE_MEMBER:
		case Def.GC_ARENA_COMMON_MSG:
		case Def.GC_ARENA_CONDITION:
		case Def.GC_SEND_HANDLE_TIME: {
			ArenaModel.getInstance().handle(p);
			return true;
		}
		// The result is stored and shown only when the world is next entered (see
		// getTournmentResult). Only a win carries money.
		case Def.GC_AWORD_ARENA_SCORE: {
			// 竞技场比赛结果
			byte result = p.readByte();
			String arenaName = "";
			int score = 0;
			int getMoney = 0;
			switch (result) {
			case 0:
				arenaName = "比赛失败";
				// The score is an unsigned short: a raw -1 shows as 65535.
				score = p.readShort() & 0xFFFF;
				Global.gSoundScript.playEventSound(106, null);
				break;
			case 1:
				arenaName = "比赛胜利";
				score = p.readShort() & 0xFFFF;
				getMoney = p.readInt();
				Global.gSoundScript.playEventSound(105, null);
				break;
			case 2:
				score = p.readShort() & 0xFFFF;
				arenaName = "比赛平局";
				Global.gSoundScript.playEventSound(105, null);
				break;
			default:
				break;
			}
			tournmentRuesult = new String[] { arenaName, "" + score, "" + getMoney };
			return true;
		}
		// The time field is in milliseconds and is passed on in seconds. State 3 starts the fight
		// timer and the VS banner, 2 the pre-fight countdown, 4 the end animation, and 5 clears
		// the arena state; 0 only confirms signup.
		case Def.GC_ARENA_STATE: {
			// 竞技场状态
			byte arenaState = p.readByte();
			int second = p.readInt();
			player.setArenaState(arenaState);
			if (arenaState == 3) {
				ArenaModel.getInstance().arenaState &= ~2;
				ArenaModel.getInstance().myWatch.setWatchText("");
				ArenaModel.getInstance().myWatch.drawMid(false);
				ArenaModel.getInstance().myWatch.setTotalTime(second / 1000);
				ArenaModel.getInstance().myWatch.setStartTime();
				ArenaAnimationUtil.getInstance().setdrawVS(true);
			} else if (arenaState == 2) {
				ArenaModel.getInstance().myWatch.setWatchText("");
				ArenaModel.getInstance().myWatch.drawMid(false);
				ArenaAnimationUtil.getInstance().setSecond(second / 1000);
				ArenaAnimationUtil.getInstance().arenaStart();
			}
			if (arenaState == 4) {
				ArenaModel.getInstance().myWatch.setTotalTime(0);
				ArenaModel.getInstance().myWatch.resetTime();
				ArenaAnimationUtil.getInstance().setSecond(second / 1000);
				ArenaAnimationUtil.getInstance().arenaStart();
				ArenaAnimationUtil.getInstance().setEndArena(true);
				return true;
			}
			if (arenaState == 5) {
				player.setArenaState(-1);
				ArenaModel.getInstance().setRoleArenaState(player.getArenaState());
				ArenaAnimationUtil.getInstance().resetTime();
				return true;
			}
			if (arenaState == 0) {
				CtrlManager.openWaittingPopUpBox("竞技场报名完成.");
			}
			return true;
		}
		// Used only in game: the result is shown by run() 768 ms after the timer is set to 0.
		case Def.GC_AWORD_ALLFIGHT_SCORE: {
			int killingGainMoney = p.readInt();
			int killedGainMoney = p.readInt();
			if (state == STATE_GAME) {
				if (mulRandomArenaData == null) {
					mulRandomArenaData = new MulRandomArenaData();
				}
				mulRandomArenaData.killingGainMoney = killingGainMoney;
				mulRandomArenaData.killedGainMoney = killedGainMoney;
				mulRandomArenaData.timer = 0;
			}
			return true;
		}
		// The counters are present only when the show flag is 0. They are kept as strings, ready
		// for panelFont in paintHudInGameLayer.
		case Def.GC_KILL_INFO: {
			if (mulRandomArenaData == null) {
				mulRandomArenaData = new MulRandomArenaData();
			}
			mulRandomArenaData.ifShow = p.readByte();
			if (mulRandomArenaData.ifShow == 0) {
				mulRandomArenaData.killCount = Integer.toString(p.readInt());
				mulRandomArenaData.chainKillCount = Integer.toString(p.readInt());
				mulRandomArenaData.killedCount = Integer.toString(p.readInt());
			}
			return true;
		}
		case Def.GC_CRAPBOX_ITEM:
		case Def.GC_ACK_CRAPITEM_DETAIL:
		{
			TeamItemDropScreen tid = (TeamItemDropScreen) CtrlManager
					.getInstance().openFile(CtrlManager.TEAM_ITEM_DROP_SCREEN);
			tid.handle(p);
			return true;
		}
		// A guild id of 0 means no guild, and then no name or position follows.
		case Def.GC_UNION_CHANGE: {
			// 帮会信息
			player.guildId = p.readInt();
			if (player.guildId != 0) {
				player.guildName = p.readString();
				player.guildPosition = p.readByte();
				return true;
			}
			player.guildName = null;
			player.guildPosition = 0;
			return true;
		}
		case Def.GC_PLAYER_UNION: {
			onPlayerGuildBroadcast(p);
			return true;
		}
		case Def.GC_GAIN_YUANBAO: {
			player.yuanbao = p.readInt();
			CtrlManager.getInstance().update(player);
			return true;
		}
		case Def.GC_PLAYER_VIP_INFO: {
			objectManager.onPlayerVipInfo(p);
			return true;
		}
		case Def.GC_VIP_SELF_INFO: {
			objectManager.onPlayerSelfInfo(p);
			return true;
		}
		case Def.GC_VIP_DSP: {
			CtrlManager.openWaittingPopUpBox(p.readString());
			return true;
		}
		case Def.GC_PLAYER_RIDEON_4481: {
			objectManager.onPlayerRideOn(p);
			return true;
		}
		case Def.GC_PLAYER_RIDEOFF_4483: {
			objectManager.onPlayerRideOff(p);
			return true;
		}
		case Def.GC_PET_CHANGE_STATE:
		{
			objectManager.onCompanionState(p);
			return true;
		}
		case Def.GC_REQ_PET_PROP:
		case Def.GC_REQ_PET_ADDPROP: {
			addCompanionProperties(p);
			return true;
		}
		case Def.GC_REQ_PETMGR: {
			CtrlManager.getInstance().update(p); // the partner list (PartnerList) reads it
			return true;
		}
		// Fills the shared ItemDetailScreen.saleGameItem in place, after clearing its extra
		// properties, and then refreshes the screens observing it.
		case Def.GC_GOODS_DETAIL: {
			// 寄售物品详情
			String itemDescription = "";
			CtrlManager.getInstance().endLoading();
			p.readByte();
			GameItem oneItem = ItemDetailScreen.saleGameItem;
			oneItem.delitionalProperties();
			oneItem.itemBuySell_LowID = p.readInt();
			oneItem.itemBuySell_HighID = p.readInt();
			oneItem.itemLowID = p.readInt();
			// The icon index is the low 16 bits of the low id: 0x00030012 gives 18.
			oneItem.itemImageIndex = (short) (oneItem.itemLowID & 0xFFFF);
			oneItem.itemHighID = p.readInt();
			oneItem.itemTypeId = p.readInt();
			oneItem.itemName = p.readString();
			oneItem.itemNum = p.readByte();
			oneItem.itemQuality = p.readByte();
			oneItem.itemUseLevel = p.readByte();
			oneItem.itemType = p.readByte();
			oneItem.itemBinding = p.readByte();
			oneItem.itemSalePrice = p.readInt();
			oneItem.itemProfession = p.readByte();
			byte expireType = p.readByte();
			int expire = p.readInt();
			oneItem.setExpireTime(expireType, expire);
			int sellTime = p.readInt();
			oneItem.setSaleTime(sellTime);
			// Types 1 and 9 carry refine, durability, slot, holes and gems, each gem with two
			// property blocks; type 5 carries a colour; type 7 carries horse data. Any other type
			// ends with a description string.
			if (oneItem.getItemType() == 1 || oneItem.getItemType() == 9) {
				oneItem.itemRefinepLevel = p.readByte();
				oneItem.curDurability = p.readShort();
				oneItem.maxDurability = p.readShort();
				oneItem.equipPos = p.readByte();
				oneItem.mosaicMaxHole = p.readByte();
				oneItem.readMosaicHoleColor(p, oneItem.mosaicMaxHole);
				oneItem.additionalProperties(p);
				byte curMosaicNum = p.readByte();
				oneItem.setCurMosaicNum(curMosaicNum);
				for (int i = 0; i < curMosaicNum; i++) {
					oneItem.mosaicItem[i] = new MosaicItem();
					oneItem.mosaicItem[i].mosaicImgIndex = p.readShort();
					oneItem.mosaicItem[i].mosaicName = p.readString();
					oneItem.mosaicItem[i].mosaicHolePos = p.readByte();
					oneItem.mosaicItem[i].additionalProperties(p);
					oneItem.mosaicItem[i].additionalProperties(p);
				}
			} else if (oneItem.getItemType() == 5) {
				oneItem.mosaicColor = p.readByte();
				oneItem.additionalProperties(p);
			} else if (oneItem.getItemType() == 7) {
				oneItem.horseHasRider = p.readByte() != 0;
				oneItem.itemRefinepLevel = p.readByte();
				oneItem.horsePrepareTime = p.readUnsignedShort();
				oneItem.horseCanRefine = p.readByte() != 0;
				oneItem.additionalProperties(p);
			} else {
				itemDescription = p.readString();
			}
			oneItem.addSaleGameItemDetail(itemDescription);
			CtrlManager.getInstance().update(oneItem);
			return true;
		}
		case Def.GC_DATE_TIME: {
			HelperModel.getInstance().handleTime(p);
			return true;
		}
		case Def.GC_RES_ASSISTANT_CONTENT: {
			HelperModel.getInstance().handle(p);
			return true;
		}
		// Unknown headers are logged and still reported as handled.
		default:
		{
			System.out.println("警告：消息未处理：" + p.getHeader());
			return true;
		}
		}
		//处理自动寻径消息
		FindPathModel.getInstance().handle(p);
		// Only the cases that break out of the switch arrive here, after FindPathModel has read
		// the packet.
		return true;
	}

    /**
     * Sets one shortcut slot from the server. The index, type and image are read first; an
     * out-of-range index or a missing slot array ends the method before the rest is read.
     */
    public void settingShortcut(Packet p)
    {

        byte shortcutIndex = p.readByte();
        byte shortcutType = p.readByte();
        short shortcutImageIndex = p.readShort();
        if (QuickItemKey.quickKey == null || shortcutIndex < 0
                || shortcutIndex >= QuickItemKey.quickKey.length)
        {
            return;
        }
        QuickItemKey.quickKey[shortcutIndex] = new QuickItemKey();
        QuickItemKey.quickKey[shortcutIndex].type = shortcutType;
        QuickItemKey.quickKey[shortcutIndex].quickId = shortcutIndex;
        QuickItemKey.quickKey[shortcutIndex].imgIndex = shortcutImageIndex;

        // Type 0 is an item slot and carries only a count; any other type carries the skill
        // fields.
        if (shortcutType == 0) // 如果为道具
        {
            short itemNum = p.readShort(); // 道具个数 
            QuickItemKey.quickKey[shortcutIndex].itemNum = itemNum;
        } // 如果为技能
        else
        {

            int skill_id = p.readInt();
            byte skill_type = p.readByte();
            short skill_display_id = p.readShort();
            byte aimType = p.readByte();
            short atkDistance = p.readShort();
            byte skillScopeType = p.readByte();
            short usedMP = p.readShort();


            QuickItemKey.quickKey[shortcutIndex].displayID = skill_display_id;
            QuickItemKey.quickKey[shortcutIndex].itemTypeId = skill_id;
            // The fields are written into the SkillData for this display id, which every user of
            // that display id shares.
            SkillData aSkillData = SkillData.getSkillData(skill_display_id);



            aSkillData.skill_type = skill_type;
            aSkillData.skillID = skill_id;
            aSkillData.skillAimType = aimType;
            aSkillData.skillHitDistance = atkDistance;
            aSkillData.skillRangeType = skillScopeType;
            aSkillData.usedMP = usedMP;
        }

        // Rebuilds the keyboard skill buttons so the new slot shows.
        paintShortCutLine();
    }

    /**
     * Refreshes range and MP cost for the first shortcut that holds this skill id; later slots
     * with the same skill share the SkillData, so stopping there is enough.
     */
    public void updateAutoShortcut(Packet p)
    {
        int skillid = p.readInt();
        short distance = p.readShort();
        short usedMP = p.readShort();
        for (int i = 0; i < QuickItemKey.quickKey.length; i++)
        {
            if (QuickItemKey.quickKey[i] != null && QuickItemKey.quickKey[i].itemTypeId == skillid)
            {

                SkillData aSkillData = SkillData.getSkillData(QuickItemKey.quickKey[i].displayID);

                if (aSkillData != null)
                {
                    aSkillData.skillHitDistance = distance;
                    aSkillData.usedMP = usedMP;
                    return;
                }
            }
        }
    }

    //游戏主逻辑更新

    private void updatePlayers(int fxDeltaTime)
    {
        // Updates the player, then checks the portals: within 2560 a map change is requested,
        // within 25600 the portal name shows. Then the other objects, the map animations and the
        // portal animations are updated.
        int i;
        if (player != null)
        {
            int fxPlayerDeltaTime = fxDeltaTime;
            if (fxPlayerDeltaTime > 25)
            {
                fxPlayerDeltaTime = 25;
            }
            player.update(fxPlayerDeltaTime); // 主角     

            Vector portals = objectManager.portals;
            // No portal check while a change is already under way, so a request is sent only once.
            if (!player.isChangingMap())
            {// 如果主角并不处于切换场景时
                for (i = 0; i < portals.size(); i++)
                {
                    GameObject object = (GameObject) portals.elementAt(i);
                    int dist = player.worldPosition.distanceTrueFx(
                            object.worldPosition.x.fxValue,
                            object.worldPosition.y.fxValue);
                    // Reaching a portal sends CG_CHANGE_MAP and puts the player in the
                    // changing-map state.
                    if (dist <= 2560)
                    {
                        player.setState(Role.STATE_CHANGING_MAP);
                        DataStream p = new DataStream();
                        p.writeHeader(Def.CG_CHANGE_MAP);
                        p.writeInt(player.id);
                        p.writeShort(object.worldPosition.x.intValue());
                        p.writeShort(object.worldPosition.y.intValue());
                        p.flush(socket);
                        // 把角色放到传送点触发范围之外
                        Vector2dFx pos = new Vector2dFx(player.worldPosition);
                        // Pushes the player 2816 from the portal along the line from portal to
                        // player, just outside the 2560 trigger radius, so the same portal is not
                        // hit again.
                        pos.subtract(object.worldPosition);
                        pos.normalize();
                        pos.scaleFx(2816);
                        pos.add(object.worldPosition);
                        player.worldPosition.set(pos);
                        // Only one portal can trigger per frame.
                        break;
                    }
                    else if (dist < 25600)
                    {
                        object.isDrawName = true;
                    }
                    else
                    {
                        object.isDrawName = false;

                    }
                }
            }
            objectManager.update(fxDeltaTime);
            if (map != null)
            {
                map.updateMapObjectASprite(fxDeltaTime, sGameSetting.enableScenenAnimation);
            }

            if (sGameSetting.enableScenenAnimation)
            {
                for (i = 0; i < portals.size(); i++)
                {
                    GameObject object = (GameObject) portals.elementAt(i);
                    object.update(fxDeltaTime);
                }
            }
        }

    }

    /**
     * The item catalogue is clamped to 1 to 10; type 88 uses the skill-icon sheet. This form
     * returns only a prefix.
     */
    public static String getItemSpriteName(int type)
    {
        int ct = GameItem.getItemCatlogByType(type);
        String strId = Utils.fillZero2(Utils.sClampInt(1, ct, 10), 0);
        return type == 88 ? "uires/jinengtubiao_" : "uires/itemicon_" + strId + "_";
    }

    public static String getItemSpriteName(int type, int moduleIndex)
    {
        int ct = GameItem.getItemCatlogByType(type);
        String strId = Utils.fillZero2(Utils.sClampInt(1, ct, 10), 0);
        // The module suffix is the hex of moduleIndex + 0x1000 in upper case: 26 gives "101A",
        // always four digits for indexes 0 to 0xEFFF.
        String moduleStriId = Integer.toHexString(moduleIndex + 0x1000).toUpperCase();
        return type == 88 ? "uires/jinengtubiao_" + moduleStriId : "uires/itemicon_" + strId + "_" + moduleStriId;
    }

    public static String getItemSpriteNameSmall(int type, int moduleIndex)
    {
        int ct = GameItem.getItemCatlogByType(type);
        String strId = Utils.fillZero2(Utils.sClampInt(1, ct, 10), 0);
        String moduleStriId = Integer.toHexString(moduleIndex + 0x1000).toUpperCase();
        return type == 88 ? "uires/s_nengtubiao_" + moduleStriId : "uires/s_emicon_" + strId + "_" + moduleStriId;
    }

    public static String getFaceSpriteNameSmall(int moduleIndex)
    {
        String moduleStriId = Integer.toHexString(moduleIndex + 0x1000).toUpperCase();
        return "uires/biaoqing_" + moduleStriId;
    }

    /**
     * Type 88 uses the skill icon sprite; every other type uses its catalogue file.
     */
    public static ASprite getASprite(int type)
    {
        return type == 88 ? ASprite.createOverAllSprite("item/jinengtubiao", 1)
                : ASprite.createOverAllSprite(GameItem.getItemCatlogFileName(type), 1);
    }
    // 更新未冷却完毕的快捷键

    public void updateTransImage(int fxDelayTime)
    {
        if (QuickItemKey.quickKey != null)
        {
            for (int i = 0; i < QuickItemKey.quickKey.length; i++)
            {
                QuickItemKey aQuickItemKey = QuickItemKey.quickKey[i];
                if (aQuickItemKey != null && !aQuickItemKey.isCoolDown())
                {
                    aQuickItemKey.update(fxDelayTime);
                }
            }
        }
        
    }

    private void paintExpBG()
    {
    }

    private void paintHudSkillGI()
    {
    }

    public void paintOneHudSkillGI(int index)
    {
    }

    /**
     * 重新初始化技能按钮
     */
    public void paintShortCutLine()
    {


        keyboard.initSkillButtons();
        keyboard.setShortcutLineIndex(shortcutLineIndex);
    }

    public void paintExpBar()
    {
    }

    public void paintWorldQuickKey()
    {
    }

    /**
     * Paints the top layer. Login and loading get a black background, non-game states draw the UI,
     * the logo gets a fading black cover, and in game the UI is drawn only when shown. maxFPS is
     * drawn in every state.
     */
    public void paintUiLayer(Graphics g)
    {
        if (state == STATE_LOGIN || state == STATE_LOADING)
        {
            g.setColor(0x00000000);
            g.resetClip();
            g.fillRect(0, 0, Const.UI_SCREEN_WIDTH, Const.UI_SCREEN_HEIGHT);
        }
         {
            if (state != STATE_GAME)
            {
                CtrlManager.getInstance().draw(g);
                if (state == STATE_LOGO)
                {
                    // the logo fades in and out by alpha (0 to 10)
                    g.setColor(0x000000, 1f - alpha / 10f);
                    g.resetClip();
                    g.fillRect(0, 0, Const.UI_SCREEN_WIDTH, Const.UI_SCREEN_HEIGHT);
                    g.setAlpha(1f);
                }
            }
            else if (state == STATE_GAME)
            {
                if (CtrlManager.getInstance().hasUiDisplaying())
                {
                    CtrlManager.getInstance().draw(g);
                }
            }
            g.setColor(0x00ff0000);
            // The digits are drawn in digitFontSmall; the red colour set just before applies only
            // if the font uses the graphics colour.
            digitFontSmall.drawString(g, String.valueOf(maxFPS), Const.SCREEN_WIDTH / 2 + 15, 32, Graphics.HCENTER | Graphics.TOP);

        }

    }

    /**
     * Paints the in-game HUD in order: monster and head panels, radar, the oldest item notice, map
     * name, experience bar, team panels, joystick, keyboard, then the bottom texts when no
     * full-screen screen covers them.
     */
    public void paintHud(Graphics g)
    {

        if (state == STATE_GAME)
        {

            // The minimap timer runs on paint calls, so the radar refresh rate follows how often
            // the HUD is painted.
            fxMinimapTimer += sFxDeltaTime;
            hudMonsterHp.paint(g);
            hudPlayerHeadHp.paint(g);

            // / / / / 雷达等底框 / / / /
            if (sGameSetting.enableRadar)
            {
                paintRadar(g);
            }

            // / / / / 捡物品提示（只画队首一条） / / / /
            if (hudGetItemVector.size() > 0)
            {

                // Only the oldest pickup notice is drawn; updateHud removes it when it expires.
                HudString hud = (HudString) hudGetItemVector.elementAt(0);
                hud.paint(g);

            }


            Utils.drawStringWithBorder(g, player.mapNameWithPosition,
                    Const.UI_SCREEN_WIDTH, 0, Const.fontSmallForMapName, 0x00FFFFFF, 0x00000000,
                    Graphics.RIGHT | Graphics.TOP);

            if (expBorderImage == null)
            {
                expBorderImage = GameImage.createOverAllGameImageFalse(Const.HUD + "exp");
            }

            if (Const.HUD_RES_VERSION == 1)
            {
                // The fill is curExperience / maxExperience of the bar width: 50 of 200 gives 120
                // px of 480 here, or 200 px of 800 on the other HUD version.
                int expFill = (int) ((float) player.curExperience / (float) player.maxExperience * 480);
                g.setColor(0x0b82d6);
                g.fillRect(0, Const.UI_SCREEN_HEIGHT - expBorderImage.getImageHeight() + 2, expFill, 3);
                for (int i = 0; i < 10; i++)
                {
                    expBorderImage.paintImage(g, expBorderImage.getImageWidth() * i,
                            Const.UI_SCREEN_HEIGHT - expBorderImage.getImageHeight());
                }
            }
            else
            {
                int expFill = (int) ((float) player.curExperience / (float) player.maxExperience * 800);
                g.setColor(0x0b82d6);
                g.fillRect(0, Const.UI_SCREEN_HEIGHT - expBorderImage.getImageHeight() + 2, expFill, 3);
                for (int i = 0; i < 10; i++)
                {
                    expBorderImage.paintImage(g, expBorderImage.getImageWidth() * i,
                            Const.UI_SCREEN_HEIGHT - expBorderImage.getImageHeight());
                }
            }
            g.setColor(0x00000000);
            paintSocialIcons(g);

            joystick.paint(g);
            keyboard.paint(g);
            // Under a full-screen screen the chat text still scrolls but is not drawn.
            if (CtrlManager.getInstance().getCurScreen() != null
                    && CtrlManager.getInstance().getCurScreen().isFullScreen())
            {
                if (!hasJiaoxuePop)
                {
                    chatLineText.scrollText();
                }
            }
            else
            {
                if (this.npcOffset != 0)
                {
                    int npcOffset = this.npcOffset;
                }
                // The chat and task guide texts stay hidden until showNotice clears hasJiaoxuePop.
                if (!hasJiaoxuePop)
                {
                    if (chatLineText != null && chatLineText.scrollText() && sGameSetting.enableBottomChatMsg)
                    {
                        chatLineText.draw(g);
                    }
                    if (taskGuildText != null && taskGuildText.getTextExSize() > 0)
                    {
                        taskGuildText.draw(g);
                    }

                }
                if (sysScrollEx != null && sGameSetting.enableBottomChatMsg)
                {
                    sysScrollEx.draw(g);
                }


            }
        }

    }

    private void paintRadar(Graphics g)
    {

        // Draws the radar frame, redraws the minimap into its buffer only at the set rate, and
        // paints the buffer at 60 percent alpha.
        if (radarBorderImage == null)
        {
            radarBorderImage = GameImage.createOverAllGameImageTrue(Const.HUD + "mapk");
        }
        radarBorderImage.paintImage(g, Const.UI_SCREEN_WIDTH, 0, Graphics.RIGHT | Graphics.TOP);

        //  小地图渲染频率，会影响效率；
        if (fxMinimapTimer >= sGameSetting.radarRate * 128)
        {
            // With radarRate 2 the buffer is rebuilt every 256 of fxMinimapTimer; enterGame sets
            // the timer to 512, so rates up to 4 redraw on the first frame.
            fxMinimapTimer = 0;
            miniMapBuffer.clearColor();
            paintMinimap(miniMapBuffer, 0, 0);

        }
        // The alpha is set back to 1 after the buffer is painted, so later HUD drawing is opaque.
        g.setAlpha(0.6f);
        if (Const.HUD_RES_VERSION == 1)
        {

            miniMapBuffer.paint(g, Const.UI_SCREEN_WIDTH - 4, 24, Graphics.RIGHT | Graphics.TOP);
        }
        else
        {
            miniMapBuffer.paint(g, Const.UI_SCREEN_WIDTH - 5, 24 + 2, Graphics.RIGHT | Graphics.TOP);
        }

        g.setAlpha(1.0f);

    }

    /**
     * Draws the minimap frame and objects offset by the minimap camera, then the player marker.
     * World positions shrink by 16 / zoom: zoom 1 gives 16 world units per minimap pixel, zoom 2
     * gives 8.
     */
    public void paintMinimap(ImageEx graphics, int x, int y)
    {
        GameMap map = GameMap.getInstance();
        if (map.minimapSprite != null)
        {
            int left = -map.miniCamX;
            int top = -map.miniCamY;


            map.minimapSprite.PaintFrame(graphics.getGraphics(), 0, left, top, 0, 0, 0);
            ObjectManager.getInstance().paintMinimap(graphics, 16 / map.zoom, 16 / map.zoom, left, top);

            int px = player.worldPosition.x.intValue() / (16 / map.zoom);
            int py = player.worldPosition.y.intValue() / (16 / map.zoom);
            // Module 15 is drawn 3 px up and left of the player's minimap point.
            MyCanvas.getInstance().hudSprite.PaintModule(graphics.getGraphics(), 15, px + left - 3, py + top - 3, 0xFF);

        }


    }

    private void updateHud(int fxDeltaTime)
    {
        // Each game frame runs after the world modules in run().
        hudMonsterHp.update(fxDeltaTime);
        hudPlayerHeadHp.update(fxDeltaTime);

        HelperModel.getInstance().update();

        // 捡物品提示更新（只更新队首一条）
        if (hudGetItemVector.size() > 0)
        {
            // Pickup notices are queued and shown one at a time; the head is removed when its
            // update reports that it has ended.
            HudString hud = (HudString) hudGetItemVector.elementAt(0);
            if (hud.update(fxDeltaTime))
            {
                hudGetItemVector.removeElementAt(0);
            }
        }
    }

    private boolean keyPressedSystemMenu()
    {
        return false;
    }

    private void onGainMoney(Packet p)
    {
        // The gain is added to the silver coins; a negative total is clamped to 0 and logged.
        int money = p.readInt();
        player.getProperty().silverCoin += money;
        if (player.getProperty().silverCoin < 0)
        {
            System.out.println("警告：服务器是否银币为负值了？");
            player.getProperty().silverCoin = 0;
        }

        // A notice is shown only for positive gains; losses only change the total.
        if (money > 0)
        {
            String s = "+" + money + "银币";
            // The width adds 20 * IMAGE_SCALE * 8 to the text width for the money icon.
            int w = Const.fontSmall.stringWidth(s) + 20 * Const.IMAGE_SCALE * 8;
            showGetItemHud(AdvancedString.setWholeImage("uires/_money") + s, w);
        }
        CtrlManager.getInstance().update(player);
        Global.gSoundScript.playEventSound(103, null);
    }

    /**
     * Queues a pickup notice for 768 ms: at x = 157 in the medium font on HUD version 1, otherwise
     * centred above the bottom bar in the small font.
     */
    public void showGetItemHud(String stringInfo, int w)
    {
        if (Const.HUD_RES_VERSION == 1)
        {
            HudString hudGetItem = new HudString(AdvancedString.createAdvancedString(stringInfo, w,
                    Const.fontMedium, 0), w);

            int x = 157;
            int y = Const.UI_SCREEN_HEIGHT - 47 - Const.fontMedium.getHeight() * 4;
            hudGetItem.position.set(x, y);
            hudGetItem.transition = null;
            hudGetItem.setDisplayTime(768);
            hudGetItem.bkColor = Const.ITEM_BORDER_COLOR;
            hudGetItemVector.addElement(hudGetItem);
        }
        else
        {
            HudString hudGetItem = new HudString(AdvancedString.createAdvancedString(stringInfo, w), w);
            int x = Const.UI_SCREEN_WIDTH / 2 - w / 2;
            int y = Const.UI_SCREEN_HEIGHT - 73 - Const.fontSmall.getHeight() * 4;
            hudGetItem.position.set(x, y);
            hudGetItem.transition = null;
            hudGetItem.setDisplayTime(768);
            hudGetItem.bkColor = Const.ITEM_BORDER_COLOR;
            hudGetItemVector.addElement(hudGetItem);
        }

    }

    /**
     * Sends CG_USE_HOTKEY with the player id and slot index at once, without waiting for a reply.
     */
    public void sendUseQuickKey(int index)
    {
        DataStream p = new DataStream();
        p.writeHeader(Def.CG_USE_HOTKEY);
        p.writeInt(player.id);
        p.writeByte(index);
        p.flush(socket);

    }

    /**
     * Writes into the player's own property model when the id is the player's; any other id gets a
     * new model. The screens observing it are then refreshed.
     */
    public void addMyRoleProperties(Packet p)
    {
        int header = p.getHeader();
        switch (header)
        {
            case Def.GC_REQ_PROP:
                int id = p.readInt();
                RolePropertiesModel rpm;
                if (id == player.id)
                {
                    rpm = player.getProperty();
                }
                else
                {
                    rpm = new RolePropertiesModel();
                }
                rpm.id = id;
                rpm.atk = p.readUnsignedShort();
                rpm.physicalDefense = p.readUnsignedShort();
                rpm.magicDefense = p.readUnsignedShort();
                rpm.critRate = p.readUnsignedShort();
                rpm.shanbiRate = p.readUnsignedShort();

                rpm.hitRate = p.readUnsignedShort();
                rpm.kangbaoRate = p.readShort();
                rpm.fireDefenseRate = p.readShort();
                rpm.iceDefenseRate = p.readShort();
                rpm.fatigueRate = p.readByte();
                rpm.tournamentFatigue = p.readByte();
                rpm.thunderDefense = p.readShort();

                rpm.hp = p.readUnsignedShort();
                rpm.hpMax = p.readUnsignedShort();
                rpm.mp = p.readUnsignedShort();
                rpm.mpMax = p.readUnsignedShort();
                rpm.exp = p.readInt();
                rpm.expMax = p.readInt();
                rpm.level = p.readByte();

                CtrlManager.getInstance().update(rpm);
                break;

        }
    }

    /**
     * Pet property replies. The base form also opens the general properties screen when the pet
     * belongs to another player; the additional form also keeps the unassigned points in
     * CompanionPointProperties.
     */
    public void addCompanionProperties(Packet p)
    {

        int header = p.getHeader();
        switch (header)
        {
            case Def.GC_REQ_PET_PROP:
                int tpi = p.readInt();
                TargetPlayerId = tpi;
                byte tempId = p.readByte();
                CompanionPropertiesModel cpm = new CompanionPropertiesModel();
                cpm.CompanionID = tempId;
                cpm.name = p.readString();
                cpm.qulity = p.readByte();
                cpm.linxing = p.readByte();
                cpm.revolution = p.readByte();
                // The level is an unsigned byte: raw -1 gives 255.
                cpm.level = (short) (p.readByte() & 255);
                cpm.catigories = p.readString();
                cpm.curExp = p.readInt();
                cpm.maxExp = p.readInt();
                cpm.personality = p.readByte();
                cpm.feedDegree = p.readByte();
                cpm.growUpDegree = p.readUnsignedShort();
                cpm.energyDegree = p.readUnsignedShort();
                cpm.maxEnergyDegree = p.readUnsignedShort();
                cpm.huoliDegree = p.readUnsignedShort();
                cpm.maxHuoliDegree = p.readUnsignedShort();
                cpm.modelId = p.readByte();
                cpm.palette = p.readByte();

                getInstance();
                // For another player's pet the screen is set up before the update, so the update
                // reaches it.
                if (tpi != player.id)
                {
                    CompanionGerneralProperties cpp = new CompanionGerneralProperties(cpm.CompanionID,
                            cpm.modelId, cpm.palette);

                    CtrlManager.getInstance().setCurrentScreen(cpp, "73_1");
                }
                CtrlManager.getInstance().update(cpm);
                break;

            case Def.GC_REQ_PET_ADDPROP:
                byte tempID = p.readByte();
                CompanionPropertiesModel cpm2 = new CompanionPropertiesModel();
                cpm2.CompanionID = tempID;
                cpm2.pointUnAdded = (short) (p.readByte() & 255);
                CompanionPointProperties.CurPointUnAdded = cpm2.pointUnAdded;
                cpm2.linxingPercentage = p.readShort();
                cpm2.revolutionPercentage = p.readShort();
                cpm2.HP = p.readInt();
                cpm2.physicalAtt = p.readInt();
                cpm2.magicAtt = p.readInt();
                cpm2.physicalDefence = p.readInt();
                cpm2.magicDefence = p.readInt();
                cpm2.hitRate = (short) p.readUnsignedShort();
                cpm2.dodgeRate = (short) p.readUnsignedShort();
                cpm2.critRate = (short) p.readUnsignedShort();
                cpm2.antiCritRate = (short) p.readUnsignedShort();
                CtrlManager.getInstance().update(cpm2);
                break;

        }

    }

	/**
	 * Shows an award item preview over the current screen. Types 1, 5 and 9 send one durability
	 * value used as both current and maximum; type 7 sends horse data; other types send a
	 * description.
	 */
	private void lookUpAwardItem(Packet p) {

		GameItem aGameItem = new GameItem();

		aGameItem.itemLowID = p.readInt();
		aGameItem.itemImageIndex = p.readShort();
		aGameItem.itemName = p.readString();
		aGameItem.itemQuality = p.readByte();
		aGameItem.itemUseLevel = p.readByte();
		aGameItem.itemType = p.readByte();
		aGameItem.itemBinding = p.readByte();
		aGameItem.itemProfession = p.readByte();
		aGameItem.itemPrice = p.readInt();
		String des = "";
		if (aGameItem.getItemType() == 1
				|| aGameItem.getItemType() == 5
				|| aGameItem.getItemType() == 9) {
			short maxDurability = p.readShort();
			aGameItem.curDurability = maxDurability;
			aGameItem.maxDurability = maxDurability;
			aGameItem.mosaicMaxHole = p.readByte();
			aGameItem.readMosaicHoleColor(p, aGameItem.mosaicMaxHole);
			aGameItem.additionalProperties(p);
		} else if (aGameItem.getItemType() == 7) {
			aGameItem.horseHasRider = p.readByte() != 0;
			aGameItem.itemRefinepLevel = p.readByte();
			aGameItem.horsePrepareTime = p.readUnsignedShort();
			aGameItem.horseCanRefine = p.readByte() == 0 ? false : true;
			aGameItem.additionalProperties(p);
		} else {
			des = p.readString();
		}
		aGameItem.addGameItemDetail(des);
		CtrlManager.getInstance().openItemDetailPopUpBox(
				aGameItem.showGameItemDetail(),
				CtrlManager.getInstance().getCurScreen());

	}

	/**
	 * Handles a gained item. The item goes to equipment if its itemType is 17, otherwise to its
	 * bag slot. A pickup notice shows for gain ways 1 and 3, and the gain effect and sound play
	 * for quality 2 and up.
	 */
	private void onGainItem(Packet p) {
		int i;
		GameItem aItem = new GameItem();
		byte getWay = p.readByte(); // gainway
		aItem.itemLowID = p.readInt();
		// The icon index is the low 16 bits of the low id, as in the other item readers.
		aItem.itemImageIndex = (short) (aItem.itemLowID & 0xFFFF);
		aItem.itemHighID = p.readInt();
		aItem.itemTypeId = p.readInt();
		aItem.itemName = p.readString();
		// The count is read before quality, but kept aside and set once the fixed fields are read.
		byte itemNum = p.readByte();
		aItem.itemQuality = p.readByte(); // item quality
		aItem.itemPlace = p.readByte(); // bag or equip
		aItem.itemUseLevel = p.readByte();
		aItem.itemType = p.readByte();
		aItem.itemBinding = p.readByte();

		aItem.itemPrice = p.readInt();
		aItem.itemProfession = p.readByte();

		byte expireType = p.readByte();
		int expire = p.readInt();
		aItem.setExpireTime(expireType, expire);

		aItem.itemNum = itemNum;
		if (aItem.getItemType() == 1
				|| aItem.getItemType() == 9) {
			aItem.itemRefinepLevel = p.readByte();
			aItem.curDurability = p.readShort();
			aItem.maxDurability = p.readShort();
			aItem.equipPos = p.readByte(); // only for equip
			aItem.mosaicMaxHole = p.readByte();
			aItem.readMosaicHoleColor(p, aItem.mosaicMaxHole);
			aItem.additionalProperties(p);
			byte curMosaicNum = p.readByte();
			aItem.setCurMosaicNum(curMosaicNum);
			for (i = 0; i < curMosaicNum; i++) {
				aItem.mosaicItem[i] = new MosaicItem();
				aItem.mosaicItem[i].mosaicImgIndex = p.readShort();
				aItem.mosaicItem[i].mosaicName = p.readString();
				aItem.mosaicItem[i].mosaicHolePos = p.readByte();
				aItem.mosaicItem[i].additionalProperties(p);
				aItem.mosaicItem[i].additionalProperties(p);
			}
		} else if (aItem.getItemType() == 5) {
			aItem.itemNum = itemNum;
			aItem.mosaicColor = p.readByte();
			aItem.additionalProperties(p);
		} else if (aItem.getItemType() == 7) {
			aItem.horseHasRider = p.readByte() != 0;
			aItem.itemRefinepLevel = p.readByte();
			aItem.horsePrepareTime = p.readUnsignedShort();
			aItem.horseCanRefine = p.readByte() != 0;
			aItem.additionalProperties(p);
		}
		if (aItem.itemType == 17) {
			Equipment.getInstance().setGameItem(aItem);
		} else {
			// For gain ways 0 and 1 the count is added to an item already in that bag slot; other
			// ways, or an empty slot, put the new item there.
			GameItem it = Bag.getInstance().getGameItem(aItem.itemPlace);
			if (it != null
					&& (getWay == 1 || getWay == 0)) {
				it.itemNum += itemNum;
			} else {
				it = aItem;
			}
			// Type 2 gains also update the counts shown on shortcut keys for that type id.
			if (aItem.getItemType() == 2) {
				QuickItemKey.onGainItem(aItem.itemTypeId, itemNum);
			}

			Bag.getInstance().setGameItem(it);
		}

		if (getWay == 1 || getWay == 3) {

			// 放于HUD中
			String s = "";

			int w = 0;

			// Non-equipment shows "name+count"; equipment types 1 and 9 show "+name". HUD version
			// 1 uses the small icon. The width is the text width plus 160 for the icon.
			if (aItem.getItemType() != 1
					&& aItem.getItemType() != 9) {
				s = AdvancedString.setAsprite(aItem.itemType,
						aItem.itemImageIndex)
						+ AdvancedString
								.color(Const.colorValArray[aItem.itemQuality])
						+ aItem.itemName + "+" + itemNum;
				if (Const.HUD_RES_VERSION == 1) {
					s = AdvancedString.setAspriteSmall(aItem.itemType,
							aItem.itemImageIndex)
							+ AdvancedString
									.color(Const.colorValArray[aItem.itemQuality])
							+ aItem.itemName + "+" + itemNum;
				}
				w = Const.fontSmall.stringWidth("+" + (int) itemNum
						+ aItem.itemName)
						+ 160;
			} else {
				s = AdvancedString.setAsprite(aItem.itemType,
						aItem.itemImageIndex)
						+ AdvancedString
								.color(Const.colorValArray[aItem.itemQuality])
						+ "+" + aItem.itemName;
				if (Const.HUD_RES_VERSION == 1) {
					s = AdvancedString.setAspriteSmall(aItem.itemType,
							aItem.itemImageIndex)
							+ AdvancedString
									.color(Const.colorValArray[aItem.itemQuality])
							+ "+" + aItem.itemName;
				}
				w = Const.fontSmall.stringWidth("+" + aItem.itemName)
						+ 160;
			}
			showGetItemHud(s, w);

		}

		// Screen id 7000 suppresses the effect, as does any quality below 2.
		if (aItem.itemQuality >= 2
				&& (CtrlManager.getInstance().getCurScreen() == null || CtrlManager
						.getInstance().getCurScreen().getID() != 7000)) {
			startScreenEffect();

			gainItemTimer.startTime();
			Global.gSoundScript.playEventSound(6, null);
		}
	}

	private void updateLogoState(int fxDeltaTime) {

		fxTimer += fxDeltaTime;

		// Phases are checked from the latest threshold down, so only one runs per frame. 44 << 6 =
		// 2816 ends the logo, 2560 fades out, 2048 swaps in the second logo once, and up to 512 fades
		// in. Between 512 and 2048 alpha stays as left.
		if (fxTimer > 44 << 6) {

			logoImage = null;
			Global.gGame.clearFrameBuffer();
			loadState(STATE_LOGIN);
		} else if (fxTimer > 40 << 6) {
			// Fade-out: at fxTimer 2688 alpha is (2816 - 2688) * 10 / 256 = 5.
			alpha = ((44 << 6) - fxTimer) * 10 / 256;
			alpha = Utils.sClampInt(0, alpha, 10);
		} else if (fxTimer > 32 << 6) {
			// The second logo is created and handed to the logo screen only once.
			if (loadLogo2) {

				logoImage = GameImage
						.createScreenGameImageTrue("uires/aUClogo854");
				loadLogo2 = false;

				changeLogo(logoImage);

			}
		} else if (fxTimer <= 32 << 4) {
			// Fade-in reaches full alpha at 256: at fxTimer 128 alpha is 10 * 128 / 256 = 5; the
			// clamp keeps 10 until 512.
			alpha = 10 * fxTimer / (32 << 3);

			alpha = Utils.sClampInt(0, alpha, 10);
		}
	}

	/**
	 * The image is shown only if the logo screen is the current screen; otherwise it is only
	 * logged.
	 */
	private void changeLogo(GameImage logoImage2) {
		ScreenBase sb = CtrlManager.getInstance().getCurScreen();

		if (sb != null && sb instanceof SaiiLogoScreen) {
			SaiiLogoScreen logo = (SaiiLogoScreen) sb;
			logo.setLogoImage(logoImage2);
		} else {
			System.out.println("Warning:logo image is not set!");
		}
	}

	/**
	 * Leaving for login frees the world and stops the socket. Entering the game runs the whole
	 * blocking enterGame before state changes, so during enterGame state is still the old one.
	 */
	private void loadState(int _state) {
		switch (_state) {

		case STATE_LOGIN:
			freeGameObjects();
			teamPlayers.removeAllElements();
			CtrlManager.getInstance().openFile(CtrlManager.LOGOSCREEN);
			if (socket != null) {
				socket.stop();
			}
			break;
		case STATE_GAME:
			enterGame(currentMapFileId);
			break;
		}
		state = _state;
		switch (_state) {
		case STATE_GAME:
			// Set after state becomes STATE_GAME, so the monster HP panel and scene buffer begin
			// with the first game frame.
			hudMonsterHp.show = true;
			CtrlManager.getInstance().prepareSceneBuffer();
			break;
		}
	}

	public void stopTempRefreshThread() {
		tempRefreshThreadRun = false;
	}

	/**
	 * Opens the loading screen at 1 percent, clears popups and switches to STATE_LOADING. It also
	 * starts a thread that eases the bar and stops sound.
	 */
	public void startLoading() {// 进入loading界面
		setLoadingInfo(1, "");
		CtrlManager.getInstance().clearPopup();

		CtrlManager.getInstance().openFile(CtrlManager.LOADING_SCREEN);
		state = STATE_LOADING;
		CtrlManager.getInstance().prepareSceneBuffer();
		// eases the shown progress towards the target until loading is complete
		new Thread() {
			@Override
			public void run() {
				System.out.println("loading线程正常启动！" + Thread.currentThread());
				// The thread ends only when progress reaches 100 << 8, so every startLoading needs
				// a later setLoadingInfo(100, ...) or forceEndLoading.
				while (fxLoadingProgress < 100 << 8) {
					// Each step covers a third of the gap: with target 30 * 256 = 7680 the bar
					// goes 0, 2560, 4266, 5404 and so on.
					fxLoadingProgress = fxLoadingProgress * 2 / 3
							+ fxLoadingProgressTarget / 3;
					// When within 1 << 8, one percent, it jumps to the target, so 100 << 8 is
					// reached exactly and endLoading can return.
					if (Math.abs(fxLoadingProgress - fxLoadingProgressTarget) < 1 << 8) {
						fxLoadingProgress = fxLoadingProgressTarget;
					}
					// Repaints from this thread every 200 ms, independent of the frame loop.
					Global.gGameView.postInvalidate();
					try {
						Thread.sleep(200);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				System.out.println("loading线程正常关闭！" + Thread.currentThread());
			}
		}.start();

		soundScript.stopSounds();
		Global.gGameActivity.sendUiMessage(6);
	}

	public void endLoadingUi() {// 退出Loading界面
		// Only while loading: cancels the load, destroys the world and returns to the logo screen
		// in login state.
		if (state == STATE_LOADING) {
			resetLoading();
			this.destroy();
			state = STATE_LOGIN;
			CtrlManager.getInstance().openFile(CtrlManager.LOGOSCREEN);
		}
	}

	/**
	 * Lets both the easing thread and a waiting endLoading finish at once.
	 */
	private void forceEndLoading() {
		fxLoadingProgress = 100 << 8;
	}

	public void endLoading() {
		// Spins with yields until the easing thread has reached exactly 100 << 8, then resets to 0
		// for the next load.
		while (fxLoadingProgress != 100 << 8) {
			Thread.yield();
		}
		fxLoadingProgress = 0;
	}

	public void resetLoading() {
		fxLoadingProgress = 0;
	}

	/**
	 * Clears world objects, the map draw list and pending kill-progress hints, but not the map
	 * itself.
	 */
	private void freeGameObjects() {
		objectManager.freeGameObjects();
		GameMap.drawList.removeAllElements();
		taskHitVector.removeAllElements();
	}

	/**
	 * Receives results from confirm boxes opened with this listener; the event numbers are the
	 * ones passed when each box was opened.
	 */
	@Override
	public void notifyEvent(byte eventType, ItemBase obj) {

		MessageCenterModel mc = MessageCenterModel.getInstance();

		switch (eventType) {
		// Events 3 and 4 are the two buttons. In arena state 2 the first answer sends the arena
		// entry request, and later answers start the countdown watch. Outside that state they
		// choose relive type 1 or 2.
		case 3:
		case 4:
			if(ArenaModel.getInstance().arenaState == 2){
				if(ArenaModel.getInstance().ifSenfArenaEnterance){
					ArenaModel.getInstance().ifSenfArenaEnterance = false;
					RequestMaker.sendArenaMatch(ArenaModel.getInstance().arena_id,(byte)1);
				}else{
					ArenaModel.getInstance().arenaState &= ~2;
					// Here obj must be the ConfirmPopUpBox; its remaining time feeds the centred
					// countdown.
					int tempTime = ((ConfirmPopUpBox)obj).getTime();
					if(tempTime>0){
						ArenaModel.getInstance().myWatch.setWatchText("倒计时");
						ArenaModel.getInstance().myWatch.drawMid(true);
						ArenaModel.getInstance().myWatch.setTotalTime(tempTime);
						ArenaModel.getInstance().myWatch.setStartTime();
					}
					System.out.println("ArenaModel.getInstatnce().arenaState:::"+ArenaModel.getInstance().arenaState);
				}
			}else{
				int reliveType = (eventType == 3) ? 1
						: 2;
				RequestMaker.sendPlayerRelive(player.id, reliveType);
			}

			break;
		// Accept events are message type + 9 (see onButtonClicked), so 9, 10, 11 and 14 accept
		// types 0, 1, 2 and 5; refuse events are type + 15.
		case 9:
		case 10:
		case 11:
		case 14:

			mc.onAcceptMessage(mc.getCurrentMessage());
			break;
		case 15:
		case 16:
		case 17:
		case 20:
						
			mc.onRefuseMessage(mc.getCurrentMessage());
			break;

		default: {
			// Wrapped private events such as the task path and renew confirmations go to
			// processConfirmEvent.
			if (CtrlManager.isMyConfirmEvent(eventType)) {
				processConfirmEvent(eventType);
			}
		}
			break;
		}
	}

	/**
	 * Reads three lists in order: hits with damage, misses, and strong hits with damage. A zero
	 * damage value adds no number, but the hit effect still plays.
	 */
	private void onObjSpellDmg(Packet p) {
		int i;
		int speller = p.readInt();
		short displayID;
		displayID = p.readShort();
		int victim, hurt;
		byte numHurt;
		numHurt = p.readByte();
		for (i = 0; i < numHurt; ++i) {
			victim = p.readInt();
			hurt = p.readShort();
			if (hurt != 0) {
				addHurtEffects(speller, victim, hurt);
			}
			displaySkillHurtEffects(speller, victim, 0, displayID, false);
			// Hits on the own player alert the role and flash a red border, if no screen is open.
			if (victim == player.id) {
				player.onReceiveHurt(speller);
				showHurtFlicker(0xff0000, true);
			}
		}
		int numMiss;
		numMiss = p.readByte();
		for (i = 0; i < numMiss; ++i) {
			victim = p.readInt();
			addMissEffects(speller, victim, "未命中");
		}
		int numPowerfulHurt;
		numPowerfulHurt = p.readByte();
		for (i = 0; i < numPowerfulHurt; ++i) {
			victim = p.readInt();
			hurt = p.readShort();
			if (hurt != 0) {
				addPowerfulHurtEffects(speller, victim, hurt);
			}
			displaySkillHurtEffects(speller, victim, 0, displayID, false);
			if (victim == player.id) {
				player.onReceiveHurt(speller);
				showHurtFlicker(0xff0000, true);
			} else {
				// Strong hits dealt by the own player shake the screen.
				if (speller == player.id) {

					this.startScreenEffect();

				}
			}

		}
	}

	/**
	 * Starts at -100, so paintScene first runs 100 fixed-point units without shaking, then shakes
	 * until the timer reaches FX_SCREEN_EFFECT_TIME.
	 */
	public void startScreenEffect() {
		fxScreenEffectTimer = -100;
	}

	/**
	 * Shows the relive choice with killer, money lost and items dropped. The relive button shows
	 * the remaining count, and the last argument is 2 when that count is positive, otherwise 1.
	 * Screens are then closed and the player is marked dead.
	 */
	private void onPlayerDeadInfo(Packet p) {
		int lostMoney = p.readInt();
		short number = p.readShort();
		String killer = p.readString();
		int itemLost = (int) p.readByte();
		CtrlManager.getInstance().openConfirmPopUpBox(
				this,
				"选择复活方式",
				"你被 "
						+ AdvancedString.color(0xFF0000) + killer
						+ AdvancedString.color(0x000000) + " 杀死！"
						+ "NEWLINE" + "银币损失:"
						+ AdvancedString.color(0xFF0000) + lostMoney
						+ AdvancedString.color(0x000000) + " 物品掉落:"
						+ AdvancedString.color(0xFF0000) + itemLost
						+ AdvancedString.color(0x000000) + " 个",
				"复活(" + (int) number + ")", "回城",
				20,
				1, (number > 0 ? 2
						: 1));
		CtrlManager.getInstance().openFile(-1);
		player.mySelfDead();
	}

	/**
	 * Plays the skill's hit or buffer animation on the victim. When displayOpponentBattle is off,
	 * effects on other players are skipped, and so are effects cast by other players, unless the
	 * victim is the own player.
	 */
	public void displaySkillHurtEffects(int speller, int victim, int times,
			int displayID, boolean buffer) {
		if (!sGameSetting.displayOpponentBattle && isOtherPlayer(victim)) {
			return;
		}
		if (!sGameSetting.displayOpponentBattle && isOtherPlayer(speller)
				&& victim != player.id) {
			return;
		}

		if (displayID < 0) {
			return;
		}
		int skillHurtEffectID;
		boolean skillHitOnSelf = false;
		int skillBufferID;
		boolean skillIsSerial = false;
		String skillHurtEffectName;
		String skillBufferName;
		// Victims not loaded here get no effect; a display id without SkillData also gets none.
		GameObject targetObj = objectManager.findObjectById(victim);
		if (targetObj != null) {
			SkillData aSkillData = SkillData.getSkillData(displayID);

			if (aSkillData != null) {
				skillHurtEffectID = aSkillData.skillHurtEffectID;
				skillHurtEffectName = aSkillData.skillHurtEffectName;

				skillBufferID = aSkillData.skillBufferID;
				skillBufferName = aSkillData.skillBufferName;
				skillHitOnSelf = aSkillData.skillHitOnSelf;
				skillIsSerial = aSkillData.skillIsSerial == 1 ? true : false;
			} else {
				return;
			}

			if (buffer) {
				// A file name of just "effect/" means the skill has no such effect.
				if (skillBufferName.equals("effect/")) {
					return;
				}
				ASpriteInstance sprite = createASpriteInstance(targetObj,
						skillBufferName, skillBufferID, times, true);
				// A serial buffer loops until GC_OBJ_BUFF_END ends it; the display id is stored so
				// that packet can match it.
				if (skillIsSerial) {
					sprite.setMaxPlayTime(-1);
					targetObj.bufferdisplayID = displayID;
				}
			} else {
				if (skillHurtEffectName.equals("effect/")) {
					return;
				}
				// Some skills play their hit effect on the caster, which is the own player.
				if (skillHitOnSelf) {
					targetObj = player;
				}
				createASpriteInstance(targetObj, skillHurtEffectName,
						skillHurtEffectID, times, false);
			}
		}
	}

	public ASpriteInstance createASpriteInstance(GameObject obj,
			String filePath, int actionID, int times, boolean buffer) {
		// The animation plays once, after a 500 delay for hits or 1000 for buffers. A null object
		// returns it without attaching it.
		ASpriteInstance skillASprite = ASpriteInstance
				.createMapASpriteInstance(filePath, 0, 0);
		skillASprite.SetAnim(actionID);
		skillASprite.setMaxPlayTime(1);

		int delayTime = (buffer ? 500 : 0) + 500;
		skillASprite.setDelayTime(delayTime);
		if (obj == null) {
			return skillASprite;
		}
		if (!buffer) {
			
			obj.addEffect(skillASprite, 1);
		} else {
			obj.addEffectBuffer(skillASprite, 1);
		}

		return skillASprite;
	}

	
	

	public void displayMonsterHeadUpInfo(String hurt, DigitFont font, int palette,
			Vector2dFx worldPosition, int bounceY) {
		// The side is picked at random, and the delay is (rand & 0xFFFF) % 500 + 500, so 500 to
		// 999, spreading numbers that arrive together.
		HudHurt hurtEffect = new HudHurt(hurt, font, palette, bounceY,
				(Utils.randNextInt() & 1) == 1);
		int delayTime = ((Utils.randNextInt() & 0xFFFF) % 500)
				+ 500;
		hurtEffect.setDelayTime(delayTime);

		effectsManager.addEffects(hurtEffect, worldPosition.x.intValue(),
				worldPosition.y.intValue());
	}

	public void displayPlayerHeadUpInfo(String number, DigitFont font, int palette,
			Vector2dFx worldPosition) {
		int delayTime = ((Utils.randNextInt() & 0xFFFF) % 500)
				+ 500;
		HudHeadUpwardInfo hurtEffect = new HudHeadUpwardInfo(number, font,
				palette, 80,
				FX_HUD_DISPLAY_TIME_PLAYER_HEAD_UP_INFO);
		hurtEffect.setDelayTime(delayTime);

		effectsManager.addEffects(hurtEffect, worldPosition.x.intValue(),
				worldPosition.y.intValue());
	}

	/**
	 * True only for role-type (5) ids other than the own player.
	 */
	public boolean isOtherPlayer(int id) {
		return id != player.id
				&& GameObject.getObjectType(id) == 5;
	}

    private void addHurtEffects(int speller, int victim, int hurt) {
        // Same filter as displaySkillHurtEffects. The own player gets a head-up number and fight
        // substate 54; other roles and monsters get a bouncing number and their hit reaction.
        if ((sGameSetting.displayOpponentBattle || !this.isOtherPlayer(victim))
                && (sGameSetting.displayOpponentBattle || !this.isOtherPlayer(speller) || victim == player.id)) {
            final int delayTime = (Utils.randNextInt() & 65535) % 500 + 500;
            if (victim == player.id) {
                this.displayPlayerHeadUpInfo(String.valueOf(hurt), digitFontSmall, 0, player.worldPosition);
                player.setFightSubState(54, 0);
            } 
            else {
                GameObject victimObj = this.objectManager.findObjectById(victim);
                if (victimObj != null) {
                    HudHurt hurtEffect = new HudHurt(String.valueOf(hurt), digitFontSmallEnemy, 0,
                            victimObj.getBottomY(), (Utils.randNextInt() & 1) == 1);
                    hurtEffect.setDelayTime(delayTime);
                    effectsManager.addEffects(hurtEffect, victimObj.worldPosition.x.intValue(),
                            victimObj.worldPosition.y.intValue());

                    // Type 5 objects are roles and type 2 objects are monsters; other types show
                    // only the number.
                    if (victimObj.type == 5) {
                        ((Role) victimObj).setFightSubStateRole(54, 0, 0);
                    } 
                    else if (victimObj.type == 2) {
                        ((Monster) victimObj).setSubState(1);
                    }
                }
            }
        }
    }

	public void addMissEffects(int speller, int victim, String info) {
		// A miss shows the "A" glyph of the enemy digit font, under the same filter as damage.
		if ((sGameSetting.displayOpponentBattle || !this.isOtherPlayer(victim))
                        && (sGameSetting.displayOpponentBattle || !this.isOtherPlayer(speller) || victim == player.id)) {
                    int delayTime = (Utils.randNextInt() & 65535) % 500 + 500;
                    if (victim == player.id) {
                        this.displayPlayerHeadUpInfo("A", digitFontSmallEnemy, 0, player.worldPosition);
                    } else {
                        GameObject victimObj = this.objectManager.findObjectById(victim);
                        if (victimObj != null) {
                            HudHurt hurtEffect = new HudHurt("A", digitFontSmallEnemy, 0, victimObj.getBottomY(), (Utils.randNextInt() & 1) != 1 ? false : true);
                            hurtEffect.setDelayTime(delayTime);
                            effectsManager.addEffects(hurtEffect, victimObj.worldPosition.x.intValue(),
                                    victimObj.worldPosition.y.intValue());
                        }
                    }
                }
	}
	
	/**
	 * Like addHurtEffects, but uses the large digit fonts.
	 */
	private void addPowerfulHurtEffects(int speller, int victim, int hurt) {
		if ((sGameSetting.displayOpponentBattle || !this.isOtherPlayer(victim)) && (sGameSetting.displayOpponentBattle || !this.isOtherPlayer(speller) || victim == player.id)) {
			int delayTime = (Utils.randNextInt() & 65535) % 500 + 500;
			if (victim == player.id) {
				this.displayPlayerHeadUpInfo(String.valueOf(hurt), digitFontLarge, 0, player.worldPosition);
				player.setFightSubState(54, 0);
			} else {
				GameObject victimObj = this.objectManager.findObjectById(victim);
				if (victimObj != null) {
					HudHurt hurtEffect = new HudHurt("" + hurt, digitFontLargeEnemy, 0, victimObj.getBottomY(),
							(Utils.randNextInt() & 1) == 1);
					hurtEffect.setDelayTime(delayTime);
					effectsManager.addEffects(hurtEffect, victimObj.worldPosition.x.intValue(),
							victimObj.worldPosition.y.intValue());

					if (victimObj.type == 5) {
						((Role) victimObj).setFightSubStateRole(54, 0, 0);
					} else if (victimObj.type == 2) {
						((Monster) victimObj).setSubState(1);
					}
				}
			}
		}
	}

    /**
     * Adds a one-off animation from the shared effect sheet at world (x, y); flipX mirrors it.
     */
    public ASpriteInstance addEffect(int effect, int x, int y, boolean flipX) {
        ASpriteInstance animation = ASpriteInstance.createMapASpriteInstance(Const.EFFECT0, -1, -1);
        animation.SetAnim(effect);
        animation.setFlags((byte) 1, flipX);
        effectsManager.addEffects(animation, x, y);
        return animation;
    }
	
    /**
     * Saves the record, including guide script ids, where a finished script is stored as -1, then
     * destroys the world and drops the singleton.
     */
    public void onDestroyApp() {
        GameMap.getInstance().initOk = false;
        if (socket != null) {
            socket.stop();
            socket = null;
        }
        RecordData rmsData = RecordManager.getInstance("SK2010JKL").getRecord();
        rmsData.playTimeInMs = playTimeInMs;
        rmsData.totalBytes = ThreadSocket.totalByte;
        rmsData.showDebugInfo = showDebugInfo;
        rmsData.shortcutLineIndex = shortcutLineIndex;
        rmsData.lastMapName = currentMapName;
        rmsData.showJiaoXueOnce = showJiaoXueOnce;
        rmsData.showSkillScreenHelpCount = showSkillScreenHelpCount;
        rmsData.showTaskScreenHelpCount = showTaskScreenHelpCount;
        rmsData.showMakeScreenHelpCount = showMakeScreenHelpCount;
        rmsData.showStoreScreenHelpCount = showStoreScreenHelpCount;
        // finished scripts are stored as -1
        if (gscript != null) {
            rmsData.gameSetting.guildScriptId = gscript.isOver() ? (short) -1 : (short) gscript.scriptId;
            rmsData.gameSetting.bagGuildingScriptId = gscript.isOver() ? (short) -1 : (short) gscript.bagScriptID;
        }
        if (slscript != null) {
            rmsData.gameSetting.smartGuidingScriptLevelUpId = slscript.isOver() ? (short) -1 : (short) slscript.scriptId;
        }
        if (smscript != null) {
            rmsData.gameSetting.smartGuidingScriptMapId = smscript.isOver() ? (short) -1 : (short) smscript.scriptId;
        }
        RecordManager.getInstance("SK2010JKL").save();
        destroy();
        stopMaiThread();
        // The next getInstance builds a new controller, which reloads the saved record.
        instance = null;
        System.out.println("信息：：：退出程序的时候调用onDestroyApp！！！！！！");
    }

    /**
     * Removes the object, lets the player drop it as a target and hides the monster HP panel if it
     * was watching this object.
     */
    public void onActorDestroy(GameObject object) {
        this.objectManager.deleteObject(object);
        player.notifyActorDead(object);
        this.onObjectLostAim(object);
    }
	
    /**
     * Sets STATE_DESTROY and frees the map, HUD texts, shortcut slots and world objects. The
     * shortcut array must exist, which GC_PLAYERBASE_INFO ensures.
     */
    public void destroy() {
        state = STATE_DESTROY;
        if (this.map != null) {
            map.destroy();
            map = null;
        }
        if (chatLineText != null) {
            chatLineText = null;
        }
        if (taskGuildText != null) {
            taskGuildText = null;
        }
        if (sysScrollEx != null) {
            sysScrollEx = null;
        }
        for (int i = 0; i < QuickItemKey.quickKey.length; i++) {
            QuickItemKey.quickKey[i] = null;
        }
        ObjectManager.getInstance().freeGameObjects();
        GameImage.cleanMapResources();
        GameImage.cleanScreenResource();
    }
	
	private void showHurtFlicker(int color, boolean checkUi) {
        // A flicker lasts 12 painted frames and restarts only when the last one has ended or the
        // colour differs.
        if ((hurtFlickerCounter <= 0 || color != flickerColor)) {
            flickerColor = color;
            // With checkUi set, the flicker starts only while no screen covers the scene.
            if (!checkUi || CtrlManager.getInstance().getCurScreen() == null)
                hurtFlickerCounter = 12;
        }
    }
	
    /**
     * Each frame draws a black double border; the colour is drawn when counter % 6 >= 3. Counting
     * down from 12 that is frames 11 to 9 and 5 to 3, two blinks. The return value tells whether a
     * flicker is active.
     */
    private boolean paintHurtFlicker(Graphics g) {
        boolean active = true;
        if (hurtFlickerCounter > 0) {
            g.setColor(0);
            g.drawRect(0, 0, Const.SCREEN_WIDTH - 1, Const.SCREEN_HEIGHT - 1);
            g.drawRect(1, 1, Const.SCREEN_WIDTH - 3, Const.SCREEN_HEIGHT - 3);
            if (hurtFlickerCounter % 6 >= 3) {
                g.setColor(flickerColor);
                g.drawRect(0, 0, Const.SCREEN_WIDTH - 1, Const.SCREEN_HEIGHT - 1);
                g.drawRect(1, 1, Const.SCREEN_WIDTH - 3, Const.SCREEN_HEIGHT - 3);
            }
            --hurtFlickerCounter;
            // The UI is marked dirty once the flicker ends, so the last border is painted over.
            if (hurtFlickerCounter <= 0) {
                CtrlManager.getInstance().touchDirty();
            }
        } else
            active = false;
        return active;
    }

    /**
     * Builds the NPC dialog: the greeting first, then one line per entry. Ids over 80 keep their
     * packet position, and ids over 1000 are tasks with type, level and state. Ids 2 to 80 are
     * sorted and placed into the remaining slots afterwards.
     */
    private void onTalkWithNpc(Packet p) {
        String content = p.readString();
        int numContent = p.readByte() & 255;
        int[] taskID = new int[numContent];
        // str is one longer than taskID because slot 0 is the greeting; entry i lands in str[i +
        // 1] and taskID[i].
        String[] str = new String[numContent + 1];
        final int PURCHASED_TASK = -2;

        // Stays -2 only when no id from 2 to 80 appears, which skips the fill step below.
        int tempIntID = PURCHASED_TASK;
        int[] temptaskID = new int[numContent];
        int tempCount = 0;
        str[0] = content;
        Vector tempVectorStr = new Vector();
        for (int i = 0; i < numContent; i++) {
            content = "";
            int contentId = p.readInt();
            if (contentId > 80) {
                if (contentId > 1000) {
                    byte taskMainType = p.readByte();
                    String taskName = p.readString();
                    byte taskLevel = p.readByte();
                    byte taskState = p.readByte();
                    content += NPC.getNpcTaskType(taskState)
                            + AdvancedString.color(0xc44133);
                    content += TaskDetailModel.getMainType(taskMainType);
                    content += "[" + taskLevel + "]"
                            + AdvancedString.color(0x282829) + taskName;
                } else
                    content += p.readString();
                taskID[i] = contentId;
                str[i + 1] = content;
            } else if (contentId >= 2 && contentId <= 80)
            {
                // ids 2..80 are kept sorted and filled into the empty slots afterwards
                content += p.readString();
                // Utils.checkInsertPosition gives the sorted insert index among the ids seen so
                // far, or -1 to append. Ids and texts are shifted together so they stay paired.
                tempIntID = Utils.checkInsertPosition(tempCount, contentId,
                        temptaskID);
                if (tempIntID != -1) {
                    for (int h = tempCount - 1; h >= tempIntID; h--) {
                        temptaskID[h + 1] = temptaskID[h];
                    }
                    temptaskID[tempIntID] = contentId;
                    tempVectorStr.insertElementAt(content, tempIntID);

                } else {
                    temptaskID[tempCount] = contentId;
                    tempVectorStr.addElement(content);
                }
                tempCount++;
            }
        }
        // Example: ids 1001, 5, 3 fill str[1] with the task; the sorted short entries 3 then 5
        // fill str[2] and str[3].
        if (tempIntID != PURCHASED_TASK) {
            int tempInt = 0;
            for (int i = 0; i < numContent + 1; i++) {
                if (str[i] == null) {
                    taskID[i - 1] = temptaskID[tempInt];
                    str[i] = (String) tempVectorStr.elementAt(tempInt);
                    tempInt++;
                }
            }
        }
        NPCDialog nd = (NPCDialog) CtrlManager.getInstance().openNPCDialog(
                this, taskID, str);
        nd.setNpc();
    }

    public void onOpenMapItem(int boxId) {
        RequestMaker.sendOpenMapItem(player.id, boxId);

    }

    public void onObjectLostAim(GameObject object) {
        if (this.hudMonsterHp.currentObserveable == object) {
            this.hudMonsterHp.hide();
        }
    }

    private void taskHitMonterDisplay(Packet p) {
        String szName = p.readString();
        byte curNum = p.readByte();
        byte totalNum = p.readByte();
        // For example 3 of 10 gives "name(3/10)".
        szName += "(" + curNum + "/" + totalNum + ")";
        this.taskHitVector.addElement(szName);
    }

    /**
     * Handles the bag and equipment packets: full inventory, error text, item detail, moving an
     * item between bag and equipment, and durability updates.
     */
    private void BagEquipmentHandle(Packet p) {
        GameItem aItem;
        switch (p.getHeader()) {
        case Def.GC_ACK_PACKAGE: {
            byte gridAmount = p.readByte();
            // A positive slot count rebuilds the bag with that many slots and equipment with 10;
            // zero keeps the current containers.
            if (gridAmount > 0) {
                Bag.getInstance().initialize(new GameItem[gridAmount]);
                Equipment.getInstance().initialize(new GameItem[10]);
            }
            byte count = p.readByte();
            for (int j = 0; j < count; j++) {

                aItem = new GameItem();
                aItem.itemLowID = p.readInt();
                aItem.itemImageIndex = (short) (aItem.itemLowID & 0xFFFF);

                aItem.itemHighID = p.readInt();

                aItem.itemTypeId = p.readInt();

                aItem.itemName = p.readString();
                aItem.itemNum = p.readByte();
                aItem.itemQuality = p.readByte();

                aItem.itemPlace = p.readByte();
                aItem.itemUseLevel = p.readByte();

                aItem.itemType = p.readByte();
                aItem.itemBinding = p.readByte();

                aItem.itemPrice = p.readInt();
                aItem.itemProfession = p.readByte();

                byte expireType = p.readByte();
                int expire = p.readInt();
                aItem.setExpireTime(expireType, expire);

                if (aItem.getItemType() == 1
                        || aItem.getItemType() == 9) {
                    aItem.itemRefinepLevel = p.readByte();

                    aItem.curDurability = p.readShort();
                    aItem.maxDurability = p.readShort();
                    aItem.equipPos = p.readByte();
                    aItem.mosaicMaxHole = p.readByte();
                    aItem.readMosaicHoleColor(p, aItem.mosaicMaxHole);

                    aItem.additionalProperties(p);

                    byte curMosaicNum = p.readByte();
                    aItem.setCurMosaicNum(curMosaicNum);
                    for (int i = 0; i < curMosaicNum; i++) {
                        MosaicItem mosaic = new MosaicItem();
                        mosaic.mosaicImgIndex = p.readShort();// 宝石索引
                        mosaic.mosaicName = p.readString();// 宝石名
                        mosaic.mosaicHolePos = p.readByte();// 宝石孔位置
                        mosaic.additionalProperties(p);// 宝石属性
                        mosaic.additionalProperties(p);
                        // A gem is stored only if the item's gem array has room; its fields are
                        // read either way so later items stay aligned.
                        if (aItem.mosaicItem != null && i < aItem.mosaicItem.length) {
                            aItem.mosaicItem[i] = mosaic;
                        }

                    }
                } else {
                    if (aItem.getItemType() == 5) {
                        aItem.mosaicColor = p.readByte();
                        aItem.additionalProperties(p);
                    } else {
                        if (aItem.getItemType() == 7) {
                            aItem.horseHasRider = (p.readByte() != 0);
                            aItem.itemRefinepLevel = p.readByte();
                            aItem.horsePrepareTime = p.readUnsignedShort();
                            aItem.horseCanRefine = (p.readByte() != 0);
                            aItem.additionalProperties(p);
                        }
                    }
                }
                // itemType 17 sends the item to equipment; everything else goes to its bag slot.
                if (aItem.itemType == 17)
                    Equipment.getInstance().setGameItem(aItem);
                else
                    Bag.getInstance().setGameItem(aItem);
            }
        } break;
        case Def.GC_ITEM_ERROR: {
            String failInfo = p.readString();
            // With a UI open the error shows as a popup, otherwise as text floating over the
            // player.
            if (CtrlManager.getInstance().hasUiDisplaying())
                CtrlManager.openWaittingPopUpBox(failInfo);
            else
                MyCanvas.this.createMoveString(failInfo, player);
        } break;
        case Def.GC_ACK_ITEM_DETAIL: {
            // 物品的playerID
            int playerID = p.readInt();
            // 物品的TypeID
            int itemTypeID = p.readInt();
            // 物品的详细信息
            String descriptionInfo = p.readString();

            // An equipped item of the player's gets the detail directly; otherwise the detail
            // screen's current item is filled. For other players' items, itemLowID is set to the
            // owner's id.
            if (playerID == player.id) {
                aItem = Equipment.getInstance().getEquipItem(itemTypeID);
                if (aItem != null)
                    aItem.addGameItemDetail(descriptionInfo);
                else {
                    if (Bag.getInstance().findGameItemByTypeID(itemTypeID) != null) {
                        aItem = ItemDetailScreen.currentGameItem;
                        aItem.itemTypeId = itemTypeID;
                        aItem.itemDescription = descriptionInfo;
                    } else {
                        aItem = ItemDetailScreen.currentGameItem;
                        aItem.itemTypeId = itemTypeID;
                        aItem.itemDescription = descriptionInfo;
                    }
                    aItem.addGameItemDetail(descriptionInfo);
                }
            } else {
                aItem = ItemDetailScreen.currentGameItem;
                aItem.itemTypeId = itemTypeID;
                aItem.itemDescription = descriptionInfo;
                aItem.itemLowID = playerID;
            }
            CtrlManager.getInstance().update(aItem);
        } break;
        case Def.GC_MOVE_ITEM: {
            byte oldType = p.readByte();
            byte oldPos = p.readByte();
            byte newType = p.readByte();
            byte newPos = p.readByte();
            byte newBind = p.readByte();
            // Type 17 means the source is equipment, and the item moves into the bag; any other
            // source moves from bag to equipment. A missing source item ends the case.
            if (oldType == 17) {
                aItem = Equipment.getInstance().getGameItem(oldPos);
                if (aItem == null)
                    break;
                aItem.itemType = newType;
                aItem.itemPlace = newPos;
                Bag.getInstance().setGameItem(aItem);
                aItem.itemBinding = newBind;
                Equipment.getInstance().deleteItem(oldPos);
            } else {
                aItem = Bag.getInstance().getGameItem(oldPos);
                if (aItem == null)
                    break;
                aItem.itemType = newType;
                aItem.itemPlace = newPos;
                aItem.itemBinding = newBind;
                Equipment.getInstance().setGameItem(aItem);
                Bag.getInstance().deleteItem(oldPos);
                aItem.addGameItemDetail(aItem.itemDescription);
            }
        } break;
        case Def.GC_UPDATE_KEEP_INFO: {
            GameItem gItem;
            byte type = p.readByte();
            byte itemPos = p.readByte();
            short durability = p.readShort();
            if (type == 17) {
                gItem = Equipment.getInstance().getGameItem(itemPos);
                if (gItem != null) {
                    gItem.curDurability = durability;
                    if (gItem.detailString != null) {
                        gItem.detailString = null;
                    }
                    Equipment.getInstance().firePropertyChanged();
                    // The warning shows only when durability lands exactly on max / 10: with max
                    // 200 only at 20.
                    if (gItem.curDurability == (gItem.maxDurability / 10)) {
                        // 装备耐久值减少到原来的十分之一时，弹出提示
                        CtrlManager.openWaittingPopUpBox("你的装备耐久即将用尽！");
                    }
                } else {
                    System.out.println("\u7269\u54c1\u4e3a\u7a7a\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026")
                    ;
                }
            } else {
                gItem = Bag.getInstance().getGameItem(itemPos);
                if (gItem != null) {
                    gItem.curDurability = durability;
                    gItem.detailString = null;
                    Bag.getInstance().firePropertyChanged();
                }
            }
        } break;
        default:
            break;
        }

    }
	
	/**
	 * Needs the player loaded; enterGame calls it each time the world is entered.
	 */
	private void initHud() {
        this.hudSprite = ASprite.createOverAllSprite(Const.HUD + "hud", 1);

        this.hudPlayerHeadHp.initialize(player, this.hudSprite, panelFont
                .getSprite(), panelFont);
        this.hudPlayerHeadHp.show();

        this.hudMonsterHp.initialize(this.hudSprite);
        this.hudMonsterHp.hide();

        int sizeX = this.hudSprite.GetModuleWidth(6);

        this.hudEmailIconPosition.set(2, 49);
        // The message icon starts hidden left of the screen, one module width past x = 2;
        // onEnterMessageFreshTime slides it in.
        this.hudMessageIconPosition.set(2 - sizeX, 64);
        this.hudMessageHintPosition.set(Const.SCREEN_WIDTH - 43, Const.SCREEN_HEIGHT - 33);
    }

	private void updateTransition(int sFxDeltaTime) {
		int i = 0;
		// The index advances only when the entry is kept, so removing one does not skip the next.
		while (i < transitions.size()) {
			Transition trans = (Transition) transitions.elementAt(i);
			trans.update(sFxDeltaTime);
			if (trans.isEnd()) {
				transitions.removeElementAt(i);
			} else {
				i++;
			}
		}
	}

	private void paintSocialIcons(Graphics g) {
		int x;
		// The mail and message buttons animate while mail exists or the message center is in its
		// fresh-message time.
		keyboard.emailButton.setNotifyAnimationState(MessageCenterModel.getInstance().getMailSize() > 0);
		keyboard.messageButton.setNotifyAnimationState(MessageCenterModel.getInstance().isInFreshTime());
		x = 6;
		int y = 137;
		g.setColor(0);
		if (Const.HUD_RES_VERSION == 1) {
			x = 0;
			y = 70;
			for (int i = 0; i < teamPlayers.size(); i++) {
				TeamPlayer tp = ((TeamPlayer) teamPlayers.elementAt(i));
				GameImage bgImage = GameImage.createOverAllGameImageTrue(Const.HUD + "txkduiwu");
				g.drawImage(bgImage.image, x, y, 0);
				GameImage headImage = GameImage.createOverAllGameImageTrue(Const.HUD + "txdw" + tp.profession);
				g.drawImage(headImage.image, 15, y + 28, Graphics.BOTTOM | Graphics.HCENTER);

				GameImage bloodImage = GameImage.createOverAllGameImageTrue(Const.HUD + "xuetiao2");
				// Bars are filled by percentage: a 60 px bar at 75 percent fills 45 px.
				int fillLength = bloodImage.getImageWidth() * tp.hpPercentage / 100;
				ImageBox.FillRectWith9PitchImage(g, bloodImage, 35, y + 13, fillLength, bloodImage.imgHeight, 2, 2);
				GameImage magicImage = GameImage.createOverAllGameImageTrue(Const.HUD + "lantiao2");
				fillLength = magicImage.getImageWidth() * tp.mpPercentage / 100;
				ImageBox.FillRectWith9PitchImage(g, magicImage, 46, y + 25, fillLength, 5, 2, 1);

				MyCanvas.panelFont.drawString(g, String.valueOf(tp.level), 34, y + 30, Graphics.VCENTER | Graphics.HCENTER);
				// The leader badge goes under the panel of the member who is leader; when the own
				// player leads, no panel shows it.
				if (tp == teamLeader) {
					GameImage leaderImage = GameImage.createOverAllGameImageTrue(Const.HUD + "dztu");
					g.drawImage(leaderImage.image, x, bgImage.imgHeight + y, Graphics.BOTTOM | Graphics.LEFT);
				}
				// Panels stack down by the background image height.
				y += bgImage.imgHeight;
			}
		} else {
			for (int i = 0; i < teamPlayers.size(); i++) {
				TeamPlayer tp = ((TeamPlayer) teamPlayers.elementAt(i));
				GameImage bgImage = GameImage.createOverAllGameImageTrue(Const.HUD + "txkduiwu");
				g.drawImage(bgImage.image, x, y, 0);
				GameImage headImage = GameImage.createOverAllGameImageTrue(Const.HUD + "txdw" + tp.profession);
				g.drawImage(headImage.image, 29, y + 44, Graphics.BOTTOM | Graphics.HCENTER);

				GameImage bloodImage = GameImage.createOverAllGameImageTrue(Const.HUD + "xuetiao2");
				int fillLength = bloodImage.getImageWidth() * tp.hpPercentage / 100;
				ImageBox.FillRectWith9PitchImage(g, bloodImage, 56, y + 11, fillLength, bloodImage.imgHeight, 2, 2);
				GameImage magicImage = GameImage.createOverAllGameImageTrue(Const.HUD + "lantiao2");
				fillLength = magicImage.getImageWidth() * tp.mpPercentage / 100;
				ImageBox.FillRectWith9PitchImage(g, magicImage, 58, y + 24, fillLength, bloodImage.imgHeight, 2, 1);

				MyCanvas.panelFont.drawString(g, String.valueOf(tp.level), 63, y + 43, Graphics.VCENTER | Graphics.HCENTER);
				if (tp == teamLeader) {
					GameImage leaderImage = GameImage.createOverAllGameImageTrue(Const.HUD + "dztu");
					g.drawImage(leaderImage.image, x, bgImage.imgHeight + y, Graphics.BOTTOM | Graphics.LEFT);
				}
				y += bgImage.imgHeight;
			}
		}
	}

	/**
	 * 创建移动的文字
	 * 
	 * @param info
	 * @param aGameObject
	 * @param color
	 * @param borderColor
	 */
	public void createMoveString(String info, GameObject aGameObject, int color, int borderColor) {
		// Places the text above the object using the own player's height, whatever the object is.
		HudHeadUpwardInfo hurtEffect = new HudHeadUpwardInfo(info, Const.fontSmall, color, borderColor, 80, FX_HUD_DISPLAY_TIME_PLAYER_HEAD_UP_INFO);
		effectsManager
				.addEffects(hurtEffect, aGameObject.worldPosition.x.intValue(), aGameObject.worldPosition.y.intValue() + Const.fontSmallHeight - player.height * Const.IMAGE_SCALE);
	}

	/**
	 * 创建移动的文字
	 * 
	 * @param info
	 * @param aGameObject
	 */
	public void createMoveString(String info, GameObject aGameObject) {
		HudHeadUpwardInfo hurtEffect = new HudHeadUpwardInfo(info, Const.fontSmall, 0x5D5A55, 80, FX_HUD_DISPLAY_TIME_PLAYER_HEAD_UP_INFO);
		effectsManager
				.addEffects(hurtEffect, aGameObject.worldPosition.x.intValue(), aGameObject.worldPosition.y.intValue() + Const.fontSmallHeight - player.height * Const.IMAGE_SCALE);
	}

	public void onEnterMessageFreshTime() {
		// Resets the message icon to its hidden start and slides its x to 2 over the transition,
		// with a sound.
		int sizeX = hudSprite.GetModuleWidth(6);
		hudMessageIconPosition.set(2 - sizeX, 64);
		TransitionLinear transition = new TransitionLinear(hudMessageIconPosition.x, new Fx32(2), 50);
		transitions.addElement(transition);
		Global.gSoundScript.playEventSound(2, null);
	}

	/**
	 * Creates the chat line, the system scroll line and the task guide text. All three must exist
	 * before HUD paints and task guide updates, so GC_PLAYERBASE_INFO calls this before the world
	 * is entered.
	 */
	public void cteateMainScrollText() {
		Font f = Const.fontMedium;

		// HUD 版本 2 时按屏幕宽度计算文本宽度
		int ww = 320;
		// On HUD version 2 the width is 45 percent of the UI width, divided first: 854 gives 8 *
		// 45 = 360.
		if (Const.HUD_RES_VERSION == 2)
			ww = (Const.UI_SCREEN_WIDTH / 100) * 45;

		chatLineText = new TextEx(ww, f.getHeight() * 3, 1000, 0x28000000, 0xFFFFFFFF);
		chatLineText.setTypeMode(2);
		chatLineText.setMode(4, true);
		if (Const.HUD_RES_VERSION == 1) {
			chatLineText.setProps((Const.UI_SCREEN_WIDTH - ww) / 2, Const.UI_SCREEN_HEIGHT - 47 - f.getHeight() * 2, 0, 0);
		} else {
			chatLineText.setProps((Const.UI_SCREEN_WIDTH - ww) / 2, Const.UI_SCREEN_HEIGHT - 75 - f.getHeight() * 2, 0, 0);
		}
		chatLineText.init();

		sysScrollEx = new ScrollTextEx(Const.UI_SCREEN_WIDTH, f.getHeight(), 0x28000004, 0xFFFFFFFF);
		sysScrollEx.setProps(0, Const.UI_SCREEN_HEIGHT - f.getHeight(), 0, 0);

		// The guide starts 150 above the chat line; updateTaskGuild later moves it to the right
		// edge.
		taskGuildText = new TextEx(ww, f.getHeight(), 1000, 0x20100000, 0xFFFFFFFF);
		taskGuildText.setTypeMode(0);
		taskGuildText.setMode(4, false);
		taskGuildText.useClip = false;
		if (Const.HUD_RES_VERSION == 1) {
			taskGuildText.setProps((Const.UI_SCREEN_WIDTH - ww) / 2, Const.UI_SCREEN_HEIGHT - 47 - f.getHeight() * 2 - 150, 0, 0);
		} else {
			taskGuildText.setProps((Const.UI_SCREEN_WIDTH - ww) / 2, Const.UI_SCREEN_HEIGHT - 75 - f.getHeight() * 2 - 150, 0, 0);
		}
		taskGuildText.init();
	}

	/**
	 * 宝箱销毁：移除对象，并关闭正在显示该宝箱的界面
	 * 
	 * @param box
	 */
	public void onBoxDestroy(Box box) {
		// The box screen closes only if it is showing this box.
		objectManager.deleteObject(box);
		if (CtrlManager.getInstance().isCurScreen(CtrlManager.BOX_SCREEN)) {
			BoxScreen bs = (BoxScreen) CtrlManager.getInstance().getCurScreen();
			if (bs.getModel().boxId == box.id) {
				CtrlManager.getInstance().showScreenBack();
			}
		}
	}

	/**
	 * 更新队伍
	 * 
	 * @param p
	 */
	private void onUpdateTeam(Packet p) {
		// Rebuilds the team from the packet: the first entry is the leader, and the own player is
		// left out of teamPlayers.
		int oldTeamMenbers = teamPlayers.size();
		teamPlayers.removeAllElements();
		byte numPlayers = p.readByte();

		// 新建或加入队伍
		if (oldTeamMenbers == 0 && numPlayers != 0) {
			// The join sound plays when the team was empty and the packet is not.
			Global.gSoundScript.playEventSound(5, null);
		}

		for (int i = 0; i < numPlayers; i++) {
			TeamPlayer tp = new TeamPlayer();
			tp.id = p.readInt();
			tp.name = p.readString();
			tp.profession = p.readByte();
			tp.level = String.valueOf(p.readByte());
			tp.hpPercentage = p.readByte();
			tp.mpPercentage = p.readByte();
			if (i == 0) {
				teamLeader = tp;
			}
			if (tp.id != player.id) {
				teamPlayers.addElement(tp);
			}
		}

		// A count of 0 means the team was dissolved, and a negative count that the player left;
		// either way the leader is cleared.
		if (numPlayers <= 0) {
			teamLeader = null;
			CtrlManager.getInstance();
			CtrlManager.openWaittingPopUpBox(numPlayers == 0 ? "队伍已解散！" : "你已经离开队伍！");
			// 解散队伍时的提示音
			Global.gSoundScript.playEventSound(5, null);
		}

		// Screens observing this controller are refreshed for the new team.
		CtrlManager.getInstance().update(this);
	}

	/**
	 * 组队响应
	 * 
	 * @param p
	 */
	private void onTeamResponse(Packet p) {
		// The error code indexes the message table; 0 is success and shows nothing.
		byte errorCode = p.readByte();
		String[] errorInfo = { "", "对手屏蔽了组队请求", "对方拒绝了你的组队请求", "对方已达最大组队请求数量", "该玩家已经下线", "该玩家已在队伍中", "组队请求超时", "队伍已满，组队失败", "对方在不同的副本中", "",
				"玩家在竞技场中", "自己在竞技场中"
		};
		if (errorCode != 0) {
			CtrlManager.getInstance();
			CtrlManager.openWaittingPopUpBox(errorInfo[errorCode]);
		}
	}

	/**
	 * Members only when both guild ids are equal and non-zero.
	 */
	public boolean isGuildMember(Role other) {
		return other != null && player.guildId != 0 && player.guildId == other.guildId;
	}

	/**
	 * 是否为组队成员
	 * 
	 * @param id
	 *            角色ID
	 * @return
	 */
	public boolean isTeamPlayer(int id) {

		// For the own id this means "in a team", true when any other member is listed.
		if (id == player.id) {
			return !teamPlayers.isEmpty();
		} else {
			for (int i = 0; i < teamPlayers.size(); ++i) {
				if (((TeamPlayer) teamPlayers.elementAt(i)).id == id) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * 是否为队长
	 * 
	 * @return
	 */
	public boolean isTeamLeader() {
		return teamLeader != null && player.id == teamLeader.id;
	}

	private void drawTaskHit(Graphics g) {
		// The head hint starts its watch on first draw and is removed after 2500, so each hint
		// shows about that long, in arrival order.
		int size = taskHitVector.size();
		if (size > 0) {
			String str = (String) taskHitVector.firstElement();
			if (!taskHitWatch.isStarted()) {
				taskHitWatch.startTime();
			} else if (taskHitWatch.getTime() >= 2500) {
				taskHitWatch.resetTime();
				taskHitVector.removeElementAt(0);
			}

			Utils.drawStringWithBorder(g, str, (Const.SCREEN_WIDTH - Const.fontSmallForMapName.stringWidth(str)) / 2, 60, Const.fontSmallForMapName, 0x0, 0xffffff, 0);
		}
	}

	/**
	 * 设进度条
	 * 
	 * @param loadingTarget
	 */
	public void setLoadingInfo(int loadingTarget, String info) {
		// The target is percent * 256. The call then blocks the caller for one second, repainting,
		// so each step visibly animates; a load with five steps takes at least five seconds.
		fxLoadingProgressTarget = loadingTarget * 256;
		loadingProgressString = info;
		long start = System.currentTimeMillis();
		while (System.currentTimeMillis() - start < 1000) {
			Global.gGame.lockAndPaint();
			Thread.yield();
		}
	}

	/**
	 * 登录时接收到的包
	 * 
	 * @param p
	 */
	private void loadingProcessMsg(Packet p) {
		// Acts only while loading. In other states the packet goes to CtrlManager, so the login
		// screens can use it.
		if (state == STATE_LOADING) {
			switch (p.getHeader()) {
			case Def.LC_RETURN_SERVER_ADDR_MSG: {
				int accountId = p.readInt(); // 将要登陆的账号ID
				int verifyCode = p.readInt(); // 验证码
				int result = p.readShort(); // 登陆结果
				p.readString(); // 错误信息
				p.readShort(); // 预留字段
				// Success marks the game server login and asks for the role list. A full server
				// returns to login with a message.
				switch (result) {
				case Def.S_GALLOW_LOGIN: // 登陆成功
					setLoadingInfo(15, "连接游戏服务器"); // 连接游戏服务器
					LOG_IN_GAME_SERVER_SUCCESS = true;
					setLoadingInfo(20, "下载角色"); // 下载角色
					MyCanvas.accountId = accountId;
					RecordManager.getInstance("SK2010JKL").getRecord();
					ActorSelScreen.requestActor(accountId, verifyCode);
					break;
				case Def.E_GLINE_FULL: // 人数满员不允许登陆
					loadState(STATE_LOGIN);
					CtrlManager.openWaittingPopUpBox("服务器满员人数达到上限!");
					break;
				default:
					break;
				}
				break;
			}
			case Def.GC_RET_ALL_ROLE: {
				byte numRole = p.readByte();
				if (numRole > 0) {
					int lastRoleId = RecordManager.getInstance("SK2010JKL").getRecord().lastRoleId;
					int roleid = -1;
					// Every role's fields are read, to keep the packet aligned, but only the last
					// played role is built.
					for (int i = 0; i < numRole; i++) {
						roleid = p.readInt(); // ID
						String roleName = p.readString();
						int level = p.readByte();
						int profession = p.readByte();
						int color = p.readByte();
						// The suite id is an unsigned byte.
						int suiteId = p.readByte() & 0xFF;
						p.readString();
						if (roleid != lastRoleId)
							continue;

						MyCanvas.player = new MyRole(0, roleid, MyCanvas.accountId, roleName);
						MyCanvas.player.level = level;
						MyCanvas.player.suiteId = suiteId;
						if (MyCanvas.player.level <= 0) {
							MyCanvas.player.level = 1;
						}
						MyCanvas.player.setDirection(1);
						MyCanvas.player.setState(Role.STATE_STAND);
						MyCanvas.player.setRoleAnimation(profession, color, suiteId);
						MyCanvas.player.isDrawName = false;
						break;
					}

					// 进入上次登陆的角色
					if (lastRoleId != -1 && roleid == lastRoleId) {
						// 选择角色
						RequestMaker.sendSelectActor(MyCanvas.player.id, MyCanvas.player.roleId);
					} else {
						// With no matching last role the selection screen opens; a match selects
						// that role at once.
						state = STATE_LOGIN;
						CtrlManager.getInstance().openFile(CtrlManager.ACTORSELSCREEN);
					}
				} else {// 创建角色
					// No roles yet, so the create screen opens.
					CreateActorScreen cas = new CreateActorScreen();
					CtrlManager.getInstance().setCurrentScreen(cas, "04");
					state = STATE_LOGIN;
				}
			}
				break;
			default: {
				break;
			}
			}
		}
		else {
			CtrlManager.getInstance().handle(p);
		}
	}

	/**
	 * 新用户注册时的收到的包
	 * 
	 * @param p
	 */
	private void onVisitorRegMsg(Packet p) {
		// On success the server-made account is saved, so the next connect can log in with it.
		byte result = p.readByte();
		if (result == 1) { // success
			int server = p.readInt();
			String account = p.readString();
			String password = p.readString();

			RecordData r = RecordManager.getInstance("SK2010JKL").getRecord();
			r.accountName = account;
			r.accountPassWord = password;
			r.lastServerId = server;
			RecordManager.getInstance("SK2010JKL").save();
			setLoadingInfo(10, "登录服务器");
		} else { // failure
			CtrlManager.getInstance();
			CtrlManager.openWaittingPopUpBox("注册失败，请稍候重试！");
			// Failure returns to login after the message.
			loadState(STATE_LOGIN);
		}
	}

	private Packet createPacket() {
		// The single packet is created once and re-bound to the receive queue for each message.
		if (singlePacket == null) {
			singlePacket = new SinglePacket();
		}
		singlePacket.initialize(socket.receiveQueue);
		return singlePacket;
	}

	public boolean checkPk(int id) {
		boolean pk;
		// Role ids never count as targets in peace mode. Team mode targets non-team roles, and
		// guild mode roles outside both guild and team. During an arena fight (state 3) anyone not
		// on the arena team is a target.
		if (GameObject.getObjectType(id) == 5) {
			pk = false;
			if (player.getArenaState() != 3) {
				switch (pkMode) { // 我方模式
				case 1:
					pk = !isTeamPlayer(id);
					break;
				case 2:
					Role role = (Role) objectManager.findObjectById(id);
					// 同时排除队友
					pk = !isGuildMember(role) && !isTeamPlayer(id);
					break;
				}
			} else {
				pk = !ArenaModel.getInstance().isArenaTeamPlayer(id);
			}
		} else { // 对象检测
			// Non-role ids are targets when loaded and attackable.
			GameObject obj = objectManager.findObjectById(id);
			pk = obj != null ? obj.isAttackable() : false;
		}
		return pk;
	}

	/**
	 * Resets every per-session piece: chat, ready flag, messages, camera, notice timer, world,
	 * team, arena data, path finding, player, keyboard and popups. It ends with destroy().
	 */
	private void clearGame() {
		// 清理聊天消息列表
		chatModel.rmvAllMsg();
		MyCanvas.PLAYER_READY_TO_PLAY = false;
		// 销毁消息中心
		MessageCenterModel.destroy();
		GameMap.getInstance().camX = 0;
		GameMap.getInstance().camY = 0;

		// The notice board and the 768 ms notice step run again after the next login.
		this.showNoticeOnce = true;
		this.gonggaoTimer = 0;
		freeGameObjects();
		getInstance().teamPlayers.removeAllElements();
		mulRandomArenaData = null;
		FindPathModel.getInstance().targetTaskID = 0;
		FindPathModel.getInstance().removeAll();
		player = new MyRole(0, 1, 1, "");
		player.initialize("", 1, 1, 1, 1, 1, 1, 1, 1);
		player.maxExperience = 100;
		player.setState(Role.STATE_STAND);
		// 虚拟键盘重新初始化
		keyboard = new VitualKeyboard();
		// A new keyboard drops old button state; enterGame sets its shortcut line again.
		keyboard.initialize();

		Global.gGame.clearFrameBuffer();
		CtrlManager.getInstance().clearPopup();
		CtrlManager.getInstance().taskScreenInstance = null;
		taskFindPathTable.clear();
		Global.gGameActivity.sendUiMessage(0x6);

		Utils.println("TTTTTTTTTTTTTTTTTTTTTT:全部清除");
		destroy();
	}

	/**
	 * 切换角色：清理游戏数据并回到角色选择
	 */
	public void changeCharactor() {
		// The role switch request uses the old player id before clearGame replaces the player; the
		// load then waits for GC_RET_ALL_ROLE.
		CtrlManager.getInstance().openFile(CtrlManager.ACTORSELSCREEN);
		RequestMaker.sendRequestChangeCharactor(MyCanvas.player.id);
		clearGame();
		state = STATE_LOGIN;
		CtrlManager.startLoading(null, Def.GC_RET_ALL_ROLE);
	}

	private void setPkMode(int pm) {
		// Only modes 0 to 2 are applied; the attack mode button takes the matching image.
		if (isValidPkMode(pm)) {
			this.pkMode = pm;
			this.fxPkModeTimer = FX_PK_MODE_SHOW_TIME;
			
			keyboard.attackModeButton.setImage(0, GameImage.createOverAllGameImageTrue(Const.HUD + attackModeImage[pm]));
		} else {
			System.out.println("Warrning:invalid pk mode:"+pm);
		}
	}
	
	private void onPlayerGuildBroadcast(Packet p){
	    int id = p.readInt();
	    Role role = (Role)objectManager.findObjectById(id);
	    if(role != null){
	        // The guild name follows only when the flag is non-zero; roles not loaded here are
	        // skipped without reading further.
	        byte hasG = p.readByte();
	        boolean has = hasG != 0;
	        if(has){
	            role.guildName = p.readString();
	        }else{
	            role.guildName = null;
	            role.guildId = 0;
	        }
	    }
	}
	
	
	public void togglePkMode()
	{
		// Wraps 2 back to 0, so the order is 0, 1, 2, 0. Only a request is sent; pkMode changes
		// when the server replies.
		int pm = (pkMode + 1);
		pm = Utils.sClampIntLoop(0, pm, 2);
		RequestMaker.sendChangeAttackMode(MyCanvas.player.id, pm);
	}
	
	/**
	 * Floats HP (1) or EP (2) changes. For other objects, values of zero or less use the falling
	 * monster style and gains the rising style. For the own player every change rises, with
	 * palette 1 for HP gain, 0 for HP loss and 2 for EP.
	 */
	private void onDisplayHpEp(Packet p) {
		int gid		= p.readInt();
		byte hpep	= p.readByte();
		int value	= p.readInt();
		
		if (gid != MyCanvas.player.id) {
			// Not me
			GameObject o = objectManager.findObjectById(gid);
			if (o != null) {
				if (hpep == 1) {
					if (value <= 0) {
						displayMonsterHeadUpInfo(String.valueOf(Math.abs(value)), 
								MyCanvas.digitFontSmallEnemy, 0, o.worldPosition, o.getBottomY());
					} else {
						displayPlayerHeadUpInfo(String.valueOf(Math.abs(value)), 
								MyCanvas.digitFontSmall, 1, o.worldPosition);
					}
				} else if (hpep == 2) {
					if (value <= 0) {
						displayMonsterHeadUpInfo(String.valueOf(value), 
								MyCanvas.digitFontSmall, 2, o.worldPosition, o.getBottomY());
					} else {
						displayPlayerHeadUpInfo(String.valueOf(value), 
								MyCanvas.digitFontSmall, 2, o.worldPosition);
					}
				}
			}
		} else {
			if (hpep == 1) {
				displayPlayerHeadUpInfo(String.valueOf(Math.abs(value)), MyCanvas.digitFontSmall, 
						value > 0 ? 1 : 0, MyCanvas.player.worldPosition);
			} else if (hpep == 2) {
				displayPlayerHeadUpInfo(String.valueOf(value), MyCanvas.digitFontSmall, 
						2, MyCanvas.player.worldPosition);
			}
		}
	}
	
	/**
	 * Results 1 and 2 both save the new password.
	 */
	private void onAccountChangeResult(Packet p){
	    byte result = p.readByte();
	    if(result==1 || result==2)
	        ChangePasswordScreen.save();
	}
	
		//匹配续费道具
	    public void renewItem(Packet p)
	    {   
	    	// The slot and cost are stored on the bag for the EVENT_RENEW_OK confirmation. The
	    	// prompt shows only when the item is found and cost and time are positive.
	    	int renewItemLowId = p.readInt();
	    	int renewItemHighId = p.readInt();
	    	int renewTime = p.readInt();
	    	int cost = p.readInt();
	    	GameItem tempItem =null;
	    	 tempItem = Bag.getInstance().findGameItemById64(renewItemLowId, renewItemHighId);
	    	if (tempItem != null)
	    		Bag.getInstance().setRenewItemIndex(tempItem.itemPlace);
	    	Bag.getInstance().setRenewItemCoin(cost);

			if (cost > 0 && renewTime > 0) 
			{
				
				if(tempItem!= null)
				{
				    
					// Seconds to days, hours and minutes: 90061 gives 1501 minutes, so 1 minute;
					// then 25 hours, so 1 hour and 1 day.
					int rTime = renewTime/60;
					int rMinit = rTime%60;
					rTime = rTime/60;
					int rHour = rTime%24;
					int rDay = rTime/24;
					CtrlManager.getInstance().openConfirmPopUpBox(this, "是否需要续费",
							tempItem.itemName+"续费需要消耗"+cost+"金币，续费后可增加"+rDay+"天"+rHour+"时"+rMinit+"分的使用时间",
							CtrlManager.makeMyConfirmEvent(EVENT_RENEW_OK),
							"确定","取消", 1, 2);
				}
			}
			else
			{
				CtrlManager.openWaittingPopUpBox("续费价格或时间有误");
			}
	    }

	private void onGcTranspotInfo(Packet p) {
		// The same operation mode applies to every portal in the list.
		byte opMode = p.readByte();
		byte numPortals = p.readByte();
		for (int i = 0; i < numPortals; i++) {
			int  id		= p.readShort();
			int  tmap	= p.readShort();
			short  x	= p.readShort();
			short  y	= p.readShort();
			String info	= p.readString();
			objectManager.changePortal(opMode, id, tmap, x, y, info);
		}
	}

	/** Update ping display */
	private void updatePingDisplay() {
		// The elapsed time on the delay timer becomes the delay; the timer is then reset, which
		// marks the ping as answered.
		this.netDelay = pingDelayTimer.getTimeElaps();
		pingDelayTimer.resetTime();

		{
			// Levels step by 1000: 1500 gives level 1, and 4000 or more gives 4.
			int t = Utils.sClampInt(   0, netDelay, 4000);
			netDelayLevel = t * 4 / 4000;
		}
	}

	public void paintScene(Graphics g) {
		{
			// Rendering scene bottom level
			if (state == STATE_GAME) {
				// Screen Effects
				if (fxScreenEffectTimer < FX_SCREEN_EFFECT_TIME) {
					// During the effect the camera is moved by a random 0 or 2 on each axis for
					// this paint only, then put back, so the real view never drifts.
					if (fxScreenEffectTimer > 0) {
						// shake the camera by a small random offset
						int r = Utils.randNextIntEx(4);
						// r is from randNextIntEx(4): bit 0 gives dx and r / 2 gives dy, each 0 or
						// 2 for r from 0 to 3.
						int dx = (r&1) * 2;
						int dy = (r/2) * 2;

						GameMap gameMap = GameMap.getInstance();
						int cx = gameMap.camX;
						int cy = gameMap.camY;
						gameMap.camX += dx;
						gameMap.camY += dy;
						GameMap.getInstance().paint(g);
						gameMap.camX = cx;
						gameMap.camY = cy;
					} else {
						GameMap.getInstance().paint(g);
					}
					fxScreenEffectTimer += sFxDeltaTime;
					// The timer is capped at FX_SCREEN_EFFECT_TIME, which ends the effect.
					fxScreenEffectTimer = Utils.sClampInt(fxScreenEffectTimer, fxScreenEffectTimer, FX_SCREEN_EFFECT_TIME);
				} else {
					GameMap.getInstance().paint(g);
				}
				if (effectsManager != null)
					effectsManager.paint(g);
				// Effects, in-game HUD pieces and task hints are drawn on top of the map in that
				// order.
				paintHudInGameLayer(g);
				/** 任务进度 */
				drawTaskHit(g);


			}
		}

	}

	private void paintHudInGameLayer(Graphics g) {
		// The gain animation plays for 3000 after onGainItem restarted the timer.
		gainItemTimer.endTime();
		if (gainItemTimer.getTime() < 3000) {
			gainItemAnimation.setPosition(Const.SCREEN_WIDTH-60, Const.SCREEN_HEIGHT-35);
			gainItemAnimation.update(sFxDeltaTime);
			gainItemAnimation.paint(g);
		}

		//draw mulRandomArenaData
		if(mulRandomArenaData != null)
		{
			// The kill, chain-kill and killed counters are stacked at 1, 4 and 7 half-module
			// heights.
			if(mulRandomArenaData.ifShow == 0){
				//draw killCount
				MyCanvas.panelFont.drawString(g, mulRandomArenaData.killCount, mulRandomArenaData.drawNumPx
						, mulRandomArenaData.drawNumPy+mulRandomArenaData.iconHalfModuleHeight ,0);
				hudSprite.PaintModule(g, 16, mulRandomArenaData.drawPx, mulRandomArenaData.iconHalfModuleHeight, 0);
				//draw chainKillCount
				MyCanvas.panelFont.drawString(g, mulRandomArenaData.chainKillCount, mulRandomArenaData.drawNumPx
						, mulRandomArenaData.drawNumPy+4*mulRandomArenaData.iconHalfModuleHeight ,0);
				hudSprite.PaintModule(g, 17, mulRandomArenaData.drawPx, 4*mulRandomArenaData.iconHalfModuleHeight, 0);
				//draw killedCount
				MyCanvas.panelFont.drawString(g, mulRandomArenaData.killedCount, mulRandomArenaData.drawNumPx
						, mulRandomArenaData.drawNumPy+7*mulRandomArenaData.iconHalfModuleHeight ,0);
				hudSprite.PaintModule(g, 18, mulRandomArenaData.drawPx, 7*mulRandomArenaData.iconHalfModuleHeight, 0);
			}
		}
		player.paintPicking(g);
		player.paintPathPoint(g);
		player.paintChanting(g);
		player.paintRising(g);
		//draw the watch
		if(ArenaModel.getInstance().myWatch.watchStart())
		{
			ArenaModel.getInstance().myWatch.updateWatch();
			if(!ArenaModel.getInstance().myWatch.isDrawMid())
				ArenaModel.getInstance().myWatch.drawWatch(g,Const.SCREEN_WIDTH - ArenaModel.getInstance().myWatch.getWidth(),1);
			else
				ArenaModel.getInstance().myWatch.drawWatch(g,(Const.SCREEN_WIDTH - ArenaModel.getInstance().myWatch.getWidth())/2,(Const.SCREEN_HEIGHT - ArenaModel.getInstance().myWatch.getHeight())/2);
		}
		// The arena animation is updated during paint, not in run().
		ArenaAnimationUtil.getInstance().update();
		ArenaAnimationUtil.getInstance().drawArenaAnimation(g);
	}

	/**
	 * Ends the session: shows the message, forces any load to finish so no thread waits, clears
	 * the game and stops the socket. It then clears both login flags, returns to login, and opens
	 * the message again after the logo screen has opened.
	 */
	public void onFatalError(String info) {
		System.out.println("FATAL ERROR:::::::::::::::::::::::::::"+info);
		CtrlManager.openWaittingPopUpBox(info);
		CtrlManager.endLoading();
		forceEndLoading(); 
		Thread.yield();
		
		clearGame();
		if(socket!=null){
			socket.stop();
			socket=null;
		}
		LOG_IN_GAME_SERVER_SUCCESS = false;
		PLAYER_READY_TO_PLAY = false;
		loadState(STATE_LOGIN);
		CtrlManager.openWaittingPopUpBox(info);
	}

	/**
	 * The board opens only once per login; afterwards this still turns on scene alpha, unhides the
	 * chat and task texts and hides the monster HP panel.
	 */
	public void showNotice() {
		if (sns != null && showNoticeOnce) {
			CtrlManager.getInstance().setCurScreen(sns, false);
		}
		showNoticeOnce = false;
		CtrlManager.showAlphaOnScene = true;
		hasJiaoxuePop = false;
		hudMonsterHp.show = false;
	}

	public boolean isLoading() {
		return state == STATE_LOADING;
	}

	public boolean isGaming() {
		return state == STATE_GAME;
	}

	@Override

	public void update(Object observeable) {

		// When the socket reports it is ready: saved credentials log in if the password was saved,
		// a saved account without a password shows a message, and no account registers a visitor.
		if (observeable instanceof ThreadSocket && socket.isReady()) { // 连接服务器成功
			RecordManager rm = RecordManager.getInstance("SK2010JKL");
			RecordData r = rm.getRecord();
			if (r != null && r.accountName != null
					&& r.accountName.length() > 0 && !r.accountName.equals("")) {
				if (r.savePassword) {
					RequestMaker.sendAccountLogin(r.lastServerId,
							r.accountName, r.accountPassWord);
					// The last map name is shown while loading, until the server sends the real
					// one.
					this.currentMapName = r.lastMapName;
					setLoadingInfo(10, "登录服务器");
				} else {
					CtrlManager.openWaittingPopUpBox("没有保存密码");
				}
			} else {
				RequestMaker.sendVisitorRegisterMsg();
				setLoadingInfo(5, "注册帐号");
			}
		}

	}
	
//	====================================================
//	======================For Script====================
	void scriptShowStory(String name, String content) {
		
		CtrlManager.getInstance().openConfirmPopUpBox(null, name, content, "确定", "", 0, 3, 0);
	}
	
	void scriptClickNpc(String name) {
		
		GameObject gob;
		// Turns toward the named object and walks to it; unknown names do nothing.
		gob = objectManager.findObjectByName(name);
		if (gob != null) {
			MyCanvas.player.aimAt(gob);
			player.setMoveTarget(gob.worldPosition,0);
		}
	}
	
	void scriptFindPath(int mapid, int x, int y) {
		FindPathModel.getInstance().findPath(mapid, x, y, true);
		CtrlManager.getInstance().openFile(-1);
	}
	
	boolean scriptCheckNearPosition(int mapid, int x, int y) {
		// The guide's position is in tiles of 16 world units; near means on that map and within
		// 12288 fixed-point distance.
		return (currentMap == mapid &&
			player.worldPosition.distanceFastFx(
					x * 16, y * 16) <= 12288);
	}
	
//	==================================================
	
	private void preloadUiImage(){
		//main
		GameImage.createOverAllGameImageFalse("uires/_anniu18");
		// Creates these images ahead of use, so the first open of each screen does not load them;
		// repeats only touch the cache again.
		GameImage.createOverAllGameImageFalse("uires/_zhujue_bg_42");
		GameImage.createOverAllGameImageFalse("uires/_jinbi_yuanbao_14");
		GameImage.createOverAllGameImageFalse("uires/_biaoshi07");
		GameImage.createOverAllGameImageFalse("uires/_xp _tiao_11");
		GameImage.createOverAllGameImageFalse("uires/_fb _tiao_11");
		GameImage.createOverAllGameImageFalse("uires/_zhujue_bg_42");
		
		//skill
		GameImage.createOverAllGameImageFalse("uires/_border_2_27");
		GameImage.createOverAllGameImageFalse("uires/_gezi_bg");
		GameImage.createOverAllGameImageFalse("uires/jinengkuang00");
		GameImage.createOverAllGameImageFalse("uires/_9tanchukuang00");
		GameImage.createOverAllGameImageFalse("uires/_huawen200");
		GameImage.createOverAllGameImageFalse("uires/_huawen200");
		GameImage.createOverAllGameImageFalse("uires/_9tanchukuang_xuanzhong00");
		GameImage.createOverAllGameImageFalse("uires/_9biankuang_01");
		GameImage.createOverAllGameImageFalse("uires/_9tanchu_biankuang");
		//chat
		GameImage.createOverAllGameImageFalse("uires/_gezi_bg");
		GameImage.createOverAllGameImageTrue("uires/_gezi_xuankuang_04");
		GameImage.createOverAllGameImageFalse("uires/_9npcxuanzhong");
		//player
		GameImage.createOverAllGameImageFalse("uires/_9biankuang_03");
		GameImage.createOverAllGameImageFalse("uires/_9biankuang_02");
		GameImage.createOverAllGameImageFalse("uires/_hp_tiao_11");
		GameImage.createOverAllGameImageFalse("uires/_mp_tiao_10");
		GameImage.createOverAllGameImageFalse("uires/_9tanchu_xuanzhong");
		GameImage.createOverAllGameImageFalse("uires/_9NPCxuankuang");
		
		//bag
		GameImage.createOverAllGameImageFalse("uires/_zuoyou_ruanjian_bg_06");
		GameImage.createOverAllGameImageFalse("uires/_9biankuang_01");
		GameImage.createOverAllGameImageFalse("uires/_9biankuang_03");
		GameImage.createOverAllGameImageFalse("uires/_9kuang");
		GameImage.createOverAllGameImageFalse("uires/_huawen00");
		GameImage.createOverAllGameImageFalse("uires/_gezi_bg");
		GameImage.createOverAllGameImageFalse("uires/_9tanchu_biankuang");
		GameImage.createOverAllGameImageFalse("uires/_xia");

		//quest
		GameImage.createOverAllGameImageFalse("uires/_zuoyou_ruanjian_bg_06");
		GameImage.createOverAllGameImageFalse("uires/_9biankuang_03");
		GameImage.createOverAllGameImageFalse("uires/_border_2_27");
		GameImage.createOverAllGameImageFalse("uires/_xia");
		GameImage.createOverAllGameImageFalse("uires/_9biaoqian_b");
		GameImage.createOverAllGameImageFalse("uires/_9biaoqian_z");
		GameImage.createOverAllGameImageFalse("uires/_9biaoqianw");

		GameImage.createOverAllGameImageFalse("uires/_9biaoqian");
		GameImage.createOverAllGameImageFalse("uires/_9tanchu_biankuang");
		GameImage.createOverAllGameImageFalse("uires/_9fenjie00");
		
		//system
		GameImage.createOverAllGameImageFalse("uires/_zuoyou_ruanjian_bg_06");
		GameImage.createOverAllGameImageFalse("uires/_9biaoqian_b");
		GameImage.createOverAllGameImageFalse("uires/_9biaoqian_z");
		GameImage.createOverAllGameImageFalse("uires/_9biaoqianw");
		GameImage.createOverAllGameImageFalse("uires/_9biaoqian");
		GameImage.createOverAllGameImageFalse("uires/_border_2_27");
		GameImage.createOverAllGameImageFalse("uires/_9biankuang_03");
		GameImage.createOverAllGameImageFalse("uires/_9biankuang_02");
		GameImage.createOverAllGameImageFalse("uires/_9tanchu_biankuang");
		GameImage.createOverAllGameImageFalse("uires/_hp_tiao_11");
		GameImage.createOverAllGameImageFalse("uires/_mp_tiao_10");
		GameImage.createOverAllGameImageFalse("uires/_9fenjie00");
		
		//roster
		GameImage.createOverAllGameImageFalse("uires/_zuoyou_ruanjian_bg_06");
		GameImage.createOverAllGameImageFalse("uires/_gezi_bg");
		GameImage.createOverAllGameImageTrue("uires/_gezi_xuankuang_04");
		GameImage.createOverAllGameImageFalse("uires/_9npcxuanzhong");
		GameImage.createOverAllGameImageFalse("uires/_9NPC00");
		GameImage.createOverAllGameImageFalse("uires/_huawen300");
		GameImage.createOverAllGameImageFalse("uires/_NPCname00");
		GameImage.createOverAllGameImageFalse("uires/wenhao14");
		
		//preload
		int[] hudILoops = {
		    88, 
		    2, 
		    3, 
		    6, 
		    7
		};
		
		for(int j = 0; j < hudILoops.length; j++) {
		    getASprite(hudILoops[j]);
		}
		
		String[] hus = {
	        "uires/_shuzi",
	        "uires/_shuzisS",
	        "uires/_shuzisG"
		};
		
		for(int j = 0; j < hus.length; j++) {
		    ASprite.createOverAllSprite(hus[j], 1);
		}
	}
	
//	[QuickKey] horse ride
	private void onHorseQuickKeyPressed(QuickItemKey quickItemKey) {
	    // A mounted horse key dismounts; otherwise the horse item's preparation time starts
	    // mounting, if it is still in the bag.
	    if (quickItemKey.horseHasRider) {
	        MyCanvas.player.onPlayerRideOff();
	    } else {
            GameItem aItem = Bag.getInstance().findGameItemById64(quickItemKey.itemLowID, quickItemKey.itemHighID);
            if (aItem != null) {
                player.prepareRiseHorse(aItem.horsePrepareTime);
            } else {
                System.out.println("Warnning：horse item not found，Can't ride on！");
            }
	    }

        Global.gSoundScript.playEventSound(303, null);
    }
	
	private void onItemExpireReturn(Packet p){
	    int lowId = p.readInt();
	    int highId = p.readInt();
	    int timeLeft = p.readInt();
	    
	    // The item is looked up in equipment first, then in the bag.
	    GameItem equip = Equipment.getInstance().findEquipItem(lowId, highId);
	    if(equip== null){
	        equip = Bag.getInstance().findGameItemById64(lowId, highId);
	    }
	    if(equip != null){
	        // A remaining time of 0 expires the item now; a positive value resets the timer with
	        // the item's own expire type.
	        if(timeLeft ==0){
	            equip.onExpire();
	            MyCanvas.player.onItemExpired(equip);
	        }else if(timeLeft>0){
	            equip.setExpireTime(equip.expireType, timeLeft);
	        }else{
	            System.out.println("Warring:expire time return is invalid：" + timeLeft);
	        }
	        
	    }else{
	        System.out.println("Warring:expire item doesn't exsist:lowId:"+lowId+" highId:"+highId);
	    }
	}

   public void addTaskFindPathData( TaskDetailSubData data ) {
      // Task ids are unique in the table; an entry for a task already present is ignored.
      TaskDetailSubData task = this.getTaskFindPathData( data.taskId );

      if ( task == null ) {
         int i = 0;

         // keep the table ordered by guild priority
         for ( i = 0; i < this.taskFindPathTable.size(); i++ ) {
            TaskDetailSubData t = (TaskDetailSubData)this.taskFindPathTable.get( i );

            // A new entry goes before the first one whose priority is equal or higher: with
            // priorities 1, 3, 3 a new 3 is placed at index 1.
            if ( data.getGuildPriority() <= t.getGuildPriority() ) {
               this.taskFindPathTable.add( i, data );
               Utils.println( "TTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTinsert task: " + data.toString() + " at" + i );
               return;
            }
         }

         // Reached only when no earlier slot fitted, so the entry goes last.
         if ( i >= this.taskFindPathTable.size() ) {
            Utils.println( "TTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTinsert task: " + data.toString() + " at" + i );
            this.taskFindPathTable.add( data );
         }

         return;
      }
   }

   public TaskDetailSubData getCurrentTaskSubData() {
      return ( this.taskFindPathTable.size() > 0 ? (TaskDetailSubData)this.taskFindPathTable.get( 0 ) : null );
   }

   public TaskDetailSubData getTaskFindPathData( int tempTaskId ) {
      TaskDetailSubData t;

      for ( int i = 0; i < this.taskFindPathTable.size(); i++ ) {
         t = (TaskDetailSubData)this.taskFindPathTable.get( i );

         if ( tempTaskId == t.taskId ) {
            return t;
         }
      }

      return null;
   }

   private void onTaskEvent( int taskId, int taskEvent ) {
      // Only event 3, finished, is passed on.
      if ( taskEvent == 3 ) {
         this.onMyTaskStateChanged( taskId, taskEvent, null );
      }
   }

   /**
    * Event 1 adds a task, 3 marks it done and 4 deletes it. The early return when there is no
    * model also skips the guide update at the end.
    */
   public void onMyTaskStateChanged( int taskId, int taskEvent, Object taskDetail ) {
      // Event 1 needs taskDetail to be a TaskListData; the other events ignore it.
      ThingsToDoScreen tts = CtrlManager.getInstance().taskScreenInstance;

      if (tts != null) {
         TaskListModel model = tts.curTaskListModel;

         if (model == null) {
            return;
         }
         else {
            switch ( taskEvent ) {
            case 1:
               model.addTaskListData( (TaskListData)taskDetail );
               break;

            case 3:
            {
               TaskListData data = model.findTaskListData( taskId );

               if ( data == null ) {
                  System.out.println( "忽略任务列表完成状态处理，任务id：" + taskId );
                  break;
               }

               // The listed task takes state 3, loses its sub data and is reported to the server.
               data.taskState = (byte)taskEvent;
               data.clearSubData();
               RequestMaker.sendTaskPopuse( taskId );
               break;
            }
            case 4:
               // A deleted task also leaves the guide table, which may show the next task.
               model.deleteTask( taskId );
               this.deleteTaskGuild( taskId );
               break;
            }
         }
      }

      // Runs even without a task screen, so the HUD guide follows task events.
      this.updateTaskGuild( taskId, taskEvent );
   }

   public void deleteTaskGuild( int taskId ) {
      // Removes the task, clears the guide text and drops head entries with an empty purpose name;
      // the new head, if any, is then shown.
      TaskDetailSubData tdsd = this.getTaskFindPathData( taskId );

      if ( tdsd != null ) {
         this.taskFindPathTable.remove( tdsd );
         Utils.println( "TTTTTTTTTTTTTTTTTTTTTT:清除:" + tdsd.toString() );
      }

      this.taskGuildText.clean();

      // drop leading entries that have no purpose to show
      for ( tdsd = this.getCurrentTaskSubData(); 
            tdsd != null && tdsd.purposeName.length() == 0;
            tdsd = this.getCurrentTaskSubData() ) {
         Utils.println( "TTTTTTTTTTTTTTTTTTTTTT:清除:" + tdsd.toString() );
         this.taskFindPathTable.remove( tdsd );
      }

      if ( tdsd != null) {
         this.updateTaskGuild( tdsd.taskId, tdsd.taskState );
      }
   }
    
   public void updateTaskGuild( int taskId, int taskEvent ) {
      Utils.println( "updateTaskGuild, taskId:" + taskId + " taskEvent:" + taskEvent );

      // Only the head entry is shown. Its state and text are rebuilt here, while other entries
      // only store the new state.
      TaskDetailSubData tdsd = this.getCurrentTaskSubData();

      if ( tdsd != null && taskId == tdsd.taskId ) {
         tdsd.taskState = (byte)taskEvent;
         this.taskGuildText.clean();

         if ( tdsd != null ) {
            AdvancedString as = tdsd.makeTaskGuildText( taskEvent );
            this.taskGuildText.addString( as );
            this.taskGuildText.width = as.getWidth();

            // The text is right-aligned at its own width, at y 128 on HUD version 1 and 190
            // otherwise.
            if ( Const.HUD_RES_VERSION == 1 ) {
               this.taskGuildText.setProps( Const.UI_SCREEN_WIDTH - this.taskGuildText.width, 128, 0, 0 );
            }
            else {
               this.taskGuildText.setProps( Const.UI_SCREEN_WIDTH - this.taskGuildText.width, 190, 0, 0 );
            }

            this.taskGuildText.init();
         }
      }
      else {
         tdsd = this.getTaskFindPathData( taskId );

         if ( tdsd != null ) {
            tdsd.taskState = (byte)taskEvent;
         }
      }
   }

   private void processConfirmEvent( byte eventType ) {
      // The task path events read their TaskDetailSubData from ConfirmPopUpBox.confirmContext,
      // which the opener must have set.
      switch (CtrlManager.makeMyConfirmEvent( eventType ) ) {
      case CONFIRM_TASK_FIND_PATH: {
         TaskDetailSubData data = (TaskDetailSubData)ConfirmPopUpBox.confirmContext;
         Assert.doAssert( data != null, "此时应该有任务寻路对象" );
         // The hand-in coordinate on mapID2 is the target.
         FindPathModel.getInstance().findPath( data.mapID2, data.submitCoordinateX, data.submitCoordinateY, true );
         break;
      }
      case EVENT_RENEW_OK:
         // Renewal cost is compared with yuanbao; if short, the recharge prompt opens and no
         // request is sent.
         if ( Bag.getInstance().getRenewItemCoin() > player.yuanbao ) {
            CtrlManager.getInstance().openConfirmPopUpBox( this, "金币不足", "金币不足，请先充值,按确认键进入充值界面.", CtrlManager.makeMyConfirmEvent( EVENT_ENTER_RECHARGE ) );
            break;
         }

         // Uses the slot saved by renewItem when the prompt opened.
         GameItem tempItem = Bag.getInstance().getGameItem( Bag.getInstance().getRenewItemIndex() );
         RequestMaker.sendActiveItem( tempItem.itemLowID, tempItem.itemHighID );
         break;

      case EVENT_ENTER_RECHARGE:
         if ( CtrlManager.getInstance().hasUiDisplaying() ) {
            CtrlManager.getInstance().openFile( -1 );
         }

         ( (PopupMenu)CtrlManager.getInstance().openFile( CtrlManager.SELECT_INFO_SCREEN ) ).setList( 66, -1, "", null );
         break;

      case CONFIRM_TASK_FIND_PATH_ACCEPT: {
         // Accepting heads for the done coordinate on mapID.
         TaskDetailSubData data2 = (TaskDetailSubData)ConfirmPopUpBox.confirmContext;
         Assert.doAssert( data2 != null, "此时应该有任务寻路对象" );
         FindPathModel.getInstance().findPath( data2.mapID, data2.doneCoordinateX, data2.doneCoordinateY, true );
      }
         break;
      }
   }

   void onNpcDialogOpen() {
      if ( gscript != null ) {
         gscript.onNpcDialogOpen();
      }
   }

   private void addResponseToBag( String info ) {
      ScreenBase currentScreen = CtrlManager.getInstance().getCurScreen();

      // Only this message, and only over the bag screen, becomes a popup as well.
      if ( currentScreen instanceof BagAndEquipAndRoleAttriBase && info.startsWith( "物品还未冷却" ) ) {
         CtrlManager.openWaittingPopUpBox( info );
      }
   }

   private void paintWhenLogining() {
   }

   /**
    * Sets the layout of the joystick, keyboard and touch areas for the current HUD version,
    * installs the sound script globally and opens the first logo screen. Must run before any input
    * or paint.
    */
   public void initialize() {
      if ( Const.HUD_RES_VERSION == 1 ) {
         joystick.initialze( 68, Const.UI_SCREEN_HEIGHT - 69 );
      }
      else {
         joystick.initialze( 115, Const.UI_SCREEN_HEIGHT - 115 );
      }

      keyboard.initialize();
      // The scene area leaves 181 px on the right and 170 px below y 65 for the HUD; HUD version 1
      // narrows that to 122 and 77 and also shrinks the head area.
      sceneTouchArea[2] = ( Const.UI_SCREEN_WIDTH + 0 - 181 );
      sceneTouchArea[3] = ( Const.UI_SCREEN_HEIGHT - 170 );
      sceneTouchArea[0] = 0;
      sceneTouchArea[1] = 65;
      // The minimap area is the top-right corner, sized as the minimap.
      mapClickArea[0] = ( Const.UI_SCREEN_WIDTH - GameMap.MINI_MAP_SIZE_X );
      mapClickArea[1] = 0;
      mapClickArea[2] = GameMap.MINI_MAP_SIZE_X;
      mapClickArea[3] = GameMap.MINI_MAP_SIZE_Y;

      if ( Const.HUD_RES_VERSION == 1 ) {
         sceneTouchArea[2] = ( Const.UI_SCREEN_WIDTH + 0 - 122 );
         sceneTouchArea[3] = ( Const.UI_SCREEN_HEIGHT - 50 - 27 );
         sceneTouchArea[0] = 0;
         sceneTouchArea[1] = 27;
         headClickArea[0] = 0;
         headClickArea[1] = 0;
         headClickArea[2] = 126;
         headClickArea[3] = 67;
      }

      CtrlManager.getInstance().clearSceneImage();


      this.soundScript.initialize();
      Global.gSoundScript = this.soundScript;
      CtrlManager.getInstance().openFile( CtrlManager.LOGOSCREEN_SAII );
   }

   @Override
   public void onButtonClicked(Button button) {
      // Attack and aim switch reach the player as key codes 17 and 11, the same path as the
      // joystick's keys.
      if (button.action.equals("attack")) {
         player.updateKeyPress(17, 17, -1, -1, this.sFxDeltaTime);
      } else if (button.action.equals("message_center")) {
         // The message center button does nothing during an arena fight. In fresh time it shows
         // the current message once and leaves fresh time.
         if (!player.isArenaStateBattle()) {
            if (!MessageCenterModel.getInstance().isInFreshTime()) {
               CtrlManager.getInstance().openFile(CtrlManager.MESSAGE_CENTER_SCREEN);
            } else {
               MessageModel msg = MessageCenterModel.getInstance().getCurrentMessage();
               CtrlManager.getInstance();
               // The message type picks the accept and refuse events, type + 9 and type + 15,
               // handled in notifyEvent.
               CtrlManager.openConfirmPopUpBox(this, msg.title, msg.content, (byte)(msg.type + 9), (byte)(msg.type + 15));
               MessageCenterModel.getInstance().exitFreshTime();
            }
            Global.gSoundScript.playEventSound(100, null);
         }
      } else if (button.action.equals("game_menu")) {
         CtrlManager.getInstance().openFile(CtrlManager.SHORTCUT_SCREEN);
         Global.gSoundScript.playEventSound(100, null);
      } else if (button.action.equals("vip_shop")) {
         CtrlManager.getInstance().openFile(CtrlManager.VIP_SHOP_SCREEN);
         Global.gSoundScript.playEventSound(100, null);
      } else if (button.action.equals("chat_room")) {
         CtrlManager.getInstance().openFile(CtrlManager.CHAT_ROOM);
         Global.gSoundScript.playEventSound(100, null);
      } else if (button.action.equals("switch_shortcut")) {
         // Flips between the two shortcut rows.
         shortcutLineIndex = 1 - shortcutLineIndex;
         keyboard.setShortcutLineIndex(shortcutLineIndex);
         Global.gSoundScript.playEventSound(3, null);
      } else if (button.action.equals("switch_aim")) {
         player.updateKeyPress(11, 11, -1, -1, this.sFxDeltaTime);
         Global.gSoundScript.playEventSound(100, null);
      } else if (button.action.equals("task_screen")) {
         if (CtrlManager.getInstance().hasUiDisplaying()) {
            CtrlManager.getInstance().openFile(-1);
         }
         ((ThingsToDoScreen)CtrlManager.getInstance().openFile(CtrlManager.TASK_ACTIVITY_SCREEN)).setCurTabIndex(0);
         Global.gSoundScript.playEventSound(100, null);
      } else if (button.action.equals("email")) {
         CtrlManager.getInstance().openFile(CtrlManager.EMAIL_SCREEN);
         Global.gSoundScript.playEventSound(100, null);
      } else if (button.action.equals("switch_attack_mode")) {
         this.togglePkMode();
         Global.gSoundScript.playEventSound(100, null);
      } else if (Utils.isNum(button.action)) {
         // Numeric actions are shortcut slot indexes and must be within the slot array.
         this.onQuickKeyPressed(Integer.parseInt(button.action));
      } else if (button.action.equals("uc_center")) {
         this.openUcCenter();
         Global.gSoundScript.playEventSound(100, null);
      } else if (button.action.equals("91_center")) {
         // the 91 center button does nothing
      } else if (button.action.equals("helper")) {
         CtrlManager.getInstance().openFile(CtrlManager.HELPER);
         Global.gSoundScript.playEventSound(100, null);
      }
   }

   private void open91Center() {
      Global.gGameActivity.sendUiMessage(4);
   }
   private void openUcCenter() {
      try {
         UCGameSDK.defaultSDK().enterUserCenter(Global.gGameActivity.getApplicationContext(), new UCCallbackListener<String>(){
            @Override
            public void callback(int statucode, String dumpdata){
            }
         });
      } catch (UCCallbackListenerNullException e0){
         
      }
   }

   private void onQuickKeyPressed(int index) {
      // Acts only when the slot holds a key and isCoolDown() is true. Items are used through the
      // server; skills are cast locally.
      QuickItemKey aQuickItemKey = QuickItemKey.quickKey[index];

      if ((aQuickItemKey != null) && (aQuickItemKey.isCoolDown())) {
         if (aQuickItemKey.type == 0) {
            GameItem aItem = Bag.getInstance().findGameItemById64(aQuickItemKey.itemLowID, aQuickItemKey.itemHighID);

            // A horse item cannot be used while the player is dead.
            if ((aItem != null) && (aItem.itemType == 7) && (player.isDead())) {
               CtrlManager.openWaittingPopUpBox("人物已死亡!");
               return;
            }

            // The player is prepared, the use request sent and any ride ended; a horse item then
            // mounts or dismounts.
            player.beforeItemUsed(aQuickItemKey.itemType);
            this.sendUseQuickKey(index);
            player.onRideTerminated();//使用物品前撤坐骑

            if (aQuickItemKey.itemType == 7) {
               this.onHorseQuickKeyPressed(aQuickItemKey);
            }

            // The key gets a local cooldown of 1000 at once, until the server sends the real one
            // in GC_OBJ_CD.
            QuickItemKey.setColdTime((byte)aQuickItemKey.type, aQuickItemKey.itemTypeId, 1000);
         } else {
            // Skills also end the ride before the cast.
            player.onRideTerminated();//使用技能前撤坐骑
            player.useSkill(aQuickItemKey.displayID);
         }
      }
   }

   public void setDefaultAction(int defaultInteraction) {
      // 1 selects the attack button image; any other value selects the talk image.
      if (defaultInteraction == 1) {
         this.keyboard.attackButton.setImageOnly(0, GameImage.createOverAllGameImageTrue(Const.HUD + "anjian_gj"));
      } else {
         this.keyboard.attackButton.setImageOnly(0, GameImage.createOverAllGameImageTrue(Const.HUD + "anjian_dh"));
      }
   }

   public void showDebugString(String string) {
   }

}
