package ixvobex.game;

import java.util.Hashtable;
import java.util.Vector;

import com.jalrofen.sking.graphics.ASpriteInstance;
import com.jalrofen.sking.graphics.GameMap;
import com.jalrofen.sking.graphics.GameObject;
import com.jalrofen.sking.graphics.ImageEx;
import com.jalrofen.sking.network.Packet;
import com.jalrofen.sking.util.Const;
import com.jalrofen.sking.util.Utils;
import com.jalrofen.sking.util.Vector2dFx;

import javax.microedition.lcdui.Graphics;

import ixvobex.MyCanvas;

/**
 * Holds the objects of the current map (players, monsters, NPCs, portals, boxes): creates, moves
 * and removes them from the packets MyCanvas hands it. Positions are world pixels.
 *
 * Packet bodies read here (after the header):
 * 2024 GC_UPDATE_OBJECT: byte n; n x (byte type (2 monster, 3 NPC, 4 box, 5 player), int id,
 *      String name, short x, short y, short modelId, byte level, byte direction, int hp, int hpMax).
 *      An id already known is moved there instead.
 * 2026 GC_UPDATE_SENCE_OBJECT: byte n; n x int id (the objects leave the view and are removed).
 * 2021 GC_OBJECT_STATE: int id, byte state (1 stand, 3 dead, ...).
 * 2022 GC_PLAYER_MOVE and 2029 GC_MONSTER_MOVE: int id, short x, short y, short speed (pixels per second).
 * 2027 GC_RESTORE_PLAYER_POS: int id, short x, short y (the object is put back there).
 * 2028 GC_UPDATE_SELF_TO_OTHER: int id, byte level, byte profession, short suiteId.
 * 2031 GC_CURHPMPSPAP: int id, then the object's own fields (short flags; per set bit an int:
 *      1 hp, 2 hpMax, 4 mp, 8 mpMax).
 * 2080 player evil state: int id, int evilValue. 4451 VIP info: int id, byte vipLevel.
 * 4461 own VIP info: byte vipLevel. 4481 ride on: int id, short moveSpeed, short horseModelId,
 * short horseAnimationId. 4483 ride off: int id. 4606 companion state: int ownerId, byte state.
 * 2864 GC_CHANGE_SHOW: int id, short suiteId.
 * 2202: int id, int skillId, short x, short y, byte actionId. 2205: int id, int ownerId.
 * 2206: int id, int skillId, int chantTime (ms). 2209: int id, short displayId.
 * 2211: int id, byte subState. 2220 and 2222: int id.
 */
public class ObjectManager {
	private static ObjectManager instance = null;

	/** Extra pixels around the screen that still count as in view. */
	private static final int VIEW_MARGIN = 64;

	/** The portals of the current map. */
	public Vector portals = new Vector();
	/** Players, monsters, NPCs and boxes of the current map. */
	private Vector objects = new Vector();
	/** Lock state by resource group id (true = unlocked). */
	private Hashtable resItemLocks = new Hashtable();
	/** The map whose NPCs were created from its map file, or null. */
	private Object npcMap;

	private ObjectManager() {
	}

	public static ObjectManager getInstance() {
		if (instance == null) {
			instance = new ObjectManager();
		}
		return instance;
	}

	/** The player, another object or a portal with that id; null when there is none. */
	public GameObject findObjectById(int id) {
		if (MyCanvas.player != null && MyCanvas.player.id == id) {
			return MyCanvas.player;
		}
		for (int i = 0; i < objects.size(); i++) {
			GameObject o = (GameObject) objects.elementAt(i);
			if (o.id == id) {
				return o;
			}
		}
		for (int i = 0; i < portals.size(); i++) {
			GameObject o = (GameObject) portals.elementAt(i);
			if (o.id == id) {
				return o;
			}
		}
		return null;
	}

	public GameObject findObjectByName(String name) {
		if (name == null) {
			return null;
		}
		for (int i = 0; i < objects.size(); i++) {
			GameObject o = (GameObject) objects.elementAt(i);
			if (name.equals(o.name)) {
				return o;
			}
		}
		return null;
	}

	/** Whether a world position is on screen, or within VIEW_MARGIN pixels of it. */
	public boolean isInViewScope(Vector2dFx position) {
		GameMap map = GameMap.getInstance();
		int x = position.x.intValue() - map.camX;
		int y = position.y.intValue() - map.camY;
		return x >= -VIEW_MARGIN && x <= Const.SCREEN_WIDTH + VIEW_MARGIN
				&& y >= -VIEW_MARGIN && y <= Const.SCREEN_HEIGHT + VIEW_MARGIN;
	}

