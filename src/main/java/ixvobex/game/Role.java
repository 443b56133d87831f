package ixvobex.game;

import com.jalrofen.sking.graphics.ASpriteInstance;
import com.jalrofen.sking.graphics.GameMap;
import com.jalrofen.sking.graphics.GameObject;
import com.jalrofen.sking.network.Packet;
import com.jalrofen.sking.util.Vector2dFx;

import ixvobex.model.RolePropertiesModel;

/**
 * A player character on the map (object type 5): profession, suite, title, guild and evil value,
 * and the role properties model shown in the role screens. Other players walk to the targets the
 * server sends; MyRole adds the local player's control.
 */
public class Role extends GameObject {
	public static final int STATE_WALK = 0;
	public static final int STATE_STAND = 1;
	public static final int STATE_FIGHTING = 2;
	public static final int STATE_DEAD = 3;
	public static final int STATE_CHANGING_MAP = 6;

	/** Animation numbers of the role sprite. */
	public static final int ACTION_STAND = 0;
	public static final int ACTION_WALK = 1;

	private static final String[] PROFESSION_NAMES = { "战士", "法师", "刺客", "牧师" };

	public int level;
	public byte profession;
	public int suiteId;
	public String titleName;
	public int guildId;
	public String guildName;
	public byte guildPosition;
	public int evilValue;

	/** 1 up, 2 down, 3 left, 4 right (3 draws the sprite flipped). */
	public int direction = 2;
	protected int state = STATE_STAND;
	/** Pixels per second. */
	public int moveSpeed = 100;
	protected Vector2dFx moveTarget = new Vector2dFx();
	protected int fightSubState;
	protected RolePropertiesModel property = new RolePropertiesModel();

	public Role() {
		this.type = 5;
	}

	public Role(int id, String name) {
		this();
		this.id = id;
		this.name = name;
	}

	/**
	 * Loads the animation of a role wearing the given suite for the given profession: the sprite
	 * "role/role<profession>". Returns null when the sprite cannot be loaded.
	 */
	public static ASpriteInstance loadRoleAnimation(int suiteId, int profession, boolean overAll) {
		String name = "role/role" + profession;
		try {
			return overAll ? ASpriteInstance.createOverAllASpriteInstance(name, -1, -1)
					: ASpriteInstance.createMapASpriteInstance(name, -1, -1);
		} catch (RuntimeException e) {
			System.out.println("警告：角色动画无法加载：" + name + " " + e);
			return null;
		}
	}

	public static String getProfessionName(int profession) {
		if (profession < 0 || profession >= PROFESSION_NAMES.length) {
			return "";
		}
		return PROFESSION_NAMES[profession];
	}

	public RolePropertiesModel getProperty() {
		return property;
	}

	public int getLevel() {
		return level;
	}

	public int getHp() {
		return property.hp;
	}

	public int getHpMax() {
		return property.hpMax;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
		switch (state) {
		case STATE_WALK:
			playAction(ACTION_WALK);
			break;
		case STATE_STAND:
			playAction(ACTION_STAND);
			break;
		default:
			break;
		}
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	/** Plays an action of the role sprite in the current direction; nothing without a sprite. */
	protected void playAction(int action) {
		if (asprite != null) {
			setAction(action, direction == 3);
		}
	}

	/** Walks to (tx, ty) in world pixels at speed pixels per second (0 keeps the current speed). */
	public void setMoveTarget(short tx, short ty, short speed) {
		if (speed > 0) {
			moveSpeed = speed;
		}
		moveTarget.set(tx, ty);
		faceTowards(tx, ty);
		setState(STATE_WALK);
	}

	public void setServerWorldPosition(int x, int y) {
		worldPosition.set(x, y);
		moveTarget.set(x, y);
	}

	public Vector2dFx getServerWorldPosition() {
		return moveTarget;
	}

	/** Turns towards a world point. */
	protected void faceTowards(int x, int y) {
		int dx = x - worldPosition.x.intValue();
		int dy = y - worldPosition.y.intValue();
		if (dx == 0 && dy == 0) {
			return;
		}
		if (Math.abs(dx) >= Math.abs(dy)) {
			direction = dx < 0 ? 3 : 4;
		} else {
			direction = dy < 0 ? 1 : 2;
		}
	}

	/**
	 * Moves at most one step of moveSpeed towards moveTarget; returns true when it is reached
	 * (the position then equals it).
	 */
	protected boolean stepTowardsTarget(int fxDeltaTime) {
		int fxStep = moveSpeed * fxDeltaTime;
		int fxDist = worldPosition.distanceTrueFx(moveTarget.x.fxValue, moveTarget.y.fxValue);
		if (fxDist <= fxStep || fxDist == 0) {
			worldPosition.set(moveTarget);
			return true;
		}
		Vector2dFx s = new Vector2dFx(moveTarget);
		s.subtract(worldPosition);
		s.normalize();
		s.scaleFx(fxStep);
		worldPosition.add(s);
		return false;
	}

	public void update(int fxDeltaTime) {
		super.update(fxDeltaTime);
		updateMovement(fxDeltaTime);
	}

	/** Walks one frame towards moveTarget. */
	protected void updateMovement(int fxDeltaTime) {
		if (state == STATE_WALK) {
			if (stepTowardsTarget(fxDeltaTime)) {
				setState(STATE_STAND);
			}
			GameMap.getInstance().updateObject(this);
			inViewScope = ObjectManager.getInstance().isInViewScope(worldPosition);
		}
	}

	/** Flag bits: 1 hp, 2 hpMax, 4 mp, 8 mpMax; each set bit is followed by its int. */
	public void onCurrentHpMpSpAp(Packet packet) {
		int flags = packet.readShort();
		if ((flags & 1) != 0) {
			property.hp = packet.readInt();
		}
		if ((flags & 2) != 0) {
			property.hpMax = packet.readInt();
		}
		if ((flags & 4) != 0) {
			property.mp = packet.readInt();
		}
		if ((flags & 8) != 0) {
			property.mpMax = packet.readInt();
		}
		notifyObservers();
	}

	public void onObjStartSpellSkill(int skillId, int x, int y, int actionId) {
		faceTowards(x, y);
		state = STATE_FIGHTING;
		playAction(actionId);
	}

	public void onTalkWithPlayer() {
	}

	public void onPlayerLevelUp(int level, int maxExperience, int skillPoints) {
		this.level = level;
		property.level = (byte) level;
	}

	/** Sub state 54 is the hurt reaction; the others only store their parameters. */
	public void setFightSubStateRole(int subState, int param1, int param2) {
		this.fightSubState = subState;
	}
}
