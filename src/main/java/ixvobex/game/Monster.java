package ixvobex.game;

import com.jalrofen.sking.graphics.GameMap;
import com.jalrofen.sking.graphics.GameObject;
import com.jalrofen.sking.network.Packet;
import com.jalrofen.sking.util.Fx32;
import com.jalrofen.sking.util.Vector2dFx;

import ixvobex.MyCanvas;
import ixvobex.hud.HudMonsterHp;

/**
 * A monster on the map (object type 2): walks to the targets the server sends, stands, shows a
 * short hurt reaction, and leaves the world when it dies.
 */
public class Monster extends GameObject {
	/** How long the hurt reaction lasts (fx seconds). */
	private static final int FX_HURT_TIME = Fx32.ONE / 4;

	public int level;
	public int hp;
	public int hpMax;
	public int direction;
	int state = Role.STATE_STAND;
	/** Pixels per second. */
	int moveSpeed = 60;
	Vector2dFx moveTarget = new Vector2dFx();
	int subState;
	private int fxSubStateTime;

	public Monster(int id, String name) {
		this.type = 2;
		this.id = id;
		this.name = name;
	}

	/**
	 * Sets the monster's sub state; 1 plays the hurt reaction for a moment.
	 */
	public void setSubState(int subState) {
		this.subState = subState;
		fxSubStateTime = subState == 1 ? FX_HURT_TIME : 0;
	}

	public void setState(int state) {
		this.state = state;
		if (state == Role.STATE_WALK) {
			playAction(Role.ACTION_WALK);
		} else if (state == Role.STATE_STAND) {
			playAction(Role.ACTION_STAND);
		} else if (state == Role.STATE_DEAD) {
			removeAllObservers();
			MyCanvas.getInstance().onActorDestroy(this);
		}
	}

	private void playAction(int action) {
		if (asprite != null) {
			setAction(action, direction == 3);
		}
	}

	public void setMoveTarget(short tx, short ty, short speed) {
		if (speed > 0) {
			moveSpeed = speed;
		}
		int dx = tx - worldPosition.x.intValue();
		if (dx != 0) {
			direction = dx < 0 ? 3 : 4;
		}
		moveTarget.set(tx, ty);
		setState(Role.STATE_WALK);
	}

	public void setServerWorldPosition(int x, int y) {
		worldPosition.set(x, y);
		moveTarget.set(x, y);
	}

	public Vector2dFx getServerWorldPosition() {
		return moveTarget;
	}

	public void update(int fxDeltaTime) {
		super.update(fxDeltaTime);
		if (fxSubStateTime > 0) {
			fxSubStateTime -= fxDeltaTime;
			if (fxSubStateTime <= 0) {
				fxSubStateTime = 0;
				subState = 0;
			}
		}
		if (state != Role.STATE_WALK) {
			return;
		}
		int fxStep = moveSpeed * fxDeltaTime;
		int fxDist = worldPosition.distanceTrueFx(moveTarget.x.fxValue, moveTarget.y.fxValue);
		if (fxDist <= fxStep) {
			worldPosition.set(moveTarget);
			setState(Role.STATE_STAND);
		} else {
			Vector2dFx s = new Vector2dFx(moveTarget);
			s.subtract(worldPosition);
			s.normalize();
			s.scaleFx(fxStep);
			worldPosition.add(s);
		}
		GameMap.getInstance().updateObject(this);
		inViewScope = ObjectManager.getInstance().isInViewScope(worldPosition);
	}

	public int getHp() {
		return hp;
	}

	public int getHpMax() {
		return hpMax;
	}

	public int getLevel() {
		return level;
	}

	/** While aimed at, the HP bar follows this monster; losing the aim hides it. */
	public void onAfterAim(boolean aim) {
		HudMonsterHp hud = MyCanvas.getInstance().hudMonsterHp;
		if (aim) {
			addObserver(hud);
			hud.update(this);
			hud.stopInterpolation();
		} else {
			removeObserver(hud);
			MyCanvas.getInstance().onObjectLostAim(this);
		}
	}

	public boolean isAttackable() {
		return state != Role.STATE_DEAD;
	}

	/** Flag bits: 1 hp, 2 hpMax; each set bit is followed by its int. */
	public void onCurrentHpMpSpAp(Packet packet) {
		int flags = packet.readShort();
		if ((flags & 1) != 0) {
			hp = packet.readInt();
		}
		if ((flags & 2) != 0) {
			hpMax = packet.readInt();
		}
		notifyObservers();
	}

	public void onObjStartSpellSkill(int skillId, int x, int y, int actionId) {
		int dx = x - worldPosition.x.intValue();
		if (dx != 0) {
			direction = dx < 0 ? 3 : 4;
		}
		state = Role.STATE_FIGHTING;
		playAction(actionId);
	}
}
