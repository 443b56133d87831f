package ixvobex;
import com.syvavan.aszj.ButtonListener;
import com.syvavan.aszj.Global;
import com.syvavan.aszj.VitualKeyboard;
import com.jalrofen.sking.graphics.ASprite;
import com.jalrofen.sking.graphics.DigitFont;
import com.jalrofen.sking.graphics.GameImage;
import com.jalrofen.sking.graphics.GameMap;
import com.jalrofen.sking.graphics.GameObject;
import com.jalrofen.sking.network.Packet;
import com.jalrofen.sking.network.SinglePacket;
import com.jalrofen.sking.network.ThreadSocket;
import com.jalrofen.sking.ui.EventListener;
import com.jalrofen.sking.ui.ImageBox;
import com.jalrofen.sking.ui.ScrollTextEx;
import com.jalrofen.sking.ui.TextEx;
import com.jalrofen.sking.ui.Transition;
import com.jalrofen.sking.ui.TransitionLinear;
import com.jalrofen.sking.util.Const;
import com.jalrofen.sking.util.Fx32;
import com.jalrofen.sking.util.Observer;
import com.jalrofen.sking.util.StopWatch;
import com.jalrofen.sking.util.Utils;
import com.jalrofen.sking.util.Vector2dFx;
import java.util.LinkedList;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import ixvobex.game.Box;
import ixvobex.game.MulRandomArenaData;
import ixvobex.game.MyRole;
import ixvobex.game.ObjectManager;
import ixvobex.game.Role;
import ixvobex.game.TeamPlayer;
import ixvobex.hud.HudHeadUpwardInfo;
import ixvobex.model.ArenaModel;
import ixvobex.model.ChatModel;
import ixvobex.model.FindPathModel;
import ixvobex.model.MessageCenterModel;
import ixvobex.windows.ActorSelScreen;
import ixvobex.windows.BoxScreen;
import ixvobex.windows.CreateActorScreen;

public class MyCanvas implements Runnable, EventListener, Observer, ButtonListener {

	private static final int FX_HUD_DISPLAY_TIME_PLAYER_HEAD_UP_INFO = Fx32.fxThousandValueOf(450);
	public static EffectsManager effectsManager = new EffectsManager(0, 0); // 人物头顶冒字动画
	public static DigitFont panelFont = null;
	public static TextEx aTextEx; // 主滚动文本
	public static ScrollTextEx sysScrollEx; // 系统消息
	public static TextEx taskGuildText;
	public static MyRole player = null;
	public static ThreadSocket socket = null;
	public static int accountId = -1;
	public static ChatModel chatModel = new ChatModel();
	public static boolean LOG_IN_GAME_SERVER_SUCCESS = false;
	private static boolean PLAYER_READY_TO_PLAY = false;
	public static VitualKeyboard keyboard = new VitualKeyboard();
	public String loadingProgressString = "";
	private int fxLoadingProgressTarget; // 登录加载进度条长度

	public int state = 0; // 当前状态
	public ObjectManager objectManager = null; // 游戏中对象的管理

	private Vector2dFx hudMessageIconPosition = new Vector2dFx();
	public ASprite hudSprite = null;

	private Vector transitions = new Vector(); // 消息移动

	public MulRandomArenaData mulRandomArenaData; // 竞技场（队伍数据）
	public Vector teamPlayers; // 玩家的队伍成员
	public TeamPlayer teamLeader;
	private Vector taskHitVector; // 任务提示
	private StopWatch aStopWatch; // 停表
	public int pkMode; // PK的模式
	private int gonggaoTimer;
	LinkedList taskFindPathTable;
	SinglePacket singlePacket;
	private boolean showNoticeOnce;

