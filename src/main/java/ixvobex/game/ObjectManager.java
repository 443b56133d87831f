package ixvobex.game;

import java.util.Vector;

import com.jalrofen.sking.graphics.GameObject;
import com.jalrofen.sking.graphics.ImageEx;
import com.jalrofen.sking.network.Packet;
import com.jalrofen.sking.util.Vector2dFx;

/**
 * Holds the objects of the current map (players, monsters, NPCs, portals, boxes): creates, moves
 * and removes them from the packets MyCanvas hands it.
 */
public class ObjectManager {
	private static ObjectManager instance = null;

	/** The portals of the current map. */
	public Vector portals = new Vector();

	private ObjectManager() {
	}

	public static ObjectManager getInstance() {
		if (instance == null) {
			instance = new ObjectManager();
		}
		return instance;
	}

	public GameObject findObjectById(int id) {
		throw new UnsupportedOperationException("not written yet");
	}

	public GameObject findObjectByName(String name) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isInViewScope(Vector2dFx position) {
		throw new UnsupportedOperationException("not written yet");
	}

	public GameObject checkMap(int mapId) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void deleteObject(GameObject object) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void freeGameObjects() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void update(int fxDeltaTime) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateObjectsInView() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void onMyRoleMove() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void paintMinimap(ImageEx minimap, int scaleX, int scaleY, int left, int top) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void generatePortal(int id, int nextMapId, short x, short y, String name) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void changePortal(byte opMode, int id, int nextMapId, short x, short y, String name) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void clearMonsterConfigure() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setResItemLockstate(int groupId, boolean unlocked) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void onObjectState(Packet p) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void onRoleMove(Packet p) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void onUpdateObject(Packet p) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void onUpdateSceneObject(Packet p) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void onRestorePlayerPos(Packet p) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void onUpdateSelfToOther(Packet p) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void onMonsterMove(Packet p) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void onCurrentHpMp(Packet p) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void onChangeShow(Packet p) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void onPlayerEvilState(Packet p) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void onPlayerVipInfo(Packet p) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void onPlayerSelfInfo(Packet p) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void onPlayerRideOn(Packet p) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void onPlayerRideOff(Packet p) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void onCompanionState(Packet p) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void onObjectStartSpellSkill(Packet p) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void onObjOwner(Packet p) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void playChantPlaySkill(Packet p) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void displaySkillBuffer(Packet p) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void playerSkillState(Packet p) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void onBreakSkill(Packet p) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void onBreakSpell(Packet p) {
		throw new UnsupportedOperationException("not written yet");
	}
}
