/*
 * Represents an NPC on the game map: the constructor sets defaults, and `initialize` must run next
 * to load the sprite, take the size from the sprite's bounds, place the NPC and attach a task
 * flag. Each frame, `update` moves a walking NPC along `speed` until the remaining fixed-point
 * distance is used up, then snaps it to `moveTarget`. `moveTarget` doubles as the server position,
 * so `setServerWorldPosition` keeps both in step. HP packets notify observers, and the monster HP
 * HUD becomes an observer only while the NPC is aimed at. `paintName` stacks a caption and a task
 * icon above the head.
 */
package ixvobex.game;

import com.jalrofen.sking.graphics.ASpriteInstance;
import com.jalrofen.sking.graphics.GameImage;
import com.jalrofen.sking.graphics.GameMap;
import com.jalrofen.sking.graphics.GameObject;
import com.jalrofen.sking.network.Packet;
import com.jalrofen.sking.ui.AdvancedString;
import com.jalrofen.sking.util.Const;
import com.jalrofen.sking.util.Utils;
import com.jalrofen.sking.util.Vector2dFx;

import javax.microedition.lcdui.Graphics;

import ixvobex.MyCanvas;

public class NPC extends GameObject {
    public static final int ACTION_STAND_BEGIN = 0;
    public static final int ARENA_SCORE_FIRST = 1;
    public static final int STATE_DEAD = 3;
    public static final int STATE_FIGHTING = 2;
    public static final int STATE_RESPAWN = 4;
    public static final int STATE_STAND = 1;
    public static final int STATE_WALK = 0;
    public static final int TASK_FINISH = 3;
    public static final int TASK_NONE = 0;
    public static final int TASK_NOT_ACC = 2;
    public static final int TASK_SUBMIT = 4;
    public static final int TASK_UNFINISH = 1;
    public int hp;
    public int hpMax;
    public byte level;
    public int modelId;
    public int owner;
    /**
     * Caption drawn above the name; when it is null, no caption is drawn and the task icon sits
     * one line lower.
     */
    private String arenaString;
    Vector2dFx moveTarget;
    int moveSpeed;
    public int direction;
    private GameImage npcFlag;
    private int npcFlagH;
    private int npcFlagIndex;
    private int npcFlagW;
    private int npcFuntionType;
    private int npcTaskFlag;
    short state;
    Vector2dFx speed;
    /**
     * Fixed-point distance left in the current walk; the NPC stands once it reaches 0.
     */
    private int fxMoveDistance;
    private boolean initialized;
    int animationOffset;

    /**
     * Starts in the stand state with 100 HP and no task icon (`npcFlagIndex` -1); the sprite, size
     * and position are set only by `initialize`.
     */
    public NPC(int _id, String _name) {
        super();
        this.hpMax = 100;
        this.hp = 100;
        this.level = 1;
        this.moveSpeed = 1;
        this.fxMoveDistance = 0;
        this.moveTarget = new Vector2dFx();
        this.speed = new Vector2dFx();
        this.direction = 1;
        this.state = STATE_STAND;
        this.npcFlagIndex = -1;
        this.npcFlagW = 0;
        this.npcFlagH = 0;
        this.arenaString = "每周积分冠军";
        this.initialized = false;
        this.animationOffset = 0;
        this.type = 3;
        this.id = _id;
        this.name = _name;
    }

    public void initialize(String _name, int _modelId, int _animationId, int direction, int _x, int _y, byte npcTaskType) {
        // Only NPCs whose function type is not 1 replace the caption with a level-based hint, or
        // null at level 10 and above, so `setNPCFuntionType` must be called before this method to
        // keep the weekly-champion text.
        if (this.npcFuntionType != 1) {
            if (MyCanvas.player.level < 10) {
                this.arenaString = "选中点击“对话”按钮";
            } else {
                this.arenaString = null;
            }
        }
        this.aimCircleColor = this.getDefaultAimColor();
        this.name = _name;
        this.setServerWorldPosition(_x, _y);
        this.modelId = _modelId;
        // The sprite resource is chosen by model id; `animationOffset` picks the animation block
        // used by `setState`.
        this.asprite = ASpriteInstance.createMapASpriteInstance("npc/npc" + Utils.fillZero2(_modelId, 2), -1, -1);
        this.animationOffset = _animationId;
        this.direction = direction;
        this.asprite.SetAnim(0);
        // The rect holds two corners, so the size is their difference; e.g. {-10, -40, 10, 0}
        // gives width 20 and height 40, which the caption and icon use as head height.
        int[] rect = this.asprite.GetRect();
        this.width = rect[2] - rect[0];
        this.height = rect[3] - rect[1];
        this.setState(STATE_STAND);
        this.inViewScope = true;
        this.initialized = true;
        // The flag is stored even when the type is 0 or negative, but the icon image is loaded
        // only for positive types.
        this.npcTaskFlag = npcTaskType;
        if (npcTaskType > 0) {
            this.setNPCTaskType(npcTaskType);
        }
    }