	private void updateTransition(int sFxDeltaTime) {
		int i = 0;
		// The index only advances when nothing was removed, so the element that shifts into slot i
		// is not skipped.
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
				// Width is multiplied before dividing to keep integer precision, e.g. a 60 px bar
				// at 50 percent fills 30 px.
				int fillLength = bloodImage.getImageWidth() * tp.hpPercentage / 100;
				ImageBox.FillRectWith9PitchImage(g, bloodImage, 35, y + 13, fillLength, bloodImage.imgHeight, 2, 2);
				GameImage magicImage = GameImage.createOverAllGameImageTrue(Const.HUD + "lantiao2");
				fillLength = magicImage.getImageWidth() * tp.mpPercentage / 100;
				ImageBox.FillRectWith9PitchImage(g, magicImage, 46, y + 25, fillLength, 5, 2, 1);

				MyCanvas.panelFont.drawString(g, String.valueOf(tp.level), 34, y + 30, Graphics.VCENTER | Graphics.HCENTER);
				if (tp == teamLeader) {
					GameImage leaderImage = GameImage.createOverAllGameImageTrue(Const.HUD + "dztu");
					g.drawImage(leaderImage.image, x, bgImage.imgHeight + y, Graphics.BOTTOM | Graphics.LEFT);
				}
				// Rows stack downward by the background image height, one row per other team
				// member.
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
		HudHeadUpwardInfo hurtEffect = new HudHeadUpwardInfo(info, Const.fontSmall, color, borderColor, 80, FX_HUD_DISPLAY_TIME_PLAYER_HEAD_UP_INFO);
		// The text is lifted by the local player's scaled height whatever the object is, then
		// lowered by one small-font line.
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
		int sizeX = hudSprite.GetModuleWidth(6);
		// The icon starts just off the left edge, e.g. module width 20 puts it at x = -18, then
		// slides to x = 2.
		hudMessageIconPosition.set(2 - sizeX, 64);
		TransitionLinear transition = new TransitionLinear(hudMessageIconPosition.x, new Fx32(2), 50);
		transitions.addElement(transition);
		Global.gSoundScript.playEventSound(2, null);
	}

