package ixvobex;
import com.syvavan.aszj.ButtonListener;
import com.syvavan.aszj.Global;
import com.syvavan.aszj.VitualKeyboard;
import com.jalrofen.sking.graphics.AbstractImage;
import com.jalrofen.sking.graphics.DigitFont;
import com.jalrofen.sking.graphics.GameObject;
import com.jalrofen.sking.network.Packet;
import com.jalrofen.sking.ui.EventListener;
import com.jalrofen.sking.util.ArenaAnimationUtil;
import com.jalrofen.sking.util.Const;
import com.jalrofen.sking.util.Fx32;
import com.jalrofen.sking.util.Observer;

import ixvobex.game.Bag;
import ixvobex.game.GameItem;
import ixvobex.game.MosaicItem;
import ixvobex.game.MulRandomArenaData;
import ixvobex.game.MyRole;
import ixvobex.game.NPC;
import ixvobex.game.ObjectManager;
import ixvobex.game.QuickItemKey;
import ixvobex.game.Role;
import ixvobex.game.SkillData;
import ixvobex.hud.HudHeadUpwardInfo;
import ixvobex.model.ArenaModel;
import ixvobex.model.ChatModel;
import ixvobex.model.FindPathModel;
import ixvobex.model.HelperModel;
import ixvobex.model.MessageCenterModel;
import ixvobex.model.TaskListModel;
import ixvobex.windows.BoxScreen;
import ixvobex.windows.PopupMenu;
import ixvobex.windows.SystemNoticeScreen;
import ixvobex.windows.TeamItemDropScreen;
import ixvobex.windows.ThingsToDoScreen;
import ixvobex.windows.TradeScreen;
import ixvobex.windows.popbox.ItemDetailScreen;
import ixvobex.windows.popbox.NPCDialog;

public class MyCanvas implements Runnable, EventListener, Observer, ButtonListener
{

	/**
	 * Display time for head-up text, given as 450 thousandths in Fx32 fixed point.
	 */
	private static final int FX_HUD_DISPLAY_TIME_PLAYER_HEAD_UP_INFO = Fx32
			.fxThousandValueOf(450);
	
	public static EffectsManager effectsManager = new EffectsManager(0, 0);
	public static DigitFont digitFontSmall = null;

	public static MyRole player = null;

	public static ChatModel chatModel = new ChatModel();
	
	private static boolean PLAYER_READY_TO_PLAY = false;
	private boolean showNoticeOnce;
	
	public int state = 0;
	public ObjectManager objectManager = null;

	public static VitualKeyboard keyboard = new VitualKeyboard();

	public static GuildScript gscript = null;
	
	public static SmartGuidingLevelUpScript slscript = null;
	
	public MulRandomArenaData mulRandomArenaData;

	public SystemNoticeScreen sns;
 
	public int pkMode;
	
	public int currentMap;
	public int currentMapFileId;
	public String currentMapName;

	@SuppressWarnings("unused")
	private String[] tournmentRuesult;

	boolean isPingTime;
	  