	/** The portal leading to mapId, or null. */
	public GameObject checkMap(int mapId) {
		for (int i = 0; i < portals.size(); i++) {
			GameObject o = (GameObject) portals.elementAt(i);
			if (o.portalNextMapId == mapId) {
				return o;
			}
		}
		return null;
	}

	/** Adds an object to the map (replacing one with the same id). */
	void addObject(GameObject o) {
		GameObject old = findObjectById(o.id);
		if (old != null && old != MyCanvas.player) {
			deleteObject(old);
		}
		objects.addElement(o);
		o.inViewScope = isInViewScope(o.worldPosition);
		addToMap(o);
	}

	private static void addToMap(GameObject o) {
		if (!GameMap.drawList.contains(o)) {
			GameMap.getInstance().addSortedGameObject(o);
		}
	}

	public void deleteObject(GameObject object) {
		if (object == null) {
			return;
		}
		objects.removeElement(object);
		portals.removeElement(object);
		GameMap.drawList.removeElement(object);
		object.removeAllObservers();
		if (MyCanvas.player != null && object != MyCanvas.player) {
			MyCanvas.player.notifyActorDead(object);
		}
	}

	/** Forgets every object and portal of the map (the player stays). */
	public void freeGameObjects() {
		for (int i = 0; i < objects.size(); i++) {
			GameObject o = (GameObject) objects.elementAt(i);
			GameMap.drawList.removeElement(o);
			o.removeAllObservers();
		}
		for (int i = 0; i < portals.size(); i++) {
			GameMap.drawList.removeElement(portals.elementAt(i));
		}
		objects.removeAllElements();
		portals.removeAllElements();
		npcMap = null;
	}

	public void update(int fxDeltaTime) {
		for (int i = objects.size() - 1; i >= 0; i--) {
			if (i < objects.size()) {
				((GameObject) objects.elementAt(i)).update(fxDeltaTime);
			}
		}
	}

	/**
	 * After a map is loaded: creates the NPCs its map file places, and puts every object and portal
	 * in the map's draw list with its view flag.
	 */
	public void updateObjectsInView() {
		GameMap map = GameMap.getInstance();
		if (npcMap != map.mapNpcs && map.mapNpcs != null) {
			npcMap = map.mapNpcs;
			createMapNpcs(map.mapNpcs);
		}
		for (int i = 0; i < objects.size(); i++) {
			GameObject o = (GameObject) objects.elementAt(i);
			o.inViewScope = isInViewScope(o.worldPosition);
			addToMap(o);
		}
		for (int i = 0; i < portals.size(); i++) {
			GameObject o = (GameObject) portals.elementAt(i);
			o.inViewScope = isInViewScope(o.worldPosition);
			addToMap(o);
		}
	}

	private void createMapNpcs(Vector mapNpcs) {
		for (int i = 0; i < mapNpcs.size(); i++) {
			GameMap.MapNpc d = (GameMap.MapNpc) mapNpcs.elementAt(i);
			NPC npc = new NPC(d.id, d.name);
			try {
				npc.initialize(d.name, d.modelId, d.animationId, d.direction, d.x, d.y, (byte) d.taskType);
			} catch (RuntimeException e) {
				System.out.println("警告：NPC无法创建：" + d.name + " " + e);
				continue;
			}
			addObject(npc);
		}
	}

	/** The player moved: refreshes which objects are in view. */
	public void onMyRoleMove() {
		for (int i = 0; i < objects.size(); i++) {
			GameObject o = (GameObject) objects.elementAt(i);
			o.inViewScope = isInViewScope(o.worldPosition);
		}
	}

	/** Draws a dot per object: portals green, NPCs yellow, monsters red, players blue, boxes white. */
	public void paintMinimap(ImageEx minimap, int scaleX, int scaleY, int left, int top) {
		Graphics g = minimap.getGraphics();
		for (int i = 0; i < portals.size(); i++) {
			paintDot(g, (GameObject) portals.elementAt(i), 0x00FF00, scaleX, scaleY, left, top);
		}
		for (int i = 0; i < objects.size(); i++) {
			GameObject o = (GameObject) objects.elementAt(i);
			int color = o instanceof NPC ? 0xFFFF00 : o instanceof Monster ? 0xFF0000 : o instanceof Role ? 0x3399FF : 0xFFFFFF;
			paintDot(g, o, color, scaleX, scaleY, left, top);
		}
	}

