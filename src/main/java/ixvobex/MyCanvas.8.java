package ixvobex;
import com.syvavan.aszj.ButtonListener;
import com.syvavan.aszj.Global;
import com.syvavan.aszj.VitualKeyboard;
import com.jalrofen.sking.graphics.ASprite;
import com.jalrofen.sking.graphics.ASpriteInstance;
import com.jalrofen.sking.graphics.DigitFont;
import com.jalrofen.sking.graphics.GameImage;
import com.jalrofen.sking.graphics.GameMap;
import com.jalrofen.sking.graphics.GameObject;
import com.jalrofen.sking.network.Packet;
import com.jalrofen.sking.network.ThreadSocket;
import com.jalrofen.sking.ui.EventListener;
import com.jalrofen.sking.util.ArenaAnimationUtil;
import com.jalrofen.sking.util.Const;
import com.jalrofen.sking.util.Observer;
import com.jalrofen.sking.util.StopWatch;
import com.jalrofen.sking.util.Utils;
import javax.microedition.lcdui.Graphics;

import ixvobex.game.Bag;
import ixvobex.game.Equipment;
import ixvobex.game.GameItem;
import ixvobex.game.MulRandomArenaData;
import ixvobex.game.MyRole;
import ixvobex.game.ObjectManager;
import ixvobex.game.QuickItemKey;
import ixvobex.game.Role;
import ixvobex.hud.HudMonsterHp;
import ixvobex.model.ArenaModel;
import ixvobex.model.FindPathModel;
import ixvobex.windows.ChangePasswordScreen;
import ixvobex.windows.SystemNoticeScreen;

/**
 * Main canvas view of the game
 * 
 */
