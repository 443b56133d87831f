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

public class MyCanvas implements Runnable, EventListener, Observer, ButtonListener {

	/** 是否单机模式 */
	public static final boolean OFFLINE_MODE = false;

	public static final int ATTACK_MODE_PEACE = 0;
	public static final int ATTACK_MODE_TEAM = 1;
	public static final int ATTACK_MODE_GUILD = 2;

	public static final int STATE_LOGO = 0;
	public static final int STATE_LOGIN = 1;
	public static final int STATE_GAME = 2;
	public static final int STATE_LOADING = 3;
	public static final int STATE_DESTROY = 4;

	private static final int PING_DISPLAY_MAX = 5000;
	private static final int PING_INTERVAL = 10000;

	// Version number info
	public static String VERSION_NUMBER = "0.0.0";
	public static short VERSION_NOW = 0;
	public static short VERSION_OLD = 0;

	public String loadingProgressString = "";
	public static int serverID = 0;
	public static String serverName = "";
	/**
	 * Starting at 0xf000 means the 16-bit counter wraps after 4096 ticks, so wrap handling runs
	 * early in a session rather than only after hours.
	 */
	public static int globalAnimCounter = 0xf000;

	/**
	 * Accepts 0 to 2 only, the range attackModeImage covers. ATTACK_MODE_NAMES has a fourth entry
	 * with no image.
	 */
	private static boolean isValidPkMode(int pm) {
		return pm >= ATTACK_MODE_PEACE && pm <= ATTACK_MODE_GUILD;
	}

	// 切换PK模式显示时长
	private static final int FX_PK_MODE_SHOW_TIME = 5120;

	/**
	 * Event ids run consecutively from 100 to 104.
	 */
	public static final byte CONFIRM_TASK_FIND_PATH = 100;
	public static final byte CONFIRM_TASK_LIST = CONFIRM_TASK_FIND_PATH + 1;
	public static final byte EVENT_RENEW_OK = CONFIRM_TASK_FIND_PATH + 2;
	public static final byte EVENT_ENTER_RECHARGE = CONFIRM_TASK_FIND_PATH + 3;
	public static final byte CONFIRM_TASK_FIND_PATH_ACCEPT = CONFIRM_TASK_FIND_PATH + 4;

	private static MyCanvas instance = null;

	public static TextEx aTextEx;
	public static TextEx taskGuildText;

	public HudMonsterHp hudMonsterHp = new HudMonsterHp();
	HudPlayerHeadPanel hudPlayerHeadHp = new HudPlayerHeadPanel();
	Vector hudGetItemVector = new Vector();
	boolean isInGame = false;
	private static int pointerX = -1;
	private static int pointerY = -1;

	private static final int HUD_SPEED_PLAYER_HEAD_UP_INFO = 80;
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

	private int shortcutLineIndex = 0; //快捷栏位于第几行

	public static int accountId = -1;
	public static int TargetPlayerId = 0;
	public static int selectedGameServer = -1; // 除了登陆服务器选定之后的服务器;
	public static int port = 24894;
	public static String LoginAgainIP = "";

	public ASprite hudSprite = null;

	// 主角碰撞碰撞屏闪
	private int hurtFlickerCounter = 0;
	private int flickerColor = 0xFF0000;

	private StopWatch frameTime = StopWatch.getInstance();

	private Vector transitions = new Vector();
	private ImageEx miniMapBuffer = null;
	private int fxMinimapTimer = 0;
	private final int FX_MINIMAP_UPDATE_INTERVAL = 128;

	private Vector2dFx hudEmailIconPosition = new Vector2dFx();
	private Vector2dFx hudMessageIconPosition = new Vector2dFx();
	private Vector2dFx hudMessageHintPosition = new Vector2dFx();

	public int fxLoadingProgress;
	private int fxLoadingProgressTarget;
	Image moneyImage;

	public Vector teamPlayers = new Vector();
	public TeamPlayer teamLeader = null;
	private Vector taskHitVector = new Vector();
	private StopWatch aStopWatch = StopWatch.getInstance();
	public int pkMode = 0;
	public int currentMap = 1;
	public int currentMapFileId = 1;
	public String currentMapName = "";
	private int gonggaoTimer = 0;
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
	/**
	 * Derived from FPS; it is only kept in step when changed through setFps.
	 */
	public static int FRAME_TIME = 1000 / FPS;// 帧间隙

	private static final String[] attackModeImage = { "zdhp", "zddw", "zdgh" };// ui页绘制的图片, 国家模式暂无图片

	public static GuildScript gscript = null;
	public static SmartGuidingLevelUpScript slscript = null;
	public static SmartGuidingMapScript smscript = null;

	public static boolean showDebugInfo = false;

