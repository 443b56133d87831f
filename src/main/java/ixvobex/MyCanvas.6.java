package ixvobex;
import com.syvavan.aszj.ButtonListener;
import com.jalrofen.sking.graphics.ASprite;
import com.jalrofen.sking.graphics.ASpriteInstance;
import com.jalrofen.sking.graphics.DigitFont;
import com.jalrofen.sking.graphics.GameImage;
import com.jalrofen.sking.graphics.GameMap;
import com.jalrofen.sking.graphics.GameObject;
import com.jalrofen.sking.network.Packet;
import com.jalrofen.sking.network.ThreadSocket;
import com.jalrofen.sking.ui.AdvancedString;
import com.jalrofen.sking.ui.EventListener;
import com.jalrofen.sking.ui.ScrollTextEx;
import com.jalrofen.sking.ui.TextEx;
import com.jalrofen.sking.util.Const;
import com.jalrofen.sking.util.Observer;
import com.jalrofen.sking.util.Utils;
import com.jalrofen.sking.util.Vector2dFx;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;

import ixvobex.game.Bag;
import ixvobex.game.Equipment;
import ixvobex.game.GameItem;
import ixvobex.game.Monster;
import ixvobex.game.MosaicItem;
import ixvobex.game.MyRole;
import ixvobex.game.NPC;
import ixvobex.game.ObjectManager;
import ixvobex.game.QuickItemKey;
import ixvobex.game.Role;
import ixvobex.hud.HudHurt;
import ixvobex.hud.HudMonsterHp;
import ixvobex.hud.HudPlayerHeadPanel;
import ixvobex.model.TaskDetailModel;
import ixvobex.windows.popbox.ItemDetailScreen;
import ixvobex.windows.popbox.NPCDialog;

/**
 * Main game canvas: handles server packets for NPC talk, bag and equipment, draws combat numbers
 * and the hurt border, and saves session data on exit.
 */
public class MyCanvas implements Runnable, EventListener, Observer, ButtonListener {

    public static TextEx aTextEx;
	private static MyCanvas instance = null;
    public static ScrollTextEx sysScrollEx;
    public static TextEx taskGuildText;
	
    public static EffectsManager effectsManager = new EffectsManager(0, 0);
    public static DigitFont panelFont = null;
	public static DigitFont digitFontSmall = null;
    public static DigitFont digitFontLarge = null;
    public static DigitFont digitFontLargeEnemy = null;
    public static DigitFont digitFontSmallEnemy = null;
    public static MyRole player = null;
    public static GameSetting sGameSetting = new GameSetting();
    public static ThreadSocket socket = null;
    public static long playTimeInMs = 0L;
    public static GuildScript gscript = null;
    public static SmartGuidingLevelUpScript slscript = null;
    public static SmartGuidingMapScript smscript = null;
    public static boolean showDebugInfo = false;
	public HudMonsterHp hudMonsterHp = new HudMonsterHp();
    HudPlayerHeadPanel hudPlayerHeadHp = new HudPlayerHeadPanel();
	public int state = 0;
	public ObjectManager objectManager = null;
    private int shortcutLineIndex = 0;
    private Vector2dFx hudEmailIconPosition = new Vector2dFx();
    private Vector2dFx hudMessageIconPosition = new Vector2dFx();
    private Vector2dFx hudMessageHintPosition = new Vector2dFx();
	public ASprite hudSprite = null;
    private int hurtFlickerCounter = 0;
    private int flickerColor = 0xFF0000;
    private Vector taskHitVector;
    public String currentMapName;
    private boolean showJiaoXueOnce;
    public byte showSkillScreenHelpCount;
    public byte showTaskScreenHelpCount;
    public byte showMakeScreenHelpCount;
    public byte showStoreScreenHelpCount;
    GameMap map;