	public void cteateMainScrollText() {
		Font f = Const.fontMedium;

		// HUD 版本 2 时按屏幕宽度计算文本宽度
		int ww = 320;
		if (Const.HUD_RES_VERSION == 2)
			ww = (Const.UI_SCREEN_WIDTH / 100) * 45;

		aTextEx = new TextEx(ww, f.getHeight() * 3, 1000, 0x28000000, 0xFFFFFFFF);
		aTextEx.setTypeMode(2);
		aTextEx.setMode(4, true);
		if (Const.HUD_RES_VERSION == 1) {
			aTextEx.setProps((Const.UI_SCREEN_WIDTH - ww) / 2, Const.UI_SCREEN_HEIGHT - 47 - f.getHeight() * 2, 0, 0);
		} else {
			aTextEx.setProps((Const.UI_SCREEN_WIDTH - ww) / 2, Const.UI_SCREEN_HEIGHT - 75 - f.getHeight() * 2, 0, 0);
		}
		aTextEx.init();

		sysScrollEx = new ScrollTextEx(Const.UI_SCREEN_WIDTH, f.getHeight(), 0x28000004, 0xFFFFFFFF);
		sysScrollEx.setProps(0, Const.UI_SCREEN_HEIGHT - f.getHeight(), 0, 0);

		taskGuildText = new TextEx(ww, f.getHeight(), 1000, 0x20100000, 0xFFFFFFFF);
		taskGuildText.setTypeMode(0);
		taskGuildText.setMode(4, false);
		taskGuildText.useClip = false;
		if (Const.HUD_RES_VERSION == 1) {
			// The task guide line sits 150 px above the main scroll text.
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
		objectManager.deleteObject(box);
		if (CtrlManager.getInstance().isCurScreen(51)) {
			BoxScreen bs = (BoxScreen) CtrlManager.getInstance().getCurScreen();
			// Only the screen showing this same box is closed. Other box screens stay open.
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
		int oldTeamMenbers = teamPlayers.size();
		teamPlayers.removeAllElements();
		// A signed byte: 0 means the team was disbanded and a negative count means the player
		// left. The loop below reads no members in either case.
		byte numPlayers = p.readByte();

		// 新建或加入队伍
		if (oldTeamMenbers == 0 && numPlayers != 0) {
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
			// The first entry is the leader. The local player is never added, so teamPlayers holds
			// only the other members.
			if (i == 0) {
				teamLeader = tp;
			}
			if (tp.id != player.id) {
				teamPlayers.addElement(tp);
			}
		}

		if (numPlayers <= 0) {
			CtrlManager.getInstance();
			CtrlManager.openWaittingPopUpBox(numPlayers == 0 ? "队伍已解散！" : "你已经离开队伍！");
			// 解散队伍时的提示音
			Global.gSoundScript.playEventSound(5, null);
		}

		CtrlManager.getInstance().update(this);
	}

	/**
	 * 组队响应
	 * 
	 * @param p
	 */
	private void onTeamResponse(Packet p) {
		byte errorCode = p.readByte();
		String[] errorInfo = { "", "对手屏蔽了组队请求", "对方拒绝了你的组队请求", "对方已达最大组队请求数量", "该玩家已经下线", "该玩家已在队伍中", "组队请求超时", "队伍已满，组队失败", "对方在不同的副本中", "",
				"玩家在竞技场中", "自己在竞技场中"
		};
		if (errorCode != 0) {
			CtrlManager.getInstance();
			CtrlManager.openWaittingPopUpBox(errorInfo[errorCode]);
		}
	}

	public boolean isGuildMember(Role other) {
		// A guildId of 0 means no guild, so two players without a guild are not treated as guild
		// members.
		return other != null && player.guildId != 0 && player.guildId == ((Role) other).guildId;
	}

	/**
	 * 是否为组队成员
	 * 
	 * @param id
	 *            角色ID
	 * @return
	 */
	public boolean isTeamPlayer(int id) {

		if (id == player.id) {
			// For the local player's own id, this is true whenever any other member is listed,
			// since the player is kept out of teamPlayers.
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
		return player.id == teamLeader.id;
	}

	private void drawTaskHit(Graphics g) {
		int size = taskHitVector.size();
		if (size > 0) {
			String str = (String) taskHitVector.firstElement();
			// The watch starts on the first frame a hint is shown. After 2500 ms the hint is
			// dropped, but the string already fetched is still drawn this frame.
			if (!aStopWatch.isStarted()) {
				aStopWatch.startTime();
			} else if (aStopWatch.getTime() >= 2500) {
				aStopWatch.resetTime();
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
		// Blocks the calling thread for about one second, repainting and yielding, so each loading
		// step stays on screen. The target is scaled by 256, so 15 becomes 3840.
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
		if (state == 3) {
			switch (p.getHeader()) {
			case 7: {
				// Every field is read in wire order even when unused, so later reads stay aligned.
				// This local accountId shadows the static one until it is copied below.
				int accountId = p.readInt(); // 将要登陆的账号ID
				int verifyCode = p.readInt(); // 验证码
				int result = p.readShort(); // 登陆结果
				p.readString(); // 错误信息
				p.readShort(); // 预留字段
				switch (result) {
				case 8: // 登陆成功
					setLoadingInfo(15, "连接游戏服务器"); // 连接游戏服务器
					LOG_IN_GAME_SERVER_SUCCESS = true;
					setLoadingInfo(20, "下载角色"); // 下载角色
					MyCanvas.accountId = accountId;
					RecordManager.getInstance("SK2010JKL").getRecord();
					ActorSelScreen.requestActor(accountId, verifyCode);
					break;
				case 9: // 人数满员不允许登陆
					CtrlManager.openWaittingPopUpBox("服务器满员人数达到上限!");
					loadState(1);
					break;
				default:
					break;
				}
				break;
			}
			case 2010: {
				byte numRole = p.readByte();
				if (numRole > 0) {
					int lastRoleId = RecordManager.getInstance("SK2010JKL").getRecord().lastRoleId;
					int roleid = -1;
					// All fields of each role are read before the id check, keeping the packet
					// aligned. The loop stops at the role matching the last saved role id.
					for (int i = 0; i < numRole; i++) {
						roleid = p.readInt(); // ID
						String roleName = p.readString();
						int level = p.readByte();
						int profession = p.readByte();
						int color = p.readByte();
						// Masked so the suite id is read as 0 to 255 rather than a negative byte.
						int suiteId = p.readByte() & 0xFF;
						p.readString();
						if (roleid != lastRoleId)
							continue;

						MyCanvas.player = new MyRole(0, roleid, MyCanvas.accountId, roleName);
						MyCanvas.player.level = level;
						MyCanvas.player.suiteId = suiteId;
						// A level of zero or less from the server is shown as level 1.
						if (MyCanvas.player.level <= 0) {
							MyCanvas.player.level = 1;
						}
						MyCanvas.player.setDirection(1);
						MyCanvas.player.setState(1);
						MyCanvas.player.setRoleAnimation(profession, color, suiteId);
						MyCanvas.player.isDrawName = false;
						break;
					}

					// 进入上次登陆的角色
					if (lastRoleId != -1) {
						// 选择角色
						RequestMaker.sendSelectActor(MyCanvas.player.id, MyCanvas.player.roleId);
					} else {
						state = 1;
						ActorSelScreen screen = (ActorSelScreen) CtrlManager.getInstance().openFile(3);
					}
				} else {// 创建角色
					CreateActorScreen cas = new CreateActorScreen();
					CtrlManager.getInstance().setCurrentScreen(cas, "04");
					state = 1;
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
		byte result = p.readByte();
		if (result == 1) { // success
			int server = p.readInt();
			String account = p.readString();
			String password = p.readString();

			RecordData r = RecordManager.getInstance("SK2010JKL").getRecord();
			r.accountName = account;
			r.accountPassWord = password;
			r.lastServerId = server;
			// The account is saved before the loading step is shown, so the credentials persist
			// even if login then fails.
			RecordManager.getInstance("SK2010JKL").save();
			setLoadingInfo(10, "登录服务器");
		} else { // failure
			CtrlManager.getInstance();
			CtrlManager.openWaittingPopUpBox("注册失败，请稍候重试！");
			loadState(1);
		}
	}

	private Packet createPacket() {
		if (singlePacket == null) {
			singlePacket = new SinglePacket();
		}
		// One packet object is reused. Each call rebinds it to the receive queue, so a previously
		// returned reference sees the new contents.
		singlePacket.initialize(socket.receiveQueue);
		return singlePacket;
	}

	public boolean checkPk(int id) {
		boolean pk;
		if (GameObject.getObjectType(id) == 5) {
			pk = false;
			// In arena state 3, arena teams alone decide who can be attacked. Otherwise pkMode 1
			// spares team members, mode 2 also spares guild members, and any other mode attacks no
			// one.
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
			GameObject obj = objectManager.findObjectById(id);
			// An id with no object in the manager counts as not attackable.
			pk = obj != null ? obj.isAttackable() : false;
		}
		return pk;
	}

	private void clearGame() {
		// 清理聊天消息列表
		chatModel.rmvAllMsg();
		MyCanvas.PLAYER_READY_TO_PLAY = false;
		// 销毁消息中心
		MessageCenterModel.destroy();
		GameMap.getInstance().camX = 0;
		GameMap.getInstance().camY = 0;

		this.showNoticeOnce = true;
		this.gonggaoTimer = 0;
		freeGameObjects();
		getInstance().teamPlayers.removeAllElements();
		mulRandomArenaData = null;
		FindPathModel.getInstance().targetTaskID = 0;
		FindPathModel.getInstance().removeAll();
		// A placeholder role replaces the old player, so later code reading player never sees the
		// previous character.
		player = new MyRole(0, 1, 1, "");
		player.initialize("", 1, 1, 1, 1, 1, 1, 1, 1);
		player.maxExperience = 100;
		player.setState(1);
		// 虚拟键盘重新初始化
		keyboard = new VitualKeyboard();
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
		CtrlManager.getInstance().openFile(3);
		RequestMaker.sendRequestChangeCharactor(MyCanvas.player.id);
		// The change request must use the player id before clearGame runs, because clearGame
		// replaces player with a placeholder role whose id is 1.
		clearGame();
		// The state is set after clearGame, so the cleared game starts again at the role-selection
		// state.
		state = 1;
		CtrlManager.startLoading(null, (short) 2010);
	}
}
