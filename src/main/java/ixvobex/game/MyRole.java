package ixvobex.game;

import com.jalrofen.sking.graphics.GameObject;
import com.jalrofen.sking.network.Packet;
import com.jalrofen.sking.util.Vector2dFx;

import javax.microedition.lcdui.Graphics;

/**
 * The local player (MyCanvas.player): movement from the joystick and taps, find-path points,
 * state, experience, death and relive, riding, companion and arena state.
 */
public class MyRole extends Role {
	/** Auto-fight attack interval (fx), from the attack speed. */
	public static int fxAutoFightInterval;

	public int roleId;
	public int curExperience;
	public int maxExperience;
	public int yuanbao;
	public short atkSpeed;
	public short moveSpeedNorm;
	public boolean evil;
	public byte vipLevel;
	public String mapNameWithPosition;

	/** The first argument is 0 at every call site; its meaning is not known yet. */
	public MyRole(int kind, int id, int roleId, String name) {
		this.id = id;
		this.roleId = roleId;
		this.name = name;
	}

	public void initialize(String name, int level, int x, int y, int direction, int hp, int mp, int hpMax, int mpMax) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setNameLength() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setRoleAnimation(int profession, int color, int suiteId) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDirection(int direction) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setState(int state) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getState() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getAutoState() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isChangingMap() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isDead() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setAimManager(boolean enable) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setExitLock() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getArenaState() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setArenaState(int arenaState) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isArenaStateBattle() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void update(int fxDeltaTime) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateKeyPress(int key, int key2, int pointerX, int pointerY, int fxDeltaTime) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void aimAt(GameObject target) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setMoveTarget(Vector2dFx target, int distance) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setTaskMoveTarget(Vector2dFx target) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void showPathPoint(Vector2dFx point) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void reSetPointPath() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void resetFindPath() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void useSkill(short displayId) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void beforeItemUsed(byte itemType) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setFightSubState(int subState, int param) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void onReceiveHurt(int spellerId) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void notifyActorDead(GameObject actor) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void mySelfDead() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void onReliveSameMapPos(Packet p) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int onPlayerAddExp(Packet p) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void onChangeMap(int x, int y) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void onEnterGame() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void startMyCompanion(String name, byte suiteId, byte quality, byte palette, byte lingXing, byte evolution, byte companionId) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void reStartMyCompanion() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void onRideOn(int moveSpeed, int horseModelId, int horseAnimationId, int x, int y) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void onPlayerRideOff() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void onRideTerminated() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void prepareRiseHorse(int prepareTime) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void onItemExpired(GameItem item) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void paintPicking(Graphics g) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void paintChanting(Graphics g) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void paintRising(Graphics g) {
		throw new UnsupportedOperationException("not written yet");
	}
}