	static int FX_SCREEN_EFFECT_TIME = 75;

	int animationTimer = 0;
	private int frameTick = 0;
	private boolean playLogoSound = false;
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
	int[] mapClickArea = new int[4];
	int[] headClickArea = { 0, 0, 164, 72 };
	int[] teamClickArea = { 2, 170, 45, 30 };
	GameImage logoImage = null;
	private int fxTimer = 0;
	private boolean loadStart = false;
	public boolean tempRefreshThreadRun = true;
	int fxScreenEffectTimer = FX_SCREEN_EFFECT_TIME;
	SinglePacket singlePacket = null;
	private boolean showNoticeOnce = false;
	StopWatch pingStartTimer = new StopWatch();
	StopWatch pingDelayTimer = new StopWatch();
	StopWatch pingBeginTime = new StopWatch();
	boolean isPingTime = true;
	public int netDelayLevel = 0;
	public int netDelay = 200;
	SoundScript soundScript = new SoundScript();
	int[] sceneTouchArea = new int[4];
	Vector debugVector = new Vector();
	ASpriteInstance gainItemAnimation;
	public ASpriteInstance touchAnimation;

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
		player = new MyRole(0, 1, 1, "");
		player.initialize("", 1, 1, 1, 1, 1, 1, 1, 1);
		player.maxExperience = 100;

		/** 设置人物初始状态 */
		player.setState(1);

		/** 加载技能数据表 */
		SkillData.loadSkillLua();
		
		objectManager = ObjectManager.getInstance();

		Bag.getInstance().addObserver(CtrlManager.getInstance());
		Equipment.getInstance().addObserver(CtrlManager.getInstance());
		logoImage = GameImage.createScreenGameImageFalse("uires/clogo00");
		gainItemTimer.startTime();
		miniMapBuffer = new ImageEx(GameMap.MINI_MAP_SIZE_X, GameMap.MINI_MAP_SIZE_Y);
		//读取版本号
		try {
			PackageManager pm = (Global.gGameActivity.getPackageManager());
			final PackageInfo pinfo = pm.getPackageInfo(Global.gGameActivity.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			final String versionName = pinfo.versionName;
			VERSION_NUMBER = versionName;
			System.out.println("VERSION_NUMBER on mycanvas:" + VERSION_NUMBER);
		} catch (final Exception e) {
			System.out.println("读取版本号异常。");
			e.printStackTrace();
		}
		// VERSION_NUMBER needs at least two dot-separated numeric parts. Fewer parts or
		// non-numeric text throws from this constructor, and values above 32767 are truncated by
		// the cast.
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
		// The saved settings replace the default GameSetting, and the frame rate is rebuilt from
		// them. A saved fps of 0 would make setFps divide by zero.
		sGameSetting = rmsData.gameSetting;
		MyCanvas.setFps(MyCanvas.sGameSetting.fps);
	}

	/**
	 * Lazy and unsynchronized. The first call runs the full constructor, which needs
	 * Global.gGameActivity already set.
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

	/**
	 * run() handles a single frame and returns without reading running, so each call runs exactly
	 * one frame on a new thread.
	 */
	public void startThread() {
		running = true;
		thread = new Thread(this);

		thread.start();
		System.out.println("强制启动主线程！ =============================================");
	}

	public void testResourceBundle() {
		final AssetManager assets = Global.gGameActivity.getAssets();
		final Properties prop = new Properties();
		try {
			prop.load(assets.open("i18n/strings_zh_CN.properties"));
		} catch (final IOException e) {
			e.printStackTrace();
		}
		System.out.println(prop.getProperty("aaa", ""));
	}

	/**
	 * Always returns true, so a connection failure is not reported here. The address and port are
	 * kept in statics for a later login.
	 */
	public boolean createLoginSocket(String serverIp, int port, Observer observer) {
		socket = new ThreadSocket(serverIp,port,2, observer);
		socket.start();
		LoginAgainIP = serverIp;
		MyCanvas.port = port;
		return true;
	}