    /**
     * Maps task types to frames of a clip image: 1→1, 2→2, 3→0, anything else→0.
     */
    public static String getNpcTaskType(int npcTaskType) {
        int npcFlagIndex = 0;
        if (npcTaskType == 1) {
            npcFlagIndex = 1;
        } else if (npcTaskType == 2) {
            npcFlagIndex = 2;
        } else if (npcTaskType == 3) {
            npcFlagIndex = 0;
        }
        // The returned string is inline image markup for `AdvancedString`, not plain text.
        return AdvancedString.setClipImage("uires/wenhao14", npcFlagIndex);
    }

    /**
     * Type 3 gets the `icon_xl` image; every other value, including the 0 passed by
     * `TaskDetailSubData.toString`, gets `icon_xl2`.
     */
    public static String getNpcTaskType4Guild(int npcTaskType) {
        return npcTaskType == 3 ? AdvancedString.setWholeImage(Const.HUD + "icon_xl") : AdvancedString.setWholeImage(Const.HUD + "icon_xl2");
    }

    public int getNpcTaskFlag() {
        return this.npcTaskFlag;
    }

    public void setNPCTaskType(int npcTaskType) {
        this.npcTaskFlag = npcTaskType;
        this.npcFlag = GameImage.createScreenGameImageFalse("uires/_wenhao27");
        this.npcFlagW = this.npcFlag.getImageWidth();
        this.npcFlagH = this.npcFlag.getImageHeight();
        // Frame mapping for the head icon differs from `getNpcTaskType`: 1→2, 2→0, 3→1; other
        // types give -1, which `drawNpcFlag` treats as no icon.
        if (npcTaskType == 1) {
            this.npcFlagIndex = 2;
        } else if (npcTaskType == 2) {
            this.npcFlagIndex = 0;
        } else if (npcTaskType == 3) {
            this.npcFlagIndex = 1;
        } else {
            this.npcFlagIndex = -1;
        }
    }

    public static int getNpcFlagIndex(int npcTaskType) {
        return npcTaskType == 1 ? 12 : (npcTaskType == 2 ? 10 : (npcTaskType == 3 ? 11 : 9));
    }

    public void onTalkWithPlayer() {
    }

    public void update(int fxDeltaTime) {
        super.update(fxDeltaTime);
        switch (this.state) {
            case STATE_WALK /*0*/:
                // The step is clamped to the remaining distance, so the NPC never overshoots; e.g.
                // speed 1, delta 50 and 30 left gives a step of 30 and leaves 0.
                int fxDx = this.moveSpeed * fxDeltaTime;
                int fxSpeedNorm = Math.min(fxDx, this.fxMoveDistance);
                // `speed` is copied because `scaleFx` scales in place and the direction vector
                // must stay unscaled for later frames.
                Vector2dFx s = new Vector2dFx(this.speed);
                s.scaleFx(fxSpeedNorm);
                this.fxMoveDistance -= fxSpeedNorm;
                this.worldPosition.add(s);
                GameMap.getInstance().updateObject(this);
                // Visibility is rechecked after each move because the position changed.
                this.inViewScope = ObjectManager.getInstance().isInViewScope(this.worldPosition);
                if (this.fxMoveDistance == 0) {
                    // Snapping to the target removes any fixed-point drift built up over the steps
                    // before standing.
                    this.worldPosition.set(this.moveTarget);
                    setState(STATE_STAND);
                }
            case STATE_STAND /*1*/:
                break;
            case STATE_FIGHTING /*2*/:
                if (this.asprite.isEnd()) {
                    setState(STATE_STAND);
                }
            default:
        }
    }

    public int getHp() {
        return this.hp;
    }

    public int getHpMax() {
        return this.hpMax;
    }

    public int getLevel() {
        return this.level;
    }

    public Vector2dFx getServerWorldPosition() {
        // Returns the live `moveTarget` object, so callers that change it also change the walk's
        // end point.
        return this.moveTarget;
    }