public class MyCanvas implements Runnable, EventListener,
		Observer, ButtonListener {

	public int		  pkMode;

	//Alpha Effects
	public static EffectsManager effectsManager	= new EffectsManager (0,0);
	
	GameMap map;
	
	public static DigitFont panelFont				= null;
	public static DigitFont digitFontSmall			= null;
	public static DigitFont digitFontSmallEnemy		= null;
	
	private static final String attackModeImage[] = {
		"zdhp", "zddw", "zdgh" 
	};
	
	public static MyRole player	= null;
	public static ThreadSocket socket	= null;
	public ASprite hudSprite			= null;
	
	public static boolean LOG_IN_GAME_SERVER_SUCCESS = false;
	
	private static boolean PLAYER_READY_TO_PLAY = false;
	
	public static VitualKeyboard keyboard = new VitualKeyboard();
	
	public MulRandomArenaData mulRandomArenaData;
	public SystemNoticeScreen sns;
	public HudMonsterHp hudMonsterHp = new HudMonsterHp();
	public int state = 0;
	public ObjectManager objectManager = null;
	
	public int 	currentMap;
	public String 	currentMapName;
	
	private boolean hasJiaoxuePop;
	
	StopWatch gainItemTimer;
	private int  fxPkModeTimer;
	
	//flag
	private boolean showNoticeOnce;

	private void setPkMode(int pm) {
		// pm indexes attackModeImage, so only modes 0..2 can reach the image lookup. An invalid
		// mode is only logged and leaves pkMode unchanged.
		if (isValidPkMode(pm)) {
			this.pkMode = pm;
			// 5 << 10 is 5120.
			this.fxPkModeTimer = 5 << 10;
			
			keyboard.attackModeButton.setImage(0, GameImage.createOverAllGameImageTrue(Const.HUD + attackModeImage[pm]));
		} else {
			System.out.println("Warrning:invalid pk mode:"+pm);
		}
	}
	
	private void onPlayerGuildBroadcast(Packet p){
	    int id = p.readInt();
	    Role role = (Role)objectManager.findObjectById(id);
	    if(role != null){
	        byte hasG = p.readByte();
	        boolean has = hasG != 0;
	        // guildId is only cleared when the guild is removed. A new name leaves guildId as it
	        // was.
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
		// The next mode is wrapped back into 0..2. This only sends the request and does not change
		// pkMode here.
		int pm = (pkMode + 1);
		pm = Utils.sClampIntLoop(0, pm, 2);
		RequestMaker.sendChangeAttackMode(MyCanvas.player.id, pm);
	}
	
	private void onDisplayHpEp(Packet p) {
		int gid		= p.readInt();
		byte hpep	= p.readByte();
		int value	= p.readInt();
		
		// Other objects use the enemy font when hpep is 1 and the value is not positive. The local
		// player instead picks style 1 for a positive value and 0 otherwise. Any other hpep value
		// is ignored.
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
	
	private void onAccountChangeResult(Packet p){
	    byte result = p.readByte();
	    // Only results 1 and 2 save the change. Every other result is ignored.
	    if(result==1 || result==2)
	        ChangePasswordScreen.save();
	}
	
		//匹配续费道具
	    public void renewItem(Packet p)
	    {   
	    	int renewItemLowId = p.readInt();
	    	int renewItemHighId = p.readInt();
	    	int renewTime = p.readInt();
	    	int cost = p.readInt();
	    	GameItem tempItem =null;
	    	 tempItem = Bag.getInstance().findGameItemById64(renewItemLowId, renewItemHighId);
	    	if (tempItem != null)
	    		Bag.getInstance().setRenewItemIndex(tempItem.itemPlace);
	    	// The coin cost is stored even when the item is not found. The renew index is only
	    	// updated for a found item.
	    	Bag.getInstance().setRenewItemCoin(cost);

			// The confirm box needs a positive cost, a positive time and a found item. A missing
			// item with valid numbers shows nothing at all.
			if (cost > 0 && renewTime > 0) 
			{
				
				if(tempItem!= null)
				{
				    
					// renewTime is in seconds and is split into days, hours and minutes, with
					// leftover seconds dropped. For example, 90061 gives 1501 minutes, so rMinit
					// is 1, then 25 hours, so rHour is 1 and rDay is 1.
					int rTime = renewTime/60;
					int rMinit = rTime%60;
					rTime = rTime/60;
					int rHour = rTime%24;
					int rDay = rTime/24;
					CtrlManager.getInstance().openConfirmPopUpBox(this, "是否需要续费",
							tempItem.itemName+"续费需要消耗"+cost+"金币，续费后可增加"+rDay+"天"+rHour+"时"+rMinit+"分的使用时间",
							CtrlManager.makeMyConfirmEvent((byte) 102),
							"确定","取消", 1, 2);
				}
			}
			else
			{
				CtrlManager.openWaittingPopUpBox("RENEW_COIN_NEGETIVE_EXCEPTION");
			}
	    }

	private void onGcTranspotInfo(Packet p) {
		byte opMode = p.readByte();
		// The count is a signed byte, so a negative value runs no iterations.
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


	/**
	 * @category Time Management
	 */
	public  int netDelayLevel;
	public  int netDelay;
	StopWatch pingDelayTimer;

	/** Update ping display */
	private void updatePingDisplay() {
		// The elapsed time must be read before the reset, or it would always be near zero.
		this.netDelay = pingDelayTimer.getTimeElaps();
		pingDelayTimer.resetTime();

		{
			int t = Utils.sClampInt(   0, netDelay, 4000);
			// The delay is clamped to 0..4000 and then mapped to levels 0..4. For example, 2500
			// gives level 2, and only 4000 or more gives level 4.
			netDelayLevel = t * 4 / 4000;
		}
	}

	/**
	 * @category Screen Effects
	 */
	int fxScreenEffectTimer;

	static int FX_SCREEN_EFFECT_TIME = 75;

	public static int sFxDeltaTime = 0;

	public void paintScene(Graphics g) {
		{
			// Rendering scene bottom level
			if (state == 2) {
				// Screen Effects
				if (fxScreenEffectTimer < FX_SCREEN_EFFECT_TIME) {
					// A timer of exactly 0 paints without shake but still advances below, so the
					// shake starts on the following frame.
					if (fxScreenEffectTimer > 0) {
						// shake the camera by a small random offset
						int r = Utils.randNextIntEx(4);
						// Each axis moves by 0 or 2 pixels. For example, r = 3 gives (2, 2) and r
						// = 1 gives (2, 0).
						int dx = (r&1) * 2;
						int dy = (r/2) * 2;

						GameMap gameMap = GameMap.getInstance();
						int cx = gameMap.camX;
						int cy = gameMap.camY;
						gameMap.camX += dx;
						gameMap.camY += dy;
						GameMap.getInstance().paint(g);
						// The camera is restored right after painting, so the shake offset never
						// reaches anything that reads camX or camY later.
						gameMap.camX = cx;
						gameMap.camY = cy;
					} else {
						GameMap.getInstance().paint(g);
					}
					fxScreenEffectTimer += sFxDeltaTime;
					// The lower bound equals the value itself, so this only caps the timer at
					// FX_SCREEN_EFFECT_TIME. Once it gets there, the plain paint branch takes over
					// and the shake stops.
					fxScreenEffectTimer = Utils.sClampInt(fxScreenEffectTimer, fxScreenEffectTimer, FX_SCREEN_EFFECT_TIME);
				} else {
					GameMap.getInstance().paint(g);
				}
				if (effectsManager != null)
					effectsManager.paint(g);
				// The HUD is painted after the map and effects so it stays on top.
				paintHudInGameLayer(g);
				/** 任务进度 */
				drawTaskHit(g);


			}
		}

	}

	ASpriteInstance gainItemAnimation;

	private void paintHudInGameLayer(Graphics g) {
		// The timer must be ended first so that getTime reflects the current frame.
		gainItemTimer.endTime();
		// The gain-item animation plays only while less than 3000 has elapsed on gainItemTimer.
		if (gainItemTimer.getTime() < 3000) {
			int xxx = Const.SCREEN_WIDTH-60 ;
			int yyy = Const.SCREEN_HEIGHT-35 ;
			
			gainItemAnimation.setPosition(xxx, yyy);
			gainItemAnimation.update(sFxDeltaTime);
			gainItemAnimation.paint(g);
		}

		//draw mulRandomArenaData
		if(mulRandomArenaData != null)
		{
			// The panel is drawn only when ifShow is 0.
			if(mulRandomArenaData.ifShow == 0){
				//draw killCount
				MyCanvas.panelFont.drawString(g, mulRandomArenaData.killCount, mulRandomArenaData.drawNumPx
						, mulRandomArenaData.drawNumPy+mulRandomArenaData.iconHalfModuleHeight ,0);
				// Rows sit at 1, 4 and 7 icon half-heights, which spaces them three half-heights
				// apart. The numbers add drawNumPy on top of the same offsets.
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
		player.paintChanting(g);
		player.paintRising(g);
		//draw the watch
		if(ArenaModel.getInstance().myWatch.watchStart())
		{
			// The watch is updated before drawing. It sits at the top right at y = 1 unless
			// isDrawMid asks for the screen centre.
			ArenaModel.getInstance().myWatch.updateWatch();
			if(!ArenaModel.getInstance().myWatch.isDrawMid())
				ArenaModel.getInstance().myWatch.drawWatch(g,Const.SCREEN_WIDTH - ArenaModel.getInstance().myWatch.getWidth(),1);
			else
				ArenaModel.getInstance().myWatch.drawWatch(g,(Const.SCREEN_WIDTH - ArenaModel.getInstance().myWatch.getWidth())/2,(Const.SCREEN_HEIGHT - ArenaModel.getInstance().myWatch.getHeight())/2);
		}
		ArenaAnimationUtil.getInstance().update();
		ArenaAnimationUtil.getInstance().drawArenaAnimation(g);
	}

	public void onFatalError(String info) {
		System.out.println("FATAL ERROR:::::::::::::::::::::::::::"+info);
		CtrlManager.openWaittingPopUpBox(info);
		CtrlManager.endLoading();
		forceEndLoading(); 
		Thread.yield();
		
		// The game is cleared and the socket stopped and dropped before the login flags are reset.
		// This makes the next connection go through login again.
		clearGame();
		if(socket!=null){
			socket.stop();
			socket=null;
		}
		LOG_IN_GAME_SERVER_SUCCESS = false;
		PLAYER_READY_TO_PLAY = false;
		loadState(1);
		// The popup is opened again after loadState(1), so it is the last one opened.
		CtrlManager.openWaittingPopUpBox(info);
	}

	public void showNotice() {
		if (sns != null && showNoticeOnce) {
			CtrlManager.getInstance().setCurScreen(sns, false);
		}
		// The flag is cleared even when sns is null, so the notice shows at most once until the
		// flag is set again.
		showNoticeOnce = false;
		CtrlManager.showAlphaOnScene = true;
		hasJiaoxuePop = false;
		hudMonsterHp.show = false;
	}

	public boolean isLoading() {
		return state == 3;
	}

	public boolean isGaming() {
		return state == 2;
	}

	@Override

	public void update(Object observeable) {

		// Readiness is checked on the static socket, not on the observed object.
		if (observeable instanceof ThreadSocket && socket.isReady()) { // 连接服务器成功
			RecordManager rm = RecordManager.getInstance("SK2010JKL");
			RecordData r = rm.getRecord();
			// With no saved account name, a visitor account is registered instead.
			if (r != null && r.accountName != null
					&& r.accountName.length() > 0 && !r.accountName.equals("")) {
				// Without a saved password no login is sent; only a popup is shown.
				if (r.savePassword) {
					RequestMaker.sendAccountLogin(r.lastServerId,
							r.accountName, r.accountPassWord);
					// The map name from the record is kept for loading.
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
		gob = objectManager.findObjectByName(name);
		if (gob != null) {
			// The player aims at the object first and then moves to its position.
			MyCanvas.player.aimAt(gob);
			player.setMoveTarget(gob.worldPosition,0);
		}
	}
	
	void scriptFindPath(int mapid, int x, int y) {
		FindPathModel.getInstance().findPath(mapid, x, y, true);
		CtrlManager.getInstance().openFile(-1);
	}
	
	boolean scriptCheckNearPosition(int mapid, int x, int y) {
		// x and y are scaled by 16 before the distance check. For example, 10 becomes 160.
		return (currentMap == mapid &&
			player.worldPosition.distanceFastFx(
					x * 16, y * 16) <= 12288);
	}
	
//	==================================================
	
	private void preloadUiImage(){
		//main
		GameImage.createOverAllGameImageFalse("uires/_anniu18");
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
	    // With a rider this dismounts; otherwise it starts the mount with the item's prepare time.
	    if (quickItemKey.horseHasRider) {
	        MyCanvas.player.onPlayerRideOff();
	    } else {
            GameItem aItem = Bag.getInstance().findGameItemById64(quickItemKey.itemLowID, quickItemKey.itemHighID);
            if (aItem != null) {
                int prepareTime = aItem.horsePrepareTime;
                player.prepareRiseHorse(prepareTime);
            } else {
                System.out.println("Warnning：horse item not found，Can't ride on！");
            }
	    }

        // The sound plays in every case, including when the horse item is missing.
        Global.gSoundScript.playEventSound(303, null);
    }
	
	private void onItemExpireReturn(Packet p){
	    int lowId = p.readInt();
	    int highId = p.readInt();
	    int timeLeft = p.readInt();
	    
	    // Equipped items are searched first, then the bag.
	    GameItem equip = Equipment.getInstance().findEquipItem(lowId, highId);
	    if(equip== null){
	        equip = Bag.getInstance().findGameItemById64(lowId, highId);
	    }
	    if(equip != null){
	        // A timeLeft of 0 expires the item, a positive value updates its expiry, and a
	        // negative value is only logged.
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

}