	public void processMsgData() {
		if (socket != null && socket.receiveQueue.isCurrentPacketFinished()) {
			Packet p = null;
			int i = 0;
			try {
				// Drains every complete packet in one frame. An exception stops draining, and the
				// rest are left in the queue for the next frame.
				while (socket != null && socket.receiveQueue.isCurrentPacketFinished()) {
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

	public void resetKey() {
		if (CtrlManager.getInstance().isNetWaiting()) {
			pointerX = -1;//等待服务器消息时屏蔽输入
			pointerY = -1;
		}
		CtrlManager.getInstance();
		// Waiting is ended every frame, so a wait raised during a frame only drops the pointer
		// input at the start of the next one.
		CtrlManager.endNetWaiting();//这里要保证总要停止等
	}

	int deltaTime;
	int fxPlayerDeltaTime = sFxDeltaTime;

	@Override
	public void run() {
		try {
			deltaTime = (int) (System.currentTimeMillis() - timeStamp);//逻辑帧每两帧间的时间差

			sFxDeltaTime = Fx32.fxThousandValueOf(deltaTime);
			// Only the player gets the capped delta; all other modules still receive the uncapped
			// sFxDeltaTime.
			fxPlayerDeltaTime = sFxDeltaTime;
			/** 限制角色的帧时间，使人物移动速度维持稳定 */
			if (fxPlayerDeltaTime > 25) {
				fxPlayerDeltaTime = 25;
			}

			timeStamp = System.currentTimeMillis();
			playTimeInMs += deltaTime;

			resetKey();

			animationTimer += deltaTime;
			// The counter advances once per frame that pushes the accumulator past 83 ms. The
			// remainder is dropped, not carried, so one tick always spans at least 84 ms.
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
				CtrlManager.getInstance().update(0, 0, pointerX, pointerY, sFxDeltaTime);
				// Cleared right after the login UI sees it, so one tap is not handled twice.
				pointerX = pointerY = -1;
				break;
			case STATE_GAME:

				//本地Ping显示程序。
				if (this.pingStartTimer.getTimeElaps() > PING_INTERVAL) {
					// A ping still being timed from the previous round updates the display before
					// both timers restart for the new request.
					if (this.pingDelayTimer.isStarted()) {
						updatePingDisplay();
					}
					RequestMaker.sendReqPing();
					this.pingStartTimer.startTime();
					this.pingDelayTimer.startTime();
				}

				// -1 marks the one-time notice as done. After 768 ms in game, either popup 67 is
				// shown (once, then cleared in the flag) or the notice is.
				if (gonggaoTimer != -1) {
					gonggaoTimer += deltaTime;
				}
				if (gonggaoTimer > 768) {
					gonggaoTimer = -1;
					if (showJiaoXueOnce) {
						CtrlManager.getInstance().openPopFile(67);
						showJiaoXueOnce = false;
						hasJiaoxuePop = true;
						CtrlManager.showAlphaOnScene = false;
						CtrlManager.getInstance().prepareSceneBuffer();
					} else {
						showNotice();
					}
				} else if (slscript != null && slscript.isScriptActive()) {
					if (!CtrlManager.getInstance().hasUiDisplaying() && player.getAutoState() == 0
							&& player.getState() == 1) {
						slscript.update(sFxDeltaTime);
					} else if (slscript.timer != 0) {
						slscript.timer = 0;
					}
				}
				// The arena result waits at least 768 ms and for no UI to be open. The data is
				// then dropped, so the result shows only once.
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
							// A zero joystick direction leaves key 0, meaning no movement. The
							// same key is passed as both key arguments.
							if (!joystick.getDirection().equals(Vector2dFx.ZERO)) {
								key = joystick.convertToKey();
							}

							player.updateKeyPress(key, key, pointerX, pointerY, fxPlayerDeltaTime);

						}
					}
				} else {
					try {
						CtrlManager.getInstance().update(0, 0, pointerX, pointerY, sFxDeltaTime);
					} catch (final Exception e) {
						e.printStackTrace();
					}
				}

				// This can remove several entries while the counter stays on a multiple of 5
				// across frames.
				if (globalAnimCounter % 5 == 0 && !debugVector.isEmpty()) {
					debugVector.remove(0);
				}

				// State is read again so the module updates below are skipped if this frame's
				// message or UI handling left STATE_GAME.
				if (2 == state) {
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
				if (LOG_IN_GAME_SERVER_SUCCESS && PLAYER_READY_TO_PLAY) {
					loadState(STATE_GAME);
				}
				// Resetting the timestamp on every loading frame keeps the whole loading time from
				// arriving as one huge delta on the first game frame.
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
				// wrapped since the last read. Ticks are converted to ms with FRAME_TIME: at 21
				// FPS that is 47 ms, so the limit is reached at t = 6383 (47 * 6383 = 300001 >
				// 300000).
				int t = globalAnimCounter - socket.receiveQueue.lastReadFrameTime;
				if (t < 0) {
					t += 0xffff;
				}
				if (FRAME_TIME * t > 5 * 60 * 1000) {
					getInstance().onFatalError("服务器无法连接！");
				}
			}

			//根据发包器里的Queue情况发送。
			if (socket != null && socket.isReady()) {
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
		MyCanvas.FPS = FPS;
		// Integer division: 21 FPS gives 47 ms, not 47.6, so five minutes measured in frames runs
		// slightly short.
		MyCanvas.FRAME_TIME = 1000 / MyCanvas.FPS;
	}

}