    public void setServerWorldPosition(int x, int y) {
        super.setServerWorldPosition(x, y);
        // Keeps the walk's snap target equal to the last server position.
        this.moveTarget.set(x, y);
    }

    public void setMoveTarget(short _tx, short _ty, short _speed) {
    }

    public String toString() {
        return "Monster ID:" + this.id + " Name:" + this.name + " @:" + this.worldPosition;
    }

    public void onCurrentHpMpSpAp(Packet packet) {
        // Bit 1 means an int HP follows, and bit 2 means an int max HP follows, read in that
        // order.
        int flags = packet.readShort();
        if ((flags & 1) != 0) {
            this.hp = packet.readInt();
        }
        if ((flags & 2) != 0) {
            this.hpMax = packet.readInt();
        }
        // Observers are notified even when no flag bit was set.
        notifyObservers();
    }

    public void onAfterAim(boolean aim) {
        if (aim) {
            // The HUD is attached only while aimed, and it gets the current values right away;
            // `stopInterpolation` makes it show them directly rather than animate from the
            // previous target.
            addObserver(MyCanvas.getInstance().hudMonsterHp);
            MyCanvas.getInstance().hudMonsterHp.update(this);
            MyCanvas.getInstance().hudMonsterHp.stopInterpolation();
            MyCanvas.getInstance().hudMonsterHp.show();
            return;
        }
        removeObserver(MyCanvas.getInstance().hudMonsterHp);
        MyCanvas.getInstance().onObjectLostAim(this);
    }

    public void setState(int state) {
        boolean flip = false;
        this.state = (short) state;
        switch (state) {
            case STATE_STAND /*1*/:
                // Direction 3 reuses the stand animation mirrored, not a separate one.
                if (this.direction == 3) {
                    flip = true;
                }
                setAction(this.animationOffset + ACTION_STAND_BEGIN, flip);
                break;
            case STATE_DEAD /*3*/:
                // Observers are dropped before the actor is destroyed, so the HUD stops getting
                // updates from it.
                removeAllObservers();
                MyCanvas.getInstance().addEffect(4, this.worldPosition.x.intValue(), this.worldPosition.y.intValue(), false);
                MyCanvas.getInstance().onActorDestroy(this);
                break;
            // Walk and fighting states are stored but get no animation change here; only the log
            // line is printed.
            default:
                System.out.println("警告：怪物忽略了状态广播，状态：" + state);
        }
    }

    public void onObjStartSpellSkill(int skillId, int x, int y, int acitonID) {
    }

    public void setOwner(int ownerId) {
        this.owner = ownerId;
    }

    public void setArenaString(String str) {
        this.arenaString = str;
    }

    public void setNPCFuntionType(int type) {
        this.npcFuntionType = type;
    }

    private void drawNPCFuntionType(Graphics g) {
        if (ifDrawName() && this.arenaString != null) {
            // The caption is centred on the NPC and placed one text line above the head, or two
            // lines when the name is shown and the NPC is aimed at, leaving room for the name.
            Utils.drawStringWithBorder(g, this.arenaString, GameMap.getInstance().getWorldToScreenX(this) - (Const.fontSmallForName.stringWidth(this.arenaString) / 2), (GameMap.getInstance().getWorldToScreenY(this) - (this.height * Const.IMAGE_SCALE)) + ((this.isDrawName && this.aimState == 1) ? -(Const.fontSmallHeightForName * 2) : -Const.fontSmallHeightForName), Const.fontSmallForName, 16711680, 0, 0);
        }
    }

    public void paintName(Graphics g) {
        super.paintName(g);
        drawNPCFuntionType(g);
        drawNpcFlag(g);
    }

    public void drawNpcFlag(Graphics g) {
        if (this.npcFlag != null && this.npcFlagIndex != -1) {
            // The icon sits its own height above the head and is raised again when the name is
            // shown and the NPC is aimed at: by two lines if a caption exists, otherwise by one
            // line.
            this.npcFlag.paintImage(g, this.npcFlagIndex, GameMap.getInstance().getWorldToScreenX(this) - (this.npcFlagW / 2), ((GameMap.getInstance().getWorldToScreenY(this) - this.npcFlagH) - (this.height * Const.IMAGE_SCALE)) + ((this.isDrawName && this.aimState == 1) ? this.arenaString != null ? -(Const.fontSmallHeightForName * 2) : -Const.fontSmallHeightForName : 0), 0);
        }
    }
}