	private static void paintDot(Graphics g, GameObject o, int color, int scaleX, int scaleY, int left, int top) {
		int x = o.worldPosition.x.intValue() / scaleX + left;
		int y = o.worldPosition.y.intValue() / scaleY + top;
		g.setColor(color);
		g.fillRect(x - 1, y - 1, 3, 3);
	}

	/** Adds a portal (type 6) at (x, y) leading to nextMapId; one with the same id is replaced. */
	public void generatePortal(int id, int nextMapId, short x, short y, String name) {
		for (int i = 0; i < portals.size(); i++) {
			GameObject o = (GameObject) portals.elementAt(i);
			if (o.id == id) {
				deleteObject(o);
				break;
			}
		}
		GameObject portal = new GameObject();
		portal.type = 6;
		portal.id = id;
		portal.name = name;
		portal.portalNextMapId = nextMapId;
		portal.worldPosition.set(x, y);
		portal.asprite = loadSprite("effect/portal");
		portals.addElement(portal);
		portal.inViewScope = isInViewScope(portal.worldPosition);
		addToMap(portal);
	}

	/** opMode 0 removes the portal with that id; any other value adds it (or replaces it). */
	public void changePortal(byte opMode, int id, int nextMapId, short x, short y, String name) {
		if (opMode == 0) {
			for (int i = 0; i < portals.size(); i++) {
				GameObject o = (GameObject) portals.elementAt(i);
				if (o.id == id) {
					deleteObject(o);
					return;
				}
			}
			return;
		}
		generatePortal(id, nextMapId, x, y, name);
	}

	/** Removes the monsters left from the previous map (the new map's come with 2024). */
	public void clearMonsterConfigure() {
		for (int i = objects.size() - 1; i >= 0; i--) {
			GameObject o = (GameObject) objects.elementAt(i);
			if (o instanceof Monster) {
				deleteObject(o);
			}
		}
	}

	public void setResItemLockstate(int groupId, boolean unlocked) {
		resItemLocks.put(Integer.valueOf(groupId), Boolean.valueOf(unlocked));
	}

	/** 2021. */
	public void onObjectState(Packet p) {
		int id = p.readInt();
		int state = p.readByte();
		GameObject o = findObjectById(id);
		if (o == null) {
			return;
		}
		if (o == MyCanvas.player) {
			if (state == Role.STATE_DEAD) {
				MyCanvas.player.mySelfDead();
			} else {
				MyCanvas.player.setState(state);
			}
			return;
		}
		o.setState(state);
	}

	/** 2022. */
	public void onRoleMove(Packet p) {
		moveObject(p);
	}

	/** 2029. */
	public void onMonsterMove(Packet p) {
		moveObject(p);
	}

	private void moveObject(Packet p) {
		int id = p.readInt();
		short x = p.readShort();
		short y = p.readShort();
		short speed = p.readShort();
		GameObject o = findObjectById(id);
		if (o != null && o != MyCanvas.player) {
			o.setMoveTarget(x, y, speed);
		}
	}

	/** 2024. */
	public void onUpdateObject(Packet p) {
		int n = p.readByte();
		for (int i = 0; i < n; i++) {
			int type = p.readByte();
			int id = p.readInt();
			String name = p.readString();
			short x = p.readShort();
			short y = p.readShort();
			int modelId = p.readShort();
			int level = p.readByte();
			int direction = p.readByte();
			int hp = p.readInt();
			int hpMax = p.readInt();
			if (MyCanvas.player != null && id == MyCanvas.player.id) {
				continue;
			}
			GameObject old = findObjectById(id);
			if (old != null && old.type == type) {
				old.setServerWorldPosition(x, y);
				continue;
			}
			GameObject o = createObject(type, id, name, x, y, modelId, level, direction, hp, hpMax);
			if (o != null) {
				addObject(o);
			}
		}
	}