    private void addHurtEffects(int speller, int victim, int hurt) {
        // With displayOpponentBattle off, nothing is shown when another player is the victim, or
        // when another player attacks anyone but the local player.
        if ((sGameSetting.displayOpponentBattle || !this.isOtherPlayer(victim))
                && (sGameSetting.displayOpponentBattle || !this.isOtherPlayer(speller) || victim == player.id)) {
            // The mask keeps the value non-negative, giving a delay of 500..999.
            final int delayTime = (Utils.randNextInt() & 65535) % 500 + 500;
            if (victim == player.id) {
                this.displayPlayerHeadUpInfo(String.valueOf(hurt), digitFontSmall, 0, player.worldPosition);
                player.setFightSubState(54, 0);
            } 
            else {
                GameObject victimObj = this.objectManager.findObjectById(victim);
                if (victimObj != null) {
                    // The last argument is a random true or false per hit.
                    HudHurt hurtEffect = new HudHurt(String.valueOf(hurt), digitFontSmallEnemy, 0,
                            victimObj.getBottomY(), (Utils.randNextInt() & 1) == 1);
                    hurtEffect.setDelayTime(delayTime);
                    effectsManager.addEffects(hurtEffect, victimObj.worldPosition.x.intValue(),
                            victimObj.worldPosition.y.intValue());

                    // Type 5 is handled as a Role and type 2 as a Monster; other types get the
                    // number but no state change.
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
		if ((sGameSetting.displayOpponentBattle || !this.isOtherPlayer(victim))
                        && (sGameSetting.displayOpponentBattle || !this.isOtherPlayer(speller) || victim == player.id)) {
                    int delayTime = (Utils.randNextInt() & 65535) % 500 + 500;
                    if (victim == player.id) {
                        // A miss shows the same marker for everyone and changes no fight state.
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
	
	private void addPowerfulHurtEffects(int speller, int victim, int hurt) {
		if ((sGameSetting.displayOpponentBattle || !this.isOtherPlayer(victim)) && (sGameSetting.displayOpponentBattle || !this.isOtherPlayer(speller) || victim == player.id)) {
			int delayTime = (Utils.randNextInt() & 65535) % 500 + 500;
			if (victim == player.id) {
				// Same rules as addHurtEffects, but with the large fonts.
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

    public ASpriteInstance addEffect(int effect, int x, int y, boolean flipX) {
        // The caller gets the instance back so it can adjust or stop the animation.
        ASpriteInstance animation = ASpriteInstance.createMapASpriteInstance(Const.EFFECT0, -1, -1);
        animation.SetAnim(effect);
        animation.setFlags((byte) 1, flipX);
        effectsManager.addEffects(animation, x, y);
        return animation;
    }
	
    public void onDestroyApp() {
        GameMap.getInstance().initOk = false;
        if (socket != null) {
            socket.stop();
            socket = null;
        }
        // Session values are saved before destroy() runs, and the socket is stopped first so no
        // packet arrives during teardown.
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
            // The ids are narrowed to short when stored.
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
        // The instance is cleared last, after the record is saved and threads are stopped.
        instance = null;
        System.out.println("信息：：：退出程序的时候调用onDestroyApp！！！！！！");
    }

    public void onActorDestroy(GameObject object) {
        // The object leaves the manager before the player and the monster HP panel are told, so
        // neither can pick it up again.
        this.objectManager.deleteObject(object);
        player.notifyActorDead(object);
        this.onObjectLostAim(object);
    }
	
    public void destroy() {
        // State 4 is set before resources are freed.
        state = 4;
        if (this.map != null) {
            map.destroy();
            map = null;
        }
        if (aTextEx != null) {
            aTextEx = null;
        }
        if (taskGuildText != null) {
            taskGuildText = null;
        }
        if (sysScrollEx != null) {
            sysScrollEx = null;
        }
        // Quick key slots are emptied but the array is kept.
        for (int i = 0; i < QuickItemKey.quickKey.length; i++) {
            QuickItemKey.quickKey[i] = null;
        }
        ObjectManager.getInstance().freeGameObjects();
        GameImage.cleanMapResources();
        GameImage.cleanScreenResource();
    }
	
	private void showHurtFlicker(int color, boolean checkUi) {
        // A running flicker of the same colour is not restarted, so repeated hits do not extend
        // it; a new colour is stored even when checkUi then blocks the start.
        if ((hurtFlickerCounter <= 0 || color != flickerColor)) {
            flickerColor = color;
            // With checkUi set, the flicker starts only while a screen is open.
            if (!checkUi || checkUi && CtrlManager.getInstance().getCurScreen() != null)
                hurtFlickerCounter = 12;
        }
    }
	
    private boolean paintHurtFlicker(Graphics g) {
        boolean active = true;
        if (hurtFlickerCounter > 0) {
            g.setColor(0);
            g.drawRect(0, 0, Const.SCREEN_WIDTH - 1, Const.SCREEN_HEIGHT - 1);
            g.drawRect(1, 1, Const.SCREEN_WIDTH - 3, Const.SCREEN_HEIGHT - 3);
            // Over the 12 frames the colour shows while the counter is 11..9 and 5..3, giving two
            // three-frame blinks between black frames.
            if (hurtFlickerCounter % 6 >= 3) {
                g.setColor(flickerColor);
                g.drawRect(0, 0, Const.SCREEN_WIDTH - 1, Const.SCREEN_HEIGHT - 1);
                g.drawRect(1, 1, Const.SCREEN_WIDTH - 3, Const.SCREEN_HEIGHT - 3);
            }
            --hurtFlickerCounter;
            // Repaint once after the last frame so the border is cleared.
            if (hurtFlickerCounter <= 0) {
                CtrlManager.getInstance().touchDirty();
            }
        } else
            active = false;
        // Returns whether a border was drawn this frame.
        return active;
    }

    private void onTalkWithNpc(Packet p) {
        String content = p.readString();
        int numContent = p.readByte() & 255;
        int[] taskID = new int[numContent];
        // One extra slot because index 0 is the dialog text and the entries follow it.
        String[] str = new String[numContent + 1];
        final int PURCHASED_TASK = -2;

        int tempIntID = PURCHASED_TASK;
        int[] temptaskID = new int[numContent];
        int tempCount = 0;
        str[0] = content;
        Vector tempVectorStr = new Vector();
        for (int i = 0; i < numContent; i++) {
            content = "";
            int contentId = p.readInt();
            // Ids above 1000 carry type, name, level and state fields, and ids 81..1000 carry a
            // single string; either way the entry keeps its own slot i + 1.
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
                tempIntID = Utils.checkInsertPosition(tempCount, contentId,
                        temptaskID);
                if (tempIntID != -1) {
                    // Shift entries from the insert position upward by one to open the slot;
                    // reading 5 and then 3 gives [3, 5].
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
        // -2 marks that no id in the 2..80 range has been read, so the pass that fills empty slots
        // runs only when some sorted entries exist.
        if (tempIntID != PURCHASED_TASK) {
            int tempInt = 0;
            // str[0] holds the greeting, so an empty str[i] pairs with taskID[i - 1]; empty slots
            // take the sorted entries in ascending id order.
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
        // Only hide the panel when it is tracking this object.
        if (this.hudMonsterHp.currentObserveable == object) {
            this.hudMonsterHp.hide();
        }
    }

    private void taskHitMonterDisplay(Packet p) {
        String szName = p.readString();
        byte curNum = p.readByte();
        byte totalNum = p.readByte();
        // Builds e.g. "Wolf(3/10)".
        szName += "(" + curNum + "/" + totalNum + ")";
        this.taskHitVector.addElement(szName);
    }

    private void BagEquipmentHandle(Packet p) {
        GameItem aItem;
        switch (p.getHeader()) {
        case 2504: {
            byte gridAmount = p.readByte();
            // Only a positive grid count rebuilds the bag and the ten-slot equipment; otherwise
            // items are written into the existing containers.
            if (gridAmount > 0) {
                Bag.getInstance().initialize(new GameItem[gridAmount]);
                Equipment.getInstance().initialize(new GameItem[10]);
            }
            byte count = p.readByte();
            // Fields must be read in exactly this order because the packet is consumed
            // sequentially; a skipped or reordered read shifts every later item.
            for (int j = 0; j < count; j++) {

                aItem = new GameItem();
                aItem.itemLowID = p.readInt();
                // The low 16 bits of itemLowID give the image index, e.g. 0x00030012 gives 0x12 =
                // 18.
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

                // Types 1 and 9 carry refine, durability and mosaic data, type 5 a colour and
                // properties, type 7 mount data; other types have no extra fields.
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
                        // Each mosaic carries two property blocks, so both calls are needed to
                        // stay aligned with the packet.
                        mosaic.additionalProperties(p);
                        // The mosaic is always read so the stream stays aligned, but it is stored
                        // only if the slot array exists and has room.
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
                // Type 17 is the equipment container, as in the move and durability cases below.
                if (aItem.itemType == 17)
                    Equipment.getInstance().setGameItem(aItem);
                else
                    Bag.getInstance().setGameItem(aItem);
            }
        } break;
        case 2511: {
            String failInfo = p.readString();
            if (CtrlManager.getInstance().hasUiDisplaying())
                CtrlManager.openWaittingPopUpBox(failInfo);
            else
                MyCanvas.this.createMoveString(failInfo, player);
        } break;
        case 2513: {
            // 物品的playerID
            int playerID = p.readInt();
            // 物品的TypeID
            int itemTypeID = p.readInt();
            // 物品的详细信息
            String descriptionInfo = p.readString();

            // The player's own equipped item gets the detail directly; anything else is written
            // into the item currently shown on the detail screen.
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
                // For another player's item, itemLowID carries that player's id.
                aItem.itemLowID = playerID;
            }
            CtrlManager.getInstance().update(aItem);
        } break;
        case 2514: {
            byte oldType = p.readByte();
            byte oldPos = p.readByte();
            byte newType = p.readByte();
            byte newPos = p.readByte();
            byte newBind = p.readByte();
            if (oldType == 17) {
                aItem = Equipment.getInstance().getGameItem(oldPos);
                if (aItem == null)
                    break;
                // Type and place are set before handing the item to the other container, and the
                // old slot is cleared only after the item has been placed.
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
        case 2528: {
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
                    // This fires only on an exact match with the integer tenth, e.g. max 95 warns
                    // at 9, so a drop that skips that value shows no warning.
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
                    Bag.getInstance().firePropertyChanged();
                }
            }
        } break;
        default:
            break;
        }

    }
	
	private void initHud() {
        this.hudSprite = ASprite.createOverAllSprite(Const.HUD + "hud", 1);

        this.hudPlayerHeadHp.initialize(player, this.hudSprite, panelFont
                .getSprite(), panelFont);
        this.hudPlayerHeadHp.show();

        this.hudMonsterHp.initialize(this.hudSprite);
        this.hudMonsterHp.hide();

        int sizeX = this.hudSprite.GetModuleWidth(6);

        this.hudEmailIconPosition.set(2, 49);
        // The message icon starts left of the screen edge by the width of module 6.
        this.hudMessageIconPosition.set(2 - sizeX, 64);
        // Placed relative to the bottom-right corner so it follows the screen size.
        this.hudMessageHintPosition.set(Const.SCREEN_WIDTH - 43, Const.SCREEN_HEIGHT - 33);
    }
}
