package ixvobex;

import com.syvavan.aszj.ButtonListener;
import com.syvavan.aszj.Global;
import com.syvavan.aszj.SoundScript;
import com.jalrofen.sking.graphics.ASpriteInstance;
import com.jalrofen.sking.graphics.DigitFont;
import com.jalrofen.sking.graphics.GameImage;
import com.jalrofen.sking.graphics.GameMap;
import com.jalrofen.sking.graphics.GameObject;
import com.jalrofen.sking.network.Packet;
import com.jalrofen.sking.network.ThreadSocket;
import com.jalrofen.sking.ui.AdvancedString;
import com.jalrofen.sking.ui.EventListener;
import com.jalrofen.sking.ui.ItemBase;
import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.util.Const;
import com.jalrofen.sking.util.Fx32;
import com.jalrofen.sking.util.Observer;
import com.jalrofen.sking.util.StopWatch;
import com.jalrofen.sking.util.Utils;
import com.jalrofen.sking.util.Vector2dFx;
import java.util.Vector;

import ixvobex.game.Bag;
import ixvobex.game.Equipment;
import ixvobex.game.GameItem;
import ixvobex.game.MosaicItem;
import ixvobex.game.MyRole;
import ixvobex.game.ObjectManager;
import ixvobex.game.QuickItemKey;
import ixvobex.game.SkillData;
import ixvobex.hud.HudHeadUpwardInfo;
import ixvobex.hud.HudHurt;
import ixvobex.hud.HudMonsterHp;
import ixvobex.model.ArenaModel;
import ixvobex.model.MessageCenterModel;
import ixvobex.windows.SaiiLogoScreen;
import ixvobex.windows.popbox.ConfirmPopUpBox;

public class MyCanvas implements Runnable, EventListener, Observer,ButtonListener {

	public static GameSetting sGameSetting = new GameSetting();

	public static EffectsManager effectsManager = new EffectsManager(0, 0);


	
	public static MyRole player = null;

	public HudMonsterHp hudMonsterHp = new HudMonsterHp();


	private final static int FX_HUD_DISPLAY_TIME_PLAYER_HEAD_UP_INFO = Fx32
			.fxThousandValueOf(450);

	public int state = 0;
	
	public static ThreadSocket socket = null;

	public int fxLoadingProgress;
	private int fxLoadingProgressTarget;

	public ObjectManager objectManager = null;
	public Vector teamPlayers;

	private Vector taskHitVector ;

	public int currentMapFileId;

	private boolean loadLogo2;


	int alpha;

	StopWatch gainItemTimer;

	GameImage logoImage;

	private int fxTimer;

	public boolean tempRefreshThreadRun;

	SoundScript soundScript;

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
		// Field order must match the award packet. Types 1, 5 and 9 get durability and holes, and
		// start at full durability. Type 7 gets horse data. Every other type carries only a
		// description string.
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