	private GameObject createObject(int type, int id, String name, int x, int y, int modelId, int level, int direction, int hp, int hpMax) {
		switch (type) {
		case 2: {
			Monster m = new Monster(id, name);
			m.level = level;
			m.hp = hp;
			m.hpMax = hpMax;
			m.direction = direction;
			m.asprite = monsterSprite(modelId);
			m.setServerWorldPosition(x, y);
			m.setState(Role.STATE_STAND);
			return m;
		}
		case 3: {
			NPC npc = new NPC(id, name);
			try {
				npc.initialize(name, modelId, 0, direction, x, y, (byte) 0);
			} catch (RuntimeException e) {
				System.out.println("警告：NPC无法创建：" + name + " " + e);
				return null;
			}
			npc.level = (byte) level;
			npc.hp = hp;
			npc.hpMax = hpMax;
			return npc;
		}
		case 4: {
			Box b = new Box(id, name);
			b.asprite = loadSprite("effect/box");
			b.worldPosition.set(x, y);
			return b;
		}
		case 5: {
			Role r = new Role(id, name);
			r.level = level;
			r.suiteId = modelId;
			r.direction = direction;
			r.getProperty().hp = hp;
			r.getProperty().hpMax = hpMax;
			r.asprite = Role.loadRoleAnimation(modelId, 0, false);
			r.setServerWorldPosition(x, y);
			r.setState(Role.STATE_STAND);
			return r;
		}
		default:
			System.out.println("警告：未知的对象类型：" + type + " id:" + id);
			return null;
		}
	}

	private ASpriteInstance monsterSprite(int modelId) {
		return loadSprite("monster/monster" + Utils.fillZero2(modelId, 2));
	}

	/** A map sprite instance, or null (logged) when it cannot be loaded. */
	static ASpriteInstance loadSprite(String file) {
		try {
			return ASpriteInstance.createMapASpriteInstance(file, -1, -1);
		} catch (RuntimeException e) {
			System.out.println("警告：动画无法加载：" + file + " " + e);
			return null;
		}
	}

	/** 2026. */
	public void onUpdateSceneObject(Packet p) {
		int n = p.readByte();
		for (int i = 0; i < n; i++) {
			GameObject o = findObjectById(p.readInt());
			if (o != null && o != MyCanvas.player) {
				deleteObject(o);
			}
		}
	}

	/** 2027. */
	public void onRestorePlayerPos(Packet p) {
		int id = p.readInt();
		short x = p.readShort();
		short y = p.readShort();
		GameObject o = findObjectById(id);
		if (o == null) {
			return;
		}
		o.setServerWorldPosition(x, y);
		if (o instanceof Role) {
			((Role) o).setState(Role.STATE_STAND);
		}
		GameMap.getInstance().updateObject(o);
		if (o == MyCanvas.player) {
			MyCanvas.player.onMoved();
		}
	}

	/** 2028. */
	public void onUpdateSelfToOther(Packet p) {
		int id = p.readInt();
		int level = p.readByte();
		int profession = p.readByte();
		int suiteId = p.readShort();
		GameObject o = findObjectById(id);
		if (o instanceof Role && o != MyCanvas.player) {
			Role r = (Role) o;
			r.level = level;
			r.profession = (byte) profession;
			r.suiteId = suiteId;
			r.asprite = Role.loadRoleAnimation(suiteId, profession, false);
			r.setState(r.getState());
		}
	}

	/** 2031. */
	public void onCurrentHpMp(Packet p) {
		int id = p.readInt();
		GameObject o = findObjectById(id);
		if (o != null) {
			o.onCurrentHpMpSpAp(p);
		}
	}

	/** 2864. */
	public void onChangeShow(Packet p) {
		int id = p.readInt();
		int suiteId = p.readShort();
		GameObject o = findObjectById(id);
		if (o instanceof Role) {
			Role r = (Role) o;
			r.suiteId = suiteId;
			r.asprite = Role.loadRoleAnimation(suiteId, r.profession, o == MyCanvas.player);
			r.setState(r.getState());
		}
	}

	/** 2080. */
	public void onPlayerEvilState(Packet p) {
		int id = p.readInt();
		int evilValue = p.readInt();
		GameObject o = findObjectById(id);
		if (o instanceof Role) {
			((Role) o).evilValue = evilValue;
			if (o == MyCanvas.player) {
				MyCanvas.player.evil = evilValue != 0;
			}
		}
	}

	/** 4451. */
	public void onPlayerVipInfo(Packet p) {
		int id = p.readInt();
		byte vipLevel = p.readByte();
		if (MyCanvas.player != null && id == MyCanvas.player.id) {
			MyCanvas.player.vipLevel = vipLevel;
		}
	}

