package ixvobex;
import com.syvavan.aszj.ButtonListener;
import com.syvavan.aszj.Global;
import com.syvavan.aszj.VitualJoystick;
import com.syvavan.aszj.VitualKeyboard;
import com.jalrofen.sking.graphics.ASprite;
import com.jalrofen.sking.graphics.DigitFont;
import com.jalrofen.sking.graphics.GameImage;
import com.jalrofen.sking.graphics.GameMap;
import com.jalrofen.sking.graphics.GameObject;
import com.jalrofen.sking.graphics.ImageEx;
import com.jalrofen.sking.network.DataStream;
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
import ixvobex.game.GameItem;
import ixvobex.game.MyRole;
import ixvobex.game.ObjectManager;
import ixvobex.game.QuickItemKey;
import ixvobex.game.SkillData;
import ixvobex.hud.HudMonsterHp;
import ixvobex.hud.HudPlayerHeadPanel;
import ixvobex.hud.HudString;
import ixvobex.model.CompanionPropertiesModel;
import ixvobex.model.HelperModel;
import ixvobex.model.RolePropertiesModel;
import ixvobex.windows.CompanionGerneralProperties;
import ixvobex.windows.CompanionPointProperties;

/**
 * Main game canvas. It handles shortcut, money and property packets from the server, updates the
 * player, portals and HUD each frame, and paints the HUD and UI layers. Many fields are static and
 * shared through getInstance().
 */
public class MyCanvas implements Runnable, EventListener, Observer, ButtonListener
{

    public static DigitFont digitFontSmall = null;
    public static MyRole player = null;
    public static GameSetting sGameSetting = new GameSetting();
    public static ThreadSocket socket = null;
    public static int TargetPlayerId = 0;
    public static VitualJoystick joystick = new VitualJoystick();
    public HudMonsterHp hudMonsterHp = new HudMonsterHp();
    HudPlayerHeadPanel hudPlayerHeadHp = new HudPlayerHeadPanel();
    private int maxFPS;
    Vector hudGetItemVector = new Vector();

    public int state = 0;
    public ObjectManager objectManager = null;
    public static TextEx aTextEx;
    private ImageEx miniMapBuffer = null;
    private int fxMinimapTimer = 0;
    int fxPlayerDeltaTime;
    public int npcOffset;
    private boolean hasJiaoxuePop;
    public static TextEx taskGuildText;
    GameMap map;
    GameImage expBorderImage;

    public static ScrollTextEx sysScrollEx;
    private GameImage radarBorderImage;

    public void settingShortcut(Packet p)
    {

        // Fields are read in packet order. An out-of-range index returns after these three reads
        // and leaves the rest of the packet unread.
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

        // Type 0 carries an item count. Every other type carries the seven skill fields below, in
        // this exact order.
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
            SkillData aSkillData = SkillData.getSkillData(skill_display_id);



            aSkillData.skill_type = skill_type;
            aSkillData.skillID = skill_id;
            aSkillData.skillAimType = aimType;
            aSkillData.skillHitDistance = atkDistance;
            aSkillData.skillRangeType = skillScopeType;
            aSkillData.usedMP = usedMP;
        }