	/**
	 * Every packet ends up consumed here, because all paths return true. CtrlManager is notified
	 * of each header first and then gets the first chance to handle the packet. Only headers that
	 * break out of the switch reach the path-finding handler at the bottom.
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
		case 2:
		case 7:
		{	
			loadingProcessMsg(p);
			return true;
		}
		case 9: {
			onVisitorRegMsg(p);
			return true;
		}
		case 13: {
			// 错误消息
			String mes = p.readString();
			onFatalError(mes);
			return true;
		}
		case 15:
		{
			p.readShort();// loginResult
			byte loginState = p.readByte();
			// A login state of 0 is treated as a fatal connection failure.
			if (loginState == 0)
			{
				onFatalError("网络连接失败");
			}
			return true;

		}
		case 2010:
		{
			loadingProcessMsg(p);
			return true;
		}
		case 2019: {
			// 初始化地图
			AbstractImage.cleanAllObject();
			// The image cache is cleared first, so the player's role animation is reloaded into
			// the emptied cache.
			player.asprite = Role.loadRoleAnimation(player.suiteId,
					player.profession, true);

			// Fields are read in the exact order they arrive on the wire, so any reordering or
			// skipped read shifts every later field.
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
			// Speed is sent as an unsigned byte, so the mask recovers 0..255. For example, a raw
			// byte of -56 becomes 200.
			short moveSpeed = (short) (p.readByte() & 0xFF);
			pkMode = p.readByte();

			// Portal count is a signed byte, so a count above 127 reads as negative and the loop
			// does not run.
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
			byte shortcut = p.readByte();
			
			// The 18-slot shortcut table is created only once. Later map inits overwrite slots by
			// quickId and keep slots that this packet does not mention.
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
			// Skill buttons are built only after the shortcut table has been filled from this
			// packet.
			keyboard.initSkillButtons();

			byte flags = p.readByte();
			MessageCenterModel.getInstance().setFlags(flags);

			String titleName = p.readString();//称号名
			byte evil = p.readByte();// 邪恶值
			byte vipLevel = p.readByte();//vip等级
			// 坐骑显示模型skinId
			short horseModelId = p.readShort();
			// 坐骑动作类型animationId
			short horseAnimationId = p.readShort();
			
			byte companionSuitID = p.readByte();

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
			 
			MyRole.fxAutoFightInterval = Fx32
					.fxThousandValueOf(atkSpeed);
			// The string "0" means no title, and the previous title is kept.
			if (!titleName.equals("0"))
			{
				player.titleName = titleName;
				player.getProperty().socialityTitle = titleName;
			}
			 player.evil = evil!=0;
			 player.vipLevel = vipLevel;
			 
			 player.setNameLength();
			// Companion fields are present in the packet only when the suit id is nonzero.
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

			  if (horseModelId != 0) {
				  player.onRideOn(moveSpeed, horseModelId,
							horseAnimationId, -1, -1);
			  }

			SkillData.addNormalAttackData(player);
			currentMap = mapId;
			setLoadingInfo(30, "检查更新");
			cteateMainScrollText();
			// These flags are set last, once the player, portals and shortcuts are fully
			// initialised.
			PLAYER_READY_TO_PLAY = true;
			showNoticeOnce = true;
			
			return true;

		}
		case 2021: {
			// 显示隐藏对象消息
			objectManager.onObjectState(p);
			return true;

		}

		case 2022: {
			objectManager.onRoleMove(p);
			return true;

		}

		case 2024: {
			objectManager.onUpdateObject(p);
			return true;
		}

		case 2026: {
			objectManager.onUpdateSceneObject(p);
			return true;
		}

		// 玩家移动后与服务端不同步，修正实际座标
		case 2027: {
			objectManager.onRestorePlayerPos(p);
			return true;
		}
		case 2028: {
			objectManager.onUpdateSelfToOther(p);
			return true;
		}
		case 2029: {
			objectManager.onMonsterMove(p);
			return true;
		}

		case 2031: {
			objectManager.onCurrentHpMp(p);
			return true;
		}

		case 2032:

		case 2050: {
			// 聊天消息
			chatModel.handle(p);
			return true;
		}

		case 2033: {
			// 玩家增加经验
			int expGot = MyCanvas.player.onPlayerAddExp(p);
			displayPlayerHeadUpInfo("A"+expGot, digitFontSmall, 3,
					MyCanvas.player.worldPosition);
			
			return true;

		}
		case 2034: {
			// 升级
			int id = p.readInt();
			byte level = p.readByte();
			// Max experience and skill points are read only when the level-up is the player's own.
			// For other roles those fields are not read.
			if (id == player.id) {
				HelperModel.getInstance().curLvl = level;

				int maxExp = p.readInt();
				byte skillPoints = p.readByte();

				MyCanvas.player.onPlayerLevelUp(level, maxExp, skillPoints);
				if (slscript!=null && slscript.isOver() == false) {

					 // This is true once the level reaches currentCmdLevel. The guide script then
					 // activates, and the method returns before the shared return.
					 if (MyCanvas.player.level > slscript.currentCmdLevel - 1) {
						slscript.setActive();
						return true;
					} else if (slscript.isScriptActive()) {
						slscript.setInactive();
					}
				}
			} else {
				Role player = (Role) objectManager
						.findObjectById(id);
				if (player != null)
					player.onPlayerLevelUp(level, 0, 0);
			}
			
			return true;

		}

		case 2039: {
			// 更新角色属性
			addMyRoleProperties(p);
			return true;
		}

		case 2041: {
			onChangeMap(p);
			return true;
		}
		case 2042: {
			// 玩家死亡
			onPlayerDeadInfo(p);

			return true;
		}

		case 2044: {
			String info = p.readString();
			HudHeadUpwardInfo hurtEffect = new HudHeadUpwardInfo(info,
					Const.fontSmall, 0xff0000, 80,
					FX_HUD_DISPLAY_TIME_PLAYER_HEAD_UP_INFO);
			effectsManager.addEffects(hurtEffect, 
					player.worldPosition.x.intValue(),
					player.worldPosition.y.intValue()+Const.fontSmallHeight-
					MyCanvas.player.height * Const.IMAGE_SCALE);
			
			// The same text is passed on to the bag after it is shown above the player.
			addResponseToBag(info);
			return true;
		}
		
		case 2047:
		case 4507:
		case 4607:
		{
			String msgInfo = p.readString();
			CtrlManager.openWaittingPopUpBox(msgInfo);
			return true;
		}
		// This header breaks out of the switch so the path-finding handler at the end processes
		// it.
		case 2054: {
			// 交由下方的寻路模块处理
			break;
		}
		case 2057: {
			int groupId = p.readInt();

			byte lockState = p.readByte();

			objectManager.setResItemLockstate(groupId, 
					lockState==0);
			
			return true;
		}
		
		case 2072: {
			onFatalError("重复登录，你已经被强制下线！");
			return true;
		}
		 
		case 2074: {// 攻击模式
			int pkModeValue = p.readByte();
			setPkMode(pkModeValue);
			String[] messages = { "", "攻击模式已切换！", "攻击模式无法切换!" };
			byte resultIndex = p.readByte();
			// resultIndex selects from the three messages, so it must be 0..2. Index 0 shows an
			// empty string.
			createMoveString(messages[resultIndex], player,
					0xFF0000, 0);
			return true;
		}
		case 2075: {
			int pkModeValue = p.readByte();
			setPkMode(pkModeValue);
			return true;
		}
		case 2080: {// 设置对象的pk状态
			objectManager.onPlayerEvilState(p);
			return true;
		}
		case 2089: {
			onAccountChangeResult(p);
			return true;
		}
		case 2092:// 血值/ep值
		{
			onDisplayHpEp(p);
			return true;
		}
		case 2096: {
			onGcTranspotInfo(p);
			return true;
		}
		case 2101: {
			PopupMenu popMenu = (PopupMenu) CtrlManager.getInstance().openFile(17);
			popMenu.setList(5, -1, "", null);
			popMenu.setPreviousScreen(CtrlManager.getInstance().getCurScreen());
			popMenu.handle(p);
			return true;
		}
		case 2105:
		case 2107: {
			// Notices that arrive before the notice board exists are only logged and dropped.
			if (sns != null) {
				sns.handle(p);
				return true;
			}
			System.out.println("警告：公告版未初始化，公告消息被忽略。");
			return true;
		}
		case 2111: {
			isPingTime = true;
			updatePingDisplay();
			return true;
		}
		case 2122: {
			player.onReliveSameMapPos(p);
			return true;
		}
		case 2202: {
			objectManager.onObjectStartSpellSkill(p);
			return true;
		}
		case 2203: {
			onObjSpellDmg(p);
			return true;
		}
		case 2205: {
			objectManager.onObjOwner(p);
			return true;
		}
		case 2206: {
			objectManager.playChantPlaySkill(p);
			return true;
		}
		case 2207: {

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
		case 2208: {
			int playerID = p.readInt();
			int buffid = p.readInt();
			short buffIndex = p.readShort();
			GameObject obj = objectManager
					.findObjectById(playerID);
			if (obj != null)
				obj.addBufferIcon(buffid, buffIndex);
			return true;
		}

		case 2209: {
			ObjectManager.getInstance().displaySkillBuffer(p);
			return true;
		}

		case 2210: {
			int player_id = p.readInt();
			int buff_id = p.readInt();
			int display_id = p.readShort();
			GameObject object = objectManager
					.findObjectById(player_id);
			if (object != null) {
				object.removeBufferIcon(buff_id);
				// The hurt animation is stopped only when it belongs to the buff display that is
				// being removed.
				if (object.bufferdisplayID == display_id
						&& null != object.hurtASpriteBuffer) {
					object.hurtASpriteBuffer.setMaxPlayTime(0);
				}

			}

			return true;
		}

		case 2211: {
			objectManager.playerSkillState(p);
			return true;
		}
		case 2220: {
			objectManager.onBreakSkill(p);
			return true;
		}
		case 2222: {
			objectManager.onBreakSpell(p);
			return true;
		}
		case 2501: {
			onGainMoney(p);
			return true;
		}
		case 2502: {
			onGainItem(p);
			return true;
		}

		case 2504:
		case 2511:
		case 2514:
		case 2528: {
			BagEquipmentHandle(p);
			return true;
		}
		case 2506: {
			p.readInt();
			return true;
		}
		case 2507: {
			Bag.getInstance().handle(p);
			return true;
		}
		case 2508: {
			Bag.getInstance().handle(p);
			return true;
		}
		case 2513: {
			BagEquipmentHandle(p);
			return true;
		}
		case 2532: {
			byte cap = p.readByte();
			Bag.getInstance().enlarge(cap);
			CtrlManager.getInstance().update(Bag.getInstance());
			return true;
		}
		case 2536: {
			onItemExpireReturn(p);
			return true;
		}
		case 2537: {
			renewItem(p);
			return true;
		}
		case 2603: {
			settingShortcut(p);
			return true;
		}
		case 2604: {
			updateAutoShortcut(p);
			return true;
		}
		case 2701: {
			BoxScreen bs = (BoxScreen) CtrlManager.getInstance().openFile(51);
			bs.handle(p);
			return true;
		}
		// A result byte is read, then the switch breaks, so this packet also reaches the
		// path-finding handler with that byte already consumed.
		case 2753: {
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

		case 2802: {
			// 与NPC进行交互
			onTalkWithNpc(p);
			return true;
		}
		// npc任务状态
		case 2811: {
			int npcID = p.readInt();
			byte npcTaskType = p.readByte();
			// The cast assumes the id refers to an NPC, and unknown ids are ignored.
			NPC npc = (NPC)ObjectManager.getInstance().findObjectById(npcID);
			if (npc!=null){
			npc.setNPCTaskType(npcTaskType);		
			}
			return true;
		}
		case 2813:
		{
			String strContent = p.readString();
	
			NPCDialog nd = (NPCDialog) CtrlManager.getInstance().openNPCDialog(this, null,
					new String[]{strContent});
			nd.setNpc();
			return true;
		}
		case 2852:
		case 2905:
		case 4159:
		case 4328: {
			MessageCenterModel.getInstance().handle(p);
			return true;
		}
		case 2854: {
			String tradeInfo = p.readString();
			CtrlManager.openWaittingPopUpBox(tradeInfo);

			return true;
		}
		case 2855: {
			// 有其他对象请求交易消息
			int playerID = p.readInt();
			String playerName = p.readString();
			TradeScreen ts = (TradeScreen) CtrlManager
					.getInstance().openFile(16);
			ts.setTradeName(playerID, playerName);
			return true;
		}
		case 2864: {
			objectManager.onChangeShow(p);
			return true;
		}
		case 2906:
		{
			onUpdateTeam(p);
			return true;
		}

		case 2907:
		{
			onTeamResponse(p);
			return true;
		}
		case 2957: {
			// Task list updates are dropped when no task screen or model is open.
			ThingsToDoScreen tts = CtrlManager.getInstance().taskScreenInstance;
			if (tts != null) {
				TaskListModel model = tts.curTaskListModel;
				if (model != null) {
					model.handle(p);
				}
			}
			return true;
		}
		case 2961: {
			lookUpAwardItem(p);
			return true;
		}
		case 2962: {
			taskHitMonterDisplay(p);
			return true;
		}
		case 2969: {
			// 任务完成
			int taskId = p.readInt();
			// The task is recorded as finished before path points are refreshed and listeners are
			// told about event 3.
			HelperModel.getInstance().addFinishedTask(taskId);
			FindPathModel.getInstance().reShowFindPathPoint(FindPathModel.getInstance().targetTaskID, false);
			onTaskEvent(taskId, 3);
			if (gscript != null) {
				gscript.onTaskEvent(taskId, 3);
			}
			return true;
		}
		case 3002: {
			String msg = p.readString();
			CtrlManager.openWaittingPopUpBox(msg);
			MyCanvas.player.setExitLock();

			return true;
		}
		case 4003: {
			// 其他玩家称号变更
			int roleID = p.readInt();
			byte suc = p.readByte();
			// A title string follows only when suc is 1. Any other value clears the role's title.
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
		case 4052:
		case 4053:
		case 4054:
		case 4055:
		case 4057:
		case 4059: {
			ArenaModel.getInstance().handle(p);
			return true;
		}
		case 4058: {
			// 竞技场比赛结果
			byte result = p.readByte();
			String arenaName = "";
			int score = 0;
			int getMoney = 0;
			switch (result) {
			case 0:
				arenaName = "比赛失败";
				// Score is an unsigned short, so the mask gives 0..65535. For example, raw -1
				// becomes 65535.
				score = p.readShort() & 0xFFFF;
				Global.gSoundScript.playEventSound(106, null);
				break;
			case 1:
				arenaName = "比赛胜利";
				score = p.readShort() & 0xFFFF;
				// Money is present only in the win result. Other results leave it at 0.
				getMoney = p.readInt();
				Global.gSoundScript.playEventSound(105, null);
				break;
			case 2:
				score = p.readShort() & 0xFFFF;
				arenaName = "比赛平局";
				Global.gSoundScript.playEventSound(105, null);
				break;
			// An unknown result stores an empty name with score and money of 0.
			default:
				break;
			}
			tournmentRuesult = new String[] { arenaName, "" + score, "" + getMoney };
			return true;
		}
		case 4060: {
			// 竞技场状态
			byte arenaState = p.readByte();
			int second = p.readInt();
			player.setArenaState(arenaState);
			if (arenaState == 3) {
				// This clears bit 1 of the arena state flags and keeps the other bits.
				ArenaModel.getInstance().arenaState &= ~2;
				ArenaModel.getInstance().myWatch.setWatchText("");
				ArenaModel.getInstance().myWatch.drawMid(false);
				// The server sends milliseconds and the watch takes seconds, so 30000 becomes 30.
				ArenaModel.getInstance().myWatch.setTotalTime(second / 1000);
				ArenaModel.getInstance().myWatch.setStartTime();
				ArenaAnimationUtil.getInstance().setdrawVS(true);
			} else if (arenaState == 2) {
				ArenaModel.getInstance().myWatch.setWatchText("");
				ArenaModel.getInstance().myWatch.drawMid(false);
				ArenaAnimationUtil.getInstance().setSecond(second / 1000);
				ArenaAnimationUtil.getInstance().arenaStart();
			}
			// States 4 and 5 return early, so only state 0 reaches the registration popup.
			if (arenaState == 4) {
				ArenaModel.getInstance().myWatch.setTotalTime(0);
				ArenaModel.getInstance().myWatch.resetTime();
				ArenaAnimationUtil.getInstance().setSecond(second / 1000);
				ArenaAnimationUtil.getInstance().arenaStart();
				ArenaAnimationUtil.getInstance().setEndArena(true);
				return true;
			}
			if (arenaState == 5) {
				// The arena state is reset to -1 and copied to the arena model.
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
		case 4065: {
			int killingGainMoney = p.readInt();
			int killedGainMoney = p.readInt();
			// Kill money is stored only while the canvas is in state 2. In other states the two
			// ints are read and discarded.
			if (state == 2) {
				if (mulRandomArenaData == null) {
					mulRandomArenaData = new MulRandomArenaData();
				}
				mulRandomArenaData.killingGainMoney = killingGainMoney;
				mulRandomArenaData.killedGainMoney = killedGainMoney;
				mulRandomArenaData.timer = 0;
			}
			return true;
		}
		case 4069: {
			if (mulRandomArenaData == null) {
				mulRandomArenaData = new MulRandomArenaData();
			}
			mulRandomArenaData.ifShow = p.readByte();
			// The three counters follow only when ifShow is 0.
			if (mulRandomArenaData.ifShow == 0) {
				mulRandomArenaData.killCount = Integer.toString(p.readInt());
				mulRandomArenaData.chainKillCount = Integer.toString(p.readInt());
				mulRandomArenaData.killedCount = Integer.toString(p.readInt());
			}
			return true;
		}
		case 4221:
		case 4224:
		{
			TeamItemDropScreen tid = (TeamItemDropScreen) CtrlManager
					.getInstance().openFile(30);
			tid.handle(p);
			return true;
		}
		case 4322: {
			// 帮会信息
			player.guildId = p.readInt();
			// Guild name and position follow only for a nonzero guild id. Otherwise they are
			// cleared.
			if (player.guildId != 0) {
				player.guildName = p.readString();
				player.guildPosition = p.readByte();
				return true;
			}
			player.guildName = null;
			player.guildPosition = 0;
			return true;
		}
		case 4323: {
			onPlayerGuildBroadcast(p);
			return true;
		}
		case 4408: {
			player.yuanbao = p.readInt();
			CtrlManager.getInstance().update(player);
			return true;
		}
		case 4451: {
			objectManager.onPlayerVipInfo(p);
			return true;
		}
		case 4461: {
			objectManager.onPlayerSelfInfo(p);
			return true;
		}
		case 4462: {
			CtrlManager.openWaittingPopUpBox(p.readString());
			return true;
		}
		case 4481: {
			objectManager.onPlayerRideOn(p);
			return true;
		}
		case 4483: {
			objectManager.onPlayerRideOff(p);
			return true;
		}
		case 4606:
		{
			objectManager.onCompanionState(p);
			return true;
		}
		case 4611:
		case 4613: {
			addCompanionProperties(p);
			return true;
		}
		case 5113: {
			// 寄售物品详情
			String itemDescription = "";
			CtrlManager.getInstance().endLoading();
			p.readByte();
			// The sale item is filled in place, and its extra properties are cleared first.
			GameItem oneItem = ItemDetailScreen.saleGameItem;
			oneItem.delitionalProperties();
			oneItem.itemBuySell_LowID = p.readInt();
			oneItem.itemBuySell_HighID = p.readInt();
			oneItem.itemLowID = p.readInt();
			// The image index is the low 16 bits of the id. For example, 0x00030005 gives 5.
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
			// Types 1 and 9 carry durability, equip position and mosaic data. Type 5 carries a
			// colour, type 7 carries mount fields, and every other type carries a description
			// string.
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
				// curMosaicNum entries are written from index 0, so the mosaic array must hold at
				// least that many.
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
		case 6001: {
			HelperModel.getInstance().handleTime(p);
			return true;
		}
		case 6002: {
			HelperModel.getInstance().handle(p);
			return true;
		}
		// Unknown headers are only logged. They still count as handled and never reach the
		// path-finding handler.
		default:
		{
			System.out.println("警告：消息未处理：" + p.getHeader());
			return true;
		}
		}
		//处理自动寻径消息
		FindPathModel.getInstance().handle(p);
		return true;
	}

}