	/** 4461. */
	public void onPlayerSelfInfo(Packet p) {
		MyCanvas.player.vipLevel = p.readByte();
	}

	/** 4481. */
	public void onPlayerRideOn(Packet p) {
		int id = p.readInt();
		int moveSpeed = p.readShort();
		int horseModelId = p.readShort();
		int horseAnimationId = p.readShort();
		GameObject o = findObjectById(id);
		if (o == MyCanvas.player) {
			MyCanvas.player.onRideOn(moveSpeed, horseModelId, horseAnimationId, -1, -1);
		} else if (o instanceof Role && moveSpeed > 0) {
			((Role) o).moveSpeed = moveSpeed;
		}
	}

	/** 4483. */
	public void onPlayerRideOff(Packet p) {
		int id = p.readInt();
		if (MyCanvas.player != null && id == MyCanvas.player.id) {
			MyCanvas.player.onPlayerRideOff();
		}
	}

	/** 4606: the companion is shown (state 1) or called back (0); only the player's own is kept. */
	public void onCompanionState(Packet p) {
		int ownerId = p.readInt();
		int state = p.readByte();
		if (MyCanvas.player != null && ownerId == MyCanvas.player.id && state != 0) {
			MyCanvas.player.reStartMyCompanion();
		}
	}

	/** 2202. */
	public void onObjectStartSpellSkill(Packet p) {
		int id = p.readInt();
		int skillId = p.readInt();
		short x = p.readShort();
		short y = p.readShort();
		int actionId = p.readByte();
		GameObject o = findObjectById(id);
		if (o != null && o != MyCanvas.player) {
			o.onObjStartSpellSkill(skillId, x, y, actionId);
		}
	}

	/** 2205. */
	public void onObjOwner(Packet p) {
		int id = p.readInt();
		int ownerId = p.readInt();
		GameObject o = findObjectById(id);
		if (o instanceof NPC) {
			((NPC) o).setOwner(ownerId);
		}
	}

	/** 2206: the player's own chant shows a bar. */
	public void playChantPlaySkill(Packet p) {
		int id = p.readInt();
		p.readInt();
		int chantTime = p.readInt();
		if (MyCanvas.player != null && id == MyCanvas.player.id) {
			MyCanvas.player.startChant(chantTime);
		}
	}

	/** 2209: remembers the buffer effect the object shows. */
	public void displaySkillBuffer(Packet p) {
		int id = p.readInt();
		short displayId = p.readShort();
		GameObject o = findObjectById(id);
		if (o != null) {
			o.bufferdisplayID = displayId;
		}
	}

	/** 2211. */
	public void playerSkillState(Packet p) {
		int id = p.readInt();
		int subState = p.readByte();
		GameObject o = findObjectById(id);
		if (o instanceof Role) {
			((Role) o).setFightSubStateRole(subState, 0, 0);
		}
	}

	/** 2220. */
	public void onBreakSkill(Packet p) {
		breakChant(p.readInt());
	}

	/** 2222. */
	public void onBreakSpell(Packet p) {
		breakChant(p.readInt());
	}

	private static void breakChant(int id) {
		if (MyCanvas.player != null && id == MyCanvas.player.id) {
			MyCanvas.player.stopChant();
		}
	}

	/** The first object (not a portal) whose body covers the world point, or null. */
	GameObject findObjectAt(int wx, int wy) {
		for (int i = objects.size() - 1; i >= 0; i--) {
			GameObject o = (GameObject) objects.elementAt(i);
			int halfW = Math.max(o.width / 2, 16);
			int h = Math.max(o.height, 32);
			int ox = o.worldPosition.x.intValue();
			int oy = o.worldPosition.y.intValue();
			if (wx >= ox - halfW && wx <= ox + halfW && wy >= oy - h && wy <= oy + 8) {
				return o;
			}
		}
		return null;
	}

	/** The next object in view after current (NPCs, monsters, players), wrapping round; null if none. */
	GameObject nextAimTarget(GameObject current) {
		int start = objects.indexOf(current);
		int n = objects.size();
		for (int k = 1; k <= n; k++) {
			GameObject o = (GameObject) objects.elementAt((start + k + n) % n);
			if (o.inViewScope && !(o instanceof Box) && o != current) {
				return o;
			}
		}
		return null;
	}
}
