package ixvobex.game;

import com.jalrofen.sking.graphics.GameMap;
import com.jalrofen.sking.graphics.GameObject;
import com.jalrofen.sking.network.DataStream;
import com.jalrofen.sking.network.Packet;
import com.jalrofen.sking.util.Const;
import com.jalrofen.sking.util.Fx32;
import com.jalrofen.sking.util.Vector2dFx;

import javax.microedition.lcdui.Graphics;

import ixvobex.Def;
import ixvobex.MyCanvas;

/**
 * The local player (MyCanvas.player): movement from the joystick and taps, find-path points,
 * state, experience, death and relive, riding, companion and arena state.
 *
 * Keys (updateKeyPress): 2 up, 8 down, 4 left, 6 right, 1/3/7/9 the diagonals (up-left, up-right,
 * down-left, down-right), 17 act on the aimed object (talk to an NPC, attack what
 * MyCanvas.checkPk allows), 11 aim at the next object in view. A tap (pointer with
 * Const.FLAG_POINTER_PRESSED, viewport coordinates) aims at the object under it, or walks to the
 * tapped point. Walking stops in front of a blocked
 * map cell. Moves are sent as CG_PLAYER_MOVE (int id, short x, short y: the walk target), NPC
 * clicks as CG_CLICK_NPC (int id, int npcId) once the player stands next to the NPC.
 */
public class MyRole extends Role {
	/** Auto-fight attack interval (fx), from the attack speed. */
	public static int fxAutoFightInterval;

	public static final int AUTO_NONE = 0;
	public static final int AUTO_FIND_PATH = 1;

	/** How far ahead of the player a joystick step aims (pixels). */
	private static final int JOYSTICK_STEP = 48;
	/** How close the player walks to an NPC before clicking it (pixels). */
	private static final int TALK_DISTANCE = 40;
	/** Resend the joystick move at least this often (fx seconds). */
	private static final int FX_MOVE_RESEND = Fx32.ONE / 2;

	public int roleId;
	public int curExperience;
	public int maxExperience;
	public int yuanbao;
	public short atkSpeed;
	public short moveSpeedNorm;
	public boolean evil;
	public byte vipLevel;
	public String mapNameWithPosition;

	private int nameLength;
	private int autoState = AUTO_NONE;
	private int arenaState = -1;
	private boolean aimManager;
	private boolean exitLock;
	private GameObject aimTarget;
	/** The object to act on when the walk ends (an NPC to talk to), or null. */
	private GameObject actTarget;
	private int fxStopDistance;
	private int lastKey;
	private int fxSinceMoveSent;
	private Vector2dFx pathPoint;
	private int horseModelId;
	private int fxRisingTime;
	private int fxChantTime;
	private String companionName;
	private byte companionSuiteId;

	/** The first argument is 0 at every call site; its meaning is not known. */
	public MyRole(int kind, int id, int roleId, String name) {
		this.id = id;
		this.roleId = roleId;
		this.name = name;
	}

	public void initialize(String name, int level, int x, int y, int direction, int hp, int mp, int hpMax, int mpMax) {
		this.name = name;
		this.level = level;
		this.direction = direction;
		setServerWorldPosition(x, y);
		property.id = id;
		property.level = (byte) level;
		property.hp = hp;
		property.mp = mp;
		property.hpMax = hpMax;
		property.mpMax = mpMax;
		aimTarget = null;
		actTarget = null;
		autoState = AUTO_NONE;
	}

	/** Caches the length of the name for the name plate. */
	public void setNameLength() {
		nameLength = name == null ? 0 : name.length();
	}