        // Rebuilds the on-screen skill buttons so the new or changed slot shows at once.
        paintShortCutLine();
    }

    public void updateAutoShortcut(Packet p)
    {
        // All three fields are read before the search, so the packet is fully consumed even when
        // no shortcut matches.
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
                    // Only the first matching shortcut that has SkillData is updated.
                    return;
                }
            }
        }
    }

    //游戏主逻辑更新

    private void updatePlayers(int fxDeltaTime)
    {
        int i;
        if (player != null)
        {
            // Only the player's step is capped at 25. objectManager, map sprites and portals still
            // get the full fxDeltaTime, so after a long frame the player lags behind the rest.
            int fxPlayerDeltaTime = fxDeltaTime;
            if (fxPlayerDeltaTime > 25)
            {
                fxPlayerDeltaTime = 25;
            }
            player.update(fxPlayerDeltaTime); // 主角     

            Vector portals = objectManager.portals;
            // Portals are not tested during a map change, so no second request is sent before the
            // first is answered.
            if (!player.isChangingMap())
            {// 如果主角并不处于切换场景时
                for (i = 0; i < portals.size(); i++)
                {
                    GameObject object = (GameObject) portals.elementAt(i);
                    int dist = player.worldPosition.distanceTrueFx(
                            object.worldPosition.x.fxValue,
                            object.worldPosition.y.fxValue);
                    // The player's position is pushed out to 2816 from the portal, which is beyond
                    // this 2560 trigger distance. The next frame therefore does not fire the
                    // portal again while the map change is pending.
                    if (dist <= 2560)
                    {
                        // The state is set before the request is sent, so isChangingMap() can skip
                        // this portal scan while the switch is pending.
                        player.setState(6);
                        DataStream p = new DataStream();
                        p.writeHeader(2040);
                        p.writeInt(player.id);
                        p.writeShort(object.worldPosition.x.intValue());
                        p.writeShort(object.worldPosition.y.intValue());
                        p.flush(socket);
                        // 把角色放到传送点触发范围之外
                        Vector2dFx pos = new Vector2dFx(player.worldPosition);
                        pos.subtract(object.worldPosition);
                        pos.normalize();
                        pos.scaleFx(2816);
                        pos.add(object.worldPosition);
                        player.worldPosition.set(pos);
                        // Only the first portal in range is handled. Later portals in the list
                        // keep last frame's isDrawName until the next pass.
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

    public static String getItemSpriteName(int type)
    {
        int ct = GameItem.getItemCatlogByType(type);
        // The item catalog is clamped to 1..10 before it is zero-filled into the file name.
        String strId = Utils.fillZero2(Utils.sClampInt(1, ct, 10), 0);
        // Type 88 uses the skill icon prefix instead of an item catalog prefix.
        return type == 88 ? "uires/jinengtubiao_" : "uires/itemicon_" + strId + "_";
    }

    public static String getItemSpriteName(int type, int moduleIndex)
    {
        int ct = GameItem.getItemCatlogByType(type);
        String strId = Utils.fillZero2(Utils.sClampInt(1, ct, 10), 0);
        // Adding 0x1000 always gives four upper-case hex digits for 0..0xEFFF. For example,
        // moduleIndex 10 gives 0x100A, which becomes "100A".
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
        String str = "uires/biaoqing_" + moduleStriId;
        return str;
    }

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
                // Only keys still cooling down are advanced. Finished keys are left alone.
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
    }

    public void paintExpBar()
    {
    }

    public void paintWorldQuickKey()
    {
    }
    public static VitualKeyboard keyboard = new VitualKeyboard();

    public void paintUiLayer(Graphics g)
    {
        // In states 1 and 3 the whole UI screen is cleared to black before controls are drawn.
        if (state == 1 || state == 3)
        {
            g.setColor(0x00000000);
            g.resetClip();
            g.fillRect(0, 0, Const.UI_SCREEN_WIDTH, Const.UI_SCREEN_HEIGHT);
        }
         {
            if (state != 2)
            {
                CtrlManager.getInstance().draw(g);
            }
            else if (state == 2)
            {
                if (CtrlManager.getInstance().hasUiDisplaying())
                {
                    CtrlManager.getInstance().draw(g);
                }
            }
            g.setColor(0x00ff0000);
            digitFontSmall.drawString(g, String.valueOf(maxFPS), Const.SCREEN_WIDTH / 2 + 15, 32, Graphics.HCENTER | Graphics.TOP);

        }

    }
    public static int sFxDeltaTime = 0;

    public void paintHud(Graphics g)
    {

        if (state == 2)
        {

            // Minimap timer accumulates the frame delta. paintRadar redraws the buffer once it
            // reaches radarRate * 128.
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

                // Only the head of the pickup queue is painted. updateHud drops it when it
                // expires, so messages show one after another.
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
                // Fill width is the experience ratio times the bar width. For example, 50 / 200 *
                // 480 gives 120. A maxExperience of 0 gives NaN or Infinity, which cast to 0 or
                // Integer.MAX_VALUE.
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
                // Same fill as above for the 800-wide layout. For example, 50 / 200 * 800 gives
                // 200.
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
            if (CtrlManager.getInstance().getCurScreen() != null
                    && CtrlManager.getInstance().getCurScreen().isFullScreen())
            {
                // A full-screen window hides the chat line, but its text still scrolls.
                if (!hasJiaoxuePop)
                {
                    aTextEx.scrollText();
                }
            }
            else
            {
                if (this.npcOffset != 0)
                {
                    int npcOffset = this.npcOffset;
                }
                if (!hasJiaoxuePop)
                {
                    if (aTextEx != null && aTextEx.scrollText() && sGameSetting.enableBottomChatMsg)
                    {
                        aTextEx.draw(g);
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

        if (radarBorderImage == null)
        {
            radarBorderImage = GameImage.createOverAllGameImageTrue(Const.HUD + "mapk");
        }
        radarBorderImage.paintImage(g, Const.UI_SCREEN_WIDTH, 0, Graphics.RIGHT | Graphics.TOP);

        //  小地图渲染频率，会影响效率；
        if (fxMinimapTimer >= sGameSetting.radarRate * 128)
        {
            fxMinimapTimer = 0;
            miniMapBuffer.clearColor();
            paintMinimap(miniMapBuffer, 0, 0);

        }
        // Minimap is blended at 60% and alpha is restored to 1.0 so later drawing is opaque.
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

    public void paintMinimap(ImageEx graphics, int x, int y)
    {
        GameMap map = GameMap.getInstance();
        if (map.minimapSprite != null)
        {
            int left = -map.miniCamX;
            int top = -map.miniCamY;


            map.minimapSprite.PaintFrame(graphics.getGraphics(), 0, left, top, 0, 0, 0);
            // World coordinates are divided by 16 / zoom to get minimap pixels. With zoom 2 the
            // divisor is 8, so x 400 maps to 50.
            ObjectManager.getInstance().paintMinimap(graphics, 16 / map.zoom, 16 / map.zoom, left, top);

            int px = player.worldPosition.x.intValue() / (16 / map.zoom);
            int py = player.worldPosition.y.intValue() / (16 / map.zoom);
            // Player marker is drawn at the scaled position, shifted by the minimap camera and
            // offset by 3 on each axis.
            MyCanvas.getInstance().hudSprite.PaintModule(graphics.getGraphics(), 15, px + left - 3, py + top - 3, 0xFF);

        }


    }

    private void updateHud(int fxDeltaTime)
    {
        hudMonsterHp.update(fxDeltaTime);
        hudPlayerHeadHp.update(fxDeltaTime);

        HelperModel.getInstance().update();

        // 捡物品提示更新（只更新队首一条）
        if (hudGetItemVector.size() > 0)
        {
            HudString hud = (HudString) hudGetItemVector.elementAt(0);
            // update returns true once the display time has run out. Only then is the next queued
            // message shown.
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
        int money = p.readInt();
        // Money may be negative, which is a loss. The balance is clamped at 0 if it drops below.
        player.getProperty().silverCoin += money;
        if (player.getProperty().silverCoin < 0)
        {
            System.out.println("警告：服务器是否银币为负值了？");
            player.getProperty().silverCoin = 0;
        }

        // The pickup hint is shown only for gains.
        if (money > 0)
        {
            String s = "+" + money + "银币";
            // Padding is added to the text width. With IMAGE_SCALE 1 that adds 160.
            int w = Const.fontSmall.stringWidth(s) + 20 * Const.IMAGE_SCALE * 8;
            showGetItemHud(AdvancedString.setWholeImage("uires/_money") + s, w);
        }
        CtrlManager.getInstance().update(player);
        Global.gSoundScript.playEventSound(103, null);
    }

    public void showGetItemHud(String stringInfo, int w)
    {
        if (Const.HUD_RES_VERSION == 1)
        {
            HudString hudGetItem = new HudString(AdvancedString.createAdvancedString(stringInfo, w,
                    Const.fontMedium, 0), w);

            // Layout 1 uses a fixed x. The other layout centres the box: x = UI_SCREEN_WIDTH / 2 -
            // w / 2.
            int x = 157;
            int y = Const.UI_SCREEN_HEIGHT - 47 - Const.fontMedium.getHeight() * 4;
            hudGetItem.position.set(x, y);
            hudGetItem.transition = null;
            // Each hint stays for 768 before it is removed from the queue.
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

    public void sendUseQuickKey(int index)
    {
        DataStream p = new DataStream();
        p.writeHeader(2602);
        p.writeInt(player.id);
        p.writeByte(index);
        p.flush(socket);

    }

    public void addMyRoleProperties(Packet p)
    {
        int header = p.getHeader();
        switch (header)
        {
            case 2039:
                int id = p.readInt();
                RolePropertiesModel rpm;
                // Stats for the local player are written into its own model in place. Other ids
                // get a fresh model that is only passed to the UI.
                if (id == player.id)
                {
                    rpm = player.getProperty();
                }
                else
                {
                    rpm = new RolePropertiesModel();
                }
                rpm.id = id;
                // Reads must follow the packet order exactly. The resistances and thunderDefense
                // are read as signed shorts, and the rest as unsigned.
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

    public void addCompanionProperties(Packet p)
    {

        int header = p.getHeader();
        switch (header)
        {
            case 4611:
                int tpi = p.readInt();
                // The id is stored globally before the rest of the packet is parsed.
                TargetPlayerId = tpi;
                byte tempId = p.readByte();
                CompanionPropertiesModel cpm = new CompanionPropertiesModel();
                cpm.CompanionID = tempId;
                cpm.name = p.readString();
                cpm.qulity = p.readByte();
                cpm.linxing = p.readByte();
                cpm.revolution = p.readByte();
                // The level byte is masked to 0..255, so 200 stays 200 instead of -56.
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
                // The general properties screen is opened only for another player's companion. The
                // model update below runs in both cases.
                if (tpi != player.id)
                {
                    CompanionGerneralProperties cpp = new CompanionGerneralProperties(cpm.CompanionID,
                            cpm.modelId, cpm.palette);

                    CtrlManager.getInstance().setCurrentScreen(cpp, "73_1");
                }
                CtrlManager.getInstance().update(cpm);
                break;

            case 4613:
                byte tempID = p.readByte();
                CompanionPropertiesModel cpm2 = new CompanionPropertiesModel();
                cpm2.CompanionID = tempID;
                // Points are masked to 0..255 and also kept in a static field that
                // CompanionPointProperties reads.
                cpm2.pointUnAdded = (short) (p.readByte() & 255);
                CompanionPointProperties.CurPointUnAdded = cpm2.pointUnAdded;
                cpm2.linxingPercentage = p.readShort();
                cpm2.revolutionPercentage = p.readShort();
                cpm2.HP = p.readInt();
                cpm2.physicalAtt = p.readInt();
                cpm2.magicAtt = p.readInt();
                cpm2.physicalDefence = p.readInt();
                cpm2.magicDefence = p.readInt();
                // The unsigned value is cast back to short, so values above 32767 wrap negative.
                // For example, 40000 becomes -25536.
                cpm2.hitRate = (short) p.readUnsignedShort();
                cpm2.dodgeRate = (short) p.readUnsignedShort();
                cpm2.critRate = (short) p.readUnsignedShort();
                cpm2.antiCritRate = (short) p.readUnsignedShort();
                CtrlManager.getInstance().update(cpm2);
                break;

        }

    }
}