	private void onGainItem(Packet p) {
		int i;
		GameItem aItem = new GameItem();
		byte getWay = p.readByte(); // gainway
		aItem.itemLowID = p.readInt();
		// The image index is the low 16 bits of the id, e.g. 0x00030012 gives 0x0012 = 18.
		aItem.itemImageIndex = (short) (aItem.itemLowID & 0xFFFF);
		aItem.itemHighID = p.readInt();
		aItem.itemTypeId = p.readInt();
		aItem.itemName = p.readString();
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
		// Reads must follow the packet layout for each item type. Types 1 and 9 carry refine,
		// durability, slot and mosaic data; 5 a mosaic colour; 7 horse data; other types no extra
		// fields.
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
		// Type 17 goes to equipment and never reaches the bag or the quick keys.
		if (aItem.itemType == 17) {
			Equipment.getInstance().setGameItem(aItem);
		} else {
			// For gain ways 0 and 1 an item already in the same bag slot keeps its object and only
			// its count grows. Otherwise the new item replaces the slot.
			GameItem it = Bag.getInstance().getGameItem(aItem.itemPlace);
			if (it != null
					&& (getWay == 1 || getWay == 0)) {
				it.itemNum += itemNum;
			} else {
				it = aItem;
			}
			if (aItem.getItemType() == 2) {
				QuickItemKey.onGainItem(aItem.itemTypeId, itemNum);
			}

			Bag.getInstance().setGameItem(it);
		}

		// Only gain ways 1 and 3 show the HUD line. Types 1 and 9 omit the count, and the width
		// adds 160 to the text width.
		if (getWay == 1 || getWay == 3) {

			// 放于HUD中
			String s = "";

			int w = 0;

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

		// Quality 2 and up starts the screen effect and sound, except while screen 7000 is
		// current.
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
		// 2816 ends the logo, 2560 fades, 2048 swaps in the second logo once, and up to 512 fades
		// in. Between 512 and 2048 alpha stays as left.
		if (fxTimer > 44 << 6) {

			logoImage = null;
			Global.gGame.clearFrameBuffer();
			loadState(1);
		} else if (fxTimer > 40 << 6) {
			alpha = (1280 - fxTimer) * 10 / 256;
			alpha = Utils.sClampInt(0, alpha, 10);
		} else if (fxTimer > 32 << 6) {
			if (loadLogo2) {

				logoImage = GameImage
						.createScreenGameImageTrue("uires/aUClogo854");
				loadLogo2 = false;

				changeLogo(logoImage);

			}
		} else if (fxTimer <= 32 << 4) {
			// With fxTimer 128 alpha is 10 * 128 / 256 = 5; it reaches the clamp of 10 at 256.
			alpha = 10 * fxTimer / (32 << 3);

			alpha = Utils.sClampInt(0, alpha, 10);
		}
	}

	private void changeLogo(GameImage logoImage2) {
		ScreenBase sb = CtrlManager.getInstance().getCurScreen();

		if (sb != null && sb instanceof SaiiLogoScreen) {
			SaiiLogoScreen logo = (SaiiLogoScreen) sb;
			logo.setLogoImage(logoImage2);
		} else {
			System.out.println("Warning:logo image is not set!");
		}
	}

	private void loadState(int _state) {
		switch (_state) {

		case 1:
			freeGameObjects();
			teamPlayers.removeAllElements();
			CtrlManager.getInstance().openFile(1);
			if (socket != null) {
				socket.stop();
			}
			break;
		// enterGame runs while state still holds the previous value. The post steps below run
		// after the new state is stored.
		case 2:
			enterGame(currentMapFileId);
			break;
		}
		state = _state;
		switch (_state) {
		case 2:
			hudMonsterHp.show = true;
			CtrlManager.getInstance().prepareSceneBuffer();
			break;
		}
	}

	public void stopTempRefreshThread() {
		tempRefreshThreadRun = false;
	}

	public void startLoading() {// 进入loading界面
		setLoadingInfo(1, "");
		CtrlManager.getInstance().clearPopup();

		CtrlManager.getInstance().openFile(64);
		state = 3;
		CtrlManager.getInstance().prepareSceneBuffer();
		// eases the shown progress towards the target until loading is complete
		new Thread() {
			@Override
			public void run() {
				System.out.println("loading线程正常启动！" + Thread.currentThread());
				// Progress is fixed point with 8 fraction bits, so 100 << 8 = 25600 means
				// complete. Every 200 ms the shown value moves a third of the way to the target.
				// From 0 towards 25600 it goes 8533, 14222, 18014 and so on, then snaps once
				// within 256 (one percent). The thread exits only after the value reaches 25600.
				while (fxLoadingProgress < 100 << 8) {
					fxLoadingProgress = fxLoadingProgress * 2 / 3
							+ fxLoadingProgressTarget / 3;
					if (Math.abs(fxLoadingProgress - fxLoadingProgressTarget) < 1 << 8) {
						fxLoadingProgress = fxLoadingProgressTarget;
					}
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
		// Only acts while the loading screen is up (state 3).
		if (state == 3) {
			resetLoading();
			state = 1;
			this.destroy();
			CtrlManager.getInstance().openFile(1);
		}
	}

	private void forceEndLoading() {
		fxLoadingProgress = 100 << 8;
	}

	public void endLoading() {
		// Spins until the progress thread or forceEndLoading sets exactly 100 << 8, then rewinds
		// to 0. If the target never reaches 25600 and forceEndLoading is not called, this never
		// returns.
		while (fxLoadingProgress != 100 << 8) {
			Thread.yield();
		}
		fxLoadingProgress = 0;
	}

	public void resetLoading() {
		fxLoadingProgress = 0;
	}

	private void freeGameObjects() {
		objectManager.freeGameObjects();
		GameMap.drawList.removeAllElements();
		taskHitVector.removeAllElements();
	}

	@Override
	public void notifyEvent(byte eventType, ItemBase obj) {

		MessageCenterModel mc = MessageCenterModel.getInstance();

		switch (eventType) {
		case 3:
		case 4:
			// In arena state 2 the first answer sends one match request. A later answer clears bit
			// 2 and starts a countdown when the popup still has time left.
			if(ArenaModel.getInstance().arenaState == 2){
				if(ArenaModel.getInstance().ifSenfArenaEnterance){
					ArenaModel.getInstance().ifSenfArenaEnterance = false;
					RequestMaker.sendArenaMatch(ArenaModel.getInstance().arena_id,(byte)1);
				}else{
					ArenaModel.getInstance().arenaState &= ~2;
					// Expects the event source to be a ConfirmPopUpBox.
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
				// Event 3 asks for relive type 1, event 4 for type 2.
				int reliveType = (eventType == 3) ? 1
						: 2;
				RequestMaker.sendPlayerRelive(player.id, reliveType);
			}

			break;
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
			if (CtrlManager.isMyConfirmEvent(eventType)) {
				processConfirmEvent(eventType);
			}
		}
			break;
		}
	}

	/**
	 * Packet layout: speller, display id, then lists of normal hits, misses and powerful hits,
	 * each led by a byte count.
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
			// A zero hurt shows no number but still plays the skill's hit effect.
			if (hurt != 0) {
				addHurtEffects(speller, victim, hurt);
			}
			displaySkillHurtEffects(speller, victim, 0, displayID, false);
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
				// Only powerful hits dealt by the local player shake the screen.
				if (speller == player.id) {

					this.startScreenEffect();

				}
			}

		}
	}

	public void startScreenEffect() {
		fxScreenEffectTimer = -100;
	}

	int fxScreenEffectTimer;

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

	public void displaySkillHurtEffects(int speller, int victim, int times,
			int displayID, boolean buffer) {
		// With opponent battles hidden, nothing is drawn on other players, nor by other players
		// unless the local player is hit.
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
				// A name of just "effect/" means the skill has no such effect.
				if (skillBufferName.equals("effect/")) {
					return;
				}
				ASpriteInstance sprite = createASpriteInstance(targetObj,
						skillBufferName, skillBufferID, times, true);
				// Serial buffers loop without end and record the display id on the target.
				if (skillIsSerial) {
					sprite.setMaxPlayTime(-1);
					targetObj.bufferdisplayID = displayID;
				}
			} else {
				if (skillHurtEffectName.equals("effect/")) {
					return;
				}
				// Self-hit effects are drawn on the local player instead of the victim.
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
		ASpriteInstance skillASprite = ASpriteInstance
				.createMapASpriteInstance(filePath, 0, 0);
		skillASprite.SetAnim(actionID);
		skillASprite.setMaxPlayTime(1);

		// Hurt effects wait 500 ms, buffers 1000 ms.
		int delayTime = (buffer ? 500 : 0) + 500;
		skillASprite.setDelayTime(delayTime);
		// With no target the sprite is returned without being attached.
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
		HudHurt hurtEffect = new HudHurt(hurt, font, palette, bounceY,
				(Utils.randNextInt() & 1) == 1);
		// Masking to 16 bits keeps the value non-negative, so the delay is 500 to 999 ms.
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

	public boolean isOtherPlayer(int id) {
		// Only type 5 ids other than the local player count.
		return id != player.id
				&& GameObject.getObjectType(id) == 5;
	}

}