	public void setRoleAnimation(int profession, int color, int suiteId) {
		this.profession = (byte) profession;
		this.suiteId = suiteId;
		asprite = Role.loadRoleAnimation(suiteId, profession, true);
		setState(state);
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setState(int state) {
		super.setState(state);
	}

	public int getState() {
		return state;
	}

	/** 0 when the player is controlled by hand, 1 while it walks a find-path route. */
	public int getAutoState() {
		return autoState;
	}

	public boolean isChangingMap() {
		return state == STATE_CHANGING_MAP;
	}

	public boolean isDead() {
		return state == STATE_DEAD;
	}

	public void setAimManager(boolean enable) {
		aimManager = enable;
		if (!enable) {
			aimAt(null);
		}
	}

	/** Locks the player in place while the server ends the session (a waiting popup is open). */
	public void setExitLock() {
		exitLock = true;
		stopWalking(false);
	}

	public int getArenaState() {
		return arenaState;
	}

	public void setArenaState(int arenaState) {
		this.arenaState = arenaState;
	}

	/** Arena state 3: the fight is running (VS banner, arena teams decide PK). */
	public boolean isArenaStateBattle() {
		return arenaState == 3;
	}

	/** Walks one frame towards the move target, stopping in front of a blocked cell. */
	protected void updateMovement(int fxDeltaTime) {
		fxSinceMoveSent += fxDeltaTime;
		if (fxRisingTime > 0) {
			fxRisingTime = Math.max(0, fxRisingTime - fxDeltaTime);
		}
		if (fxChantTime > 0) {
			fxChantTime = Math.max(0, fxChantTime - fxDeltaTime);
		}
		if (state != STATE_WALK) {
			return;
		}
		int fxLeft = worldPosition.distanceTrueFx(moveTarget.x.fxValue, moveTarget.y.fxValue);
		if (fxLeft <= fxStopDistance) {
			arrive();
			return;
		}
		Vector2dFx before = new Vector2dFx(worldPosition);
		boolean reached = stepTowardsTarget(fxDeltaTime);
		if (isBlocked(worldPosition.x.intValue(), worldPosition.y.intValue())) {
			worldPosition.set(before);
			stopWalking(true);
		} else if (reached || worldPosition.distanceTrueFx(moveTarget.x.fxValue, moveTarget.y.fxValue) <= fxStopDistance) {
			arrive();
		}
		onMoved();
	}

	private static boolean isBlocked(int x, int y) {
		return GameMap.getInstance().isBlocked(x, y);
	}

	/** Tells the map (which moves the camera) and the object manager that the player moved. */
	void onMoved() {
		mapNameWithPosition = MyCanvas.getInstance().currentMapName + " " + worldPosition.x.intValue() / GameMap.CELL_SIZE
				+ "," + worldPosition.y.intValue() / GameMap.CELL_SIZE;
		GameMap.getInstance().updateObject(this);
		ObjectManager.getInstance().onMyRoleMove();
	}

	private void arrive() {
		GameObject target = actTarget;
		// the walk sent to the point has ended within its stop distance (TALK_DISTANCE before an NPC on it)
		if (pathPoint != null && moveTarget.distanceTrueFx(pathPoint.x.fxValue, pathPoint.y.fxValue) <= GameMap.CELL_SIZE << Fx32.FX_SHIFT) {
			pathPoint = null;
		}
		stopWalking(false);
		if (target instanceof NPC) {
			sendClickNpc(target.id);
			target.onTalkWithPlayer();
		}
	}

	/** Stands still; when told, sends the stop position so the server agrees. */
	private void stopWalking(boolean sendStop) {
		moveTarget.set(worldPosition);
		fxStopDistance = 0;
		actTarget = null;
		autoState = AUTO_NONE;
		if (state == STATE_WALK) {
			setState(STATE_STAND);
		}
		if (sendStop) {
			sendMove(worldPosition.x.intValue(), worldPosition.y.intValue());
		}
	}

	/**
	 * Handles one frame of input: a direction key walks that way, 17 acts on the aimed object,
	 * 11 aims at the next object, a tap aims at or walks to the tapped point.
	 */
	public void updateKeyPress(int key, int key2, int pointerX, int pointerY, int fxDeltaTime) {
		if (exitLock || isDead() || isChangingMap()) {
			return;
		}
		int[] dir = directionOfKey(key);
		if (dir != null) {
			walkTowardsKey(key, dir);
		} else {
			if (lastKey != 0 && directionOfKey(lastKey) != null && autoState == AUTO_NONE && actTarget == null) {
				stopWalking(true);
			}
			lastKey = 0;
			if (key == 17) {
				actOnAim();
			} else if (key == 11) {
				aimAt(ObjectManager.getInstance().nextAimTarget(aimTarget));
			}
		}
		if (pointerX >= 0 && pointerY >= 0 && (pointerX & Const.FLAG_POINTER_PRESSED) != 0
				&& (pointerY & Const.FLAG_POINTER_PRESSED) != 0) {
			GameMap map = GameMap.getInstance();
			int wx = map.camX + (pointerX & 0xFFFF);
			int wy = map.camY + (pointerY & 0xFFFF);
			onTap(wx, wy);
		}
	}

	/** 1..9 as on a phone keypad; null for any other key. */
	private static int[] directionOfKey(int key) {
		switch (key) {
		case 1: return new int[] { -1, -1 };
		case 2: return new int[] { 0, -1 };
		case 3: return new int[] { 1, -1 };
		case 4: return new int[] { -1, 0 };
		case 6: return new int[] { 1, 0 };
		case 7: return new int[] { -1, 1 };
		case 8: return new int[] { 0, 1 };
		case 9: return new int[] { 1, 1 };
		default: return null;
		}
	}

	private void walkTowardsKey(int key, int[] dir) {
		int tx = worldPosition.x.intValue() + dir[0] * JOYSTICK_STEP;
		int ty = worldPosition.y.intValue() + dir[1] * JOYSTICK_STEP;
		boolean send = key != lastKey || fxSinceMoveSent >= FX_MOVE_RESEND;
		lastKey = key;
		autoState = AUTO_NONE;
		actTarget = null;
		startWalk(tx, ty, 0, send);
	}

	private void onTap(int wx, int wy) {
		GameObject o = ObjectManager.getInstance().findObjectAt(wx, wy);
		if (o != null) {
			aimAt(o);
			if (o instanceof NPC) {
				setMoveTarget(o.worldPosition, TALK_DISTANCE);
			}
			return;
		}
		autoState = AUTO_NONE;
		setMoveTarget(new Vector2dFx(wx, wy), 0);
	}

	private void actOnAim() {
		if (aimTarget == null) {
			return;
		}
		if (aimTarget instanceof NPC) {
			setMoveTarget(aimTarget.worldPosition, TALK_DISTANCE);
		} else if (MyCanvas.getInstance().checkPk(aimTarget.id)) {
			useSkill((short) 0);
		}
	}

	private void startWalk(int tx, int ty, int distance, boolean send) {
		moveTarget.set(tx, ty);
		fxStopDistance = distance << Fx32.FX_SHIFT;
		moveSpeed = moveSpeedNorm > 0 && horseModelId == 0 ? moveSpeedNorm : moveSpeed;
		faceTowards(tx, ty);
		if (state != STATE_WALK) {
			setState(STATE_WALK);
		} else {
			playAction(ACTION_WALK);
		}
		if (send) {
			sendMove(tx, ty);
		}
	}

	public void aimAt(GameObject target) {
		if (aimTarget == target) {
			return;
		}
		if (aimTarget != null) {
			aimTarget.aimState = 0;
			aimTarget.onAfterAim(false);
		}
		aimTarget = target;
		if (target != null) {
			target.aimState = 1;
			target.onAfterAim(true);
		}
	}

	/**
	 * Walks to target until it is within distance pixels. When the player aims at an NPC and walks
	 * to it, the NPC is clicked on arrival.
	 */
	public void setMoveTarget(Vector2dFx target, int distance) {
		int tx = target.x.intValue();
		int ty = target.y.intValue();
		actTarget = (aimTarget != null && aimTarget.worldPosition == target) ? aimTarget : null;
		startWalk(tx, ty, distance, true);
		if (worldPosition.distanceTrueFx(moveTarget.x.fxValue, moveTarget.y.fxValue) <= fxStopDistance) {
			arrive();
		}
	}

	/** Walks to a find-path target (FindPathModel); the auto state stays 1 until it is reached. */
	public void setTaskMoveTarget(Vector2dFx target) {
		setMoveTarget(target, 0);
		if (state == STATE_WALK) {
			autoState = AUTO_FIND_PATH;
		}
	}

	/** Marks the find-path destination. */
	public void showPathPoint(Vector2dFx point) {
		pathPoint = new Vector2dFx(point);
	}

	public void reSetPointPath() {
		pathPoint = null;
	}

	/** Drops the find-path walk and its marker. */
	public void resetFindPath() {
		pathPoint = null;
		if (autoState == AUTO_FIND_PATH) {
			stopWalking(true);
		}
		autoState = AUTO_NONE;
	}

	/** Sends CG_USE_SKILL: int id, int targetId (0 without a target), short displayId. */
	public void useSkill(short displayId) {
		if (isDead()) {
			return;
		}
		DataStream p = new DataStream();
		p.writeHeader(Def.CG_USE_SKILL);
		p.writeInt(id);
		p.writeInt(aimTarget == null ? 0 : aimTarget.id);
		p.writeShort(displayId);
		p.flush(MyCanvas.socket);
	}

	/** Stops walking before an item is used. */
	public void beforeItemUsed(byte itemType) {
		if (state == STATE_WALK) {
			stopWalking(true);
		}
	}

	public void setFightSubState(int subState, int param) {
		setFightSubStateRole(subState, param, 0);
	}

	/** Another object hurt the player: aim back at it when nothing is aimed. */
	public void onReceiveHurt(int spellerId) {
		if (aimTarget == null && aimManager) {
			GameObject speller = ObjectManager.getInstance().findObjectById(spellerId);
			if (speller != null && speller != this) {
				aimAt(speller);
			}
		}
	}

	/** An object left the world: forget it if it was aimed at or walked to. */
	public void notifyActorDead(GameObject actor) {
		if (aimTarget == actor) {
			aimAt(null);
		}
		if (actTarget == actor) {
			stopWalking(false);
		}
	}

	public void mySelfDead() {
		stopWalking(false);
		aimAt(null);
		property.hp = 0;
		state = STATE_DEAD;
		notifyObservers();
	}

	/** 2122: short x, short y, int hp, int mp. */
	public void onReliveSameMapPos(Packet p) {
		int x = p.readShort();
		int y = p.readShort();
		property.hp = p.readInt();
		property.mp = p.readInt();
		setServerWorldPosition(x, y);
		setState(STATE_STAND);
		onMoved();
		notifyObservers();
	}

	/** 2033: int gain. Returns the gain. */
	public int onPlayerAddExp(Packet p) {
		int gain = p.readInt();
		curExperience += gain;
		property.exp = curExperience;
		return gain;
	}

	public void onPlayerLevelUp(int level, int maxExperience, int skillPoints) {
		super.onPlayerLevelUp(level, maxExperience, skillPoints);
		this.maxExperience = maxExperience;
		property.expMax = maxExperience;
		curExperience = 0;
		property.exp = 0;
	}

	/** The player arrives at (x, y) of a new map. */
	public void onChangeMap(int x, int y) {
		setServerWorldPosition(x, y);
		aimAt(null);
		actTarget = null;
		autoState = AUTO_NONE;
		setState(STATE_STAND);
	}

	public void onEnterGame() {
		exitLock = false;
		onMoved();
		// a find-path walk resumed on the new map (FindPathModel, on 2041) goes on
		if (state == STATE_CHANGING_MAP || state == STATE_WALK && autoState != AUTO_FIND_PATH) {
			setState(STATE_STAND);
		}
	}

	public void startMyCompanion(String name, byte suiteId, byte quality, byte palette, byte lingXing, byte evolution, byte companionId) {
		companionName = name;
		companionSuiteId = suiteId;
	}

	/** Shows the companion again after a map change. */
	public void reStartMyCompanion() {
		if (companionName != null) {
			startMyCompanion(companionName, companionSuiteId, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
		}
	}

	/** Mounts a horse: the walking speed becomes moveSpeed; x, y of -1 keep the position. */
	public void onRideOn(int moveSpeed, int horseModelId, int horseAnimationId, int x, int y) {
		this.horseModelId = horseModelId;
		if (moveSpeed > 0) {
			this.moveSpeed = moveSpeed;
		}
		if (x != -1 && y != -1) {
			setServerWorldPosition(x, y);
		}
		fxRisingTime = 0;
	}

	public void onPlayerRideOff() {
		horseModelId = 0;
		if (moveSpeedNorm > 0) {
			moveSpeed = moveSpeedNorm;
		}
	}

	/** Riding ends (before an item or skill is used). */
	public void onRideTerminated() {
		fxRisingTime = 0;
		if (horseModelId != 0) {
			onPlayerRideOff();
		}
	}

	/** Starts the mounting bar (milliseconds). */
	public void prepareRiseHorse(int prepareTime) {
		stopWalking(true);
		fxRisingTime = Fx32.fxThousandValueOf(prepareTime);
	}

	/** An expired horse item makes the player dismount. */
	public void onItemExpired(GameItem item) {
		if (item != null && item.itemType == 7) {
			onRideTerminated();
		}
	}

	/** Starts the chanting bar (milliseconds). */
	void startChant(int chantTime) {
		fxChantTime = Fx32.fxThousandValueOf(chantTime);
	}

	void stopChant() {
		fxChantTime = 0;
	}

	/** Picking is not shown by this client. */
	public void paintPicking(Graphics g) {
	}

	public void paintChanting(Graphics g) {
		if (fxChantTime > 0) {
			paintBar(g, 0x3399FF);
		}
	}

	public void paintRising(Graphics g) {
		if (fxRisingTime > 0) {
			paintBar(g, 0xFFCC00);
		}
	}

	/** The find-path point (showPathPoint): a placeholder marker on the ground. */
	public void paintPathPoint(Graphics g) {
		if (pathPoint != null) {
			GameMap map = GameMap.getInstance();
			g.setColor(0x000000);
			g.fillRect(pathPoint.x.intValue() - map.camX - 7, pathPoint.y.intValue() - map.camY - 7, 14, 14);
			g.setColor(0xFF00FF);
			g.fillRect(pathPoint.x.intValue() - map.camX - 5, pathPoint.y.intValue() - map.camY - 5, 10, 10);
		}
	}

	/** A small bar above the player's head. */
	private void paintBar(Graphics g, int color) {
		GameMap map = GameMap.getInstance();
		int x = worldPosition.x.intValue() - map.camX - 20;
		int y = worldPosition.y.intValue() - map.camY - height - 10;
		g.setColor(0x000000);
		g.fillRect(x, y, 40, 5);
		g.setColor(color);
		g.fillRect(x + 1, y + 1, 38, 3);
	}

	private void sendMove(int x, int y) {
		fxSinceMoveSent = 0;
		DataStream p = new DataStream();
		p.writeHeader(Def.CG_PLAYER_MOVE);
		p.writeInt(id);
		p.writeShort(x);
		p.writeShort(y);
		p.flush(MyCanvas.socket);
	}

	private void sendClickNpc(int npcId) {
		DataStream p = new DataStream();
		p.writeHeader(Def.CG_CLICK_NPC);
		p.writeInt(id);
		p.writeInt(npcId);
		p.flush(MyCanvas.socket);
	}
}
