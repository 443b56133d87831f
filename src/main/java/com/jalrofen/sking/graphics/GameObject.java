package com.jalrofen.sking.graphics;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.jalrofen.sking.network.Packet;
import com.jalrofen.sking.util.Const;
import com.jalrofen.sking.util.Observer;
import com.jalrofen.sking.util.Utils;
import com.jalrofen.sking.util.Vector2dFx;

/**
 * Base of every object on the map (roles, monsters, NPCs, portals, boxes): identity, position,
 * animation, aim state, buffers and effects, and observers such as the target HP bar.
 */
public class GameObject {
	public int type;
	public int id;
	public String name;
	public Vector2dFx worldPosition = new Vector2dFx();
	public ASpriteInstance asprite;
	public int width;
	public int height;
	public boolean inViewScope;
	public boolean isDrawName;
	/** 1 while the object is aimed at. */
	public int aimState;
	public int aimCircleColor;
	/** For a portal: the map it leads to. */
	public int portalNextMapId;
	/** Display id of the looping buffer effect shown on the object. */
	public int bufferdisplayID;
	public ASpriteInstance hurtASpriteBuffer;
	private final Vector<Observer> observers = new Vector<Observer>();
	private final Vector<ASpriteInstance> effects = new Vector<ASpriteInstance>();
	private final Vector<Integer> effectLayers = new Vector<Integer>();
	/** buffId, iconIndex per shown buffer. */
	private final Vector<int[]> buffers = new Vector<int[]>();
	/** Buffer icons: a strip of 16 px frames, frame = the icon index. */
	private static final String BUFFER_ICONS = "hud/bufficon16";

	public GameObject() {
	}

	/** The kind of object an id belongs to (2 monster, 3 NPC, 4 box, 5 player, 6 portal): id / 1000000. */
	public static int getObjectType(int id) {
		return id / 1000000;
	}

	/** Plays the animation and the effects; ended effects are dropped. */
	public void update(int fxDeltaTime) {
		if (asprite != null) {
			asprite.update(fxDeltaTime);
		}
		for (int i = effects.size() - 1; i >= 0; i--) {
			ASpriteInstance e = effects.elementAt(i);
			e.update(fxDeltaTime);
			if (e.isEnd()) {
				effects.removeElementAt(i);
				effectLayers.removeElementAt(i);
				if (e == hurtASpriteBuffer) {
					hurtASpriteBuffer = null;
				}
			}
		}
	}

	/** States mean something only in the subclasses. */
	public void setState(int state) {
	}

	/** Plays animation action of the sprite, mirrored when flipX. */
	public void setAction(int action, boolean flipX) {
		if (asprite != null) {
			asprite.SetAnim(action);
			asprite.setFlags((byte) ASprite.FLAG_FLIP_X, flipX);
		}
	}

	public void setServerWorldPosition(int x, int y) {
		worldPosition.set(x, y);
	}

	public Vector2dFx getServerWorldPosition() {
		return worldPosition;
	}

	/** An object that does not walk appears at the target at once. */
	public void setMoveTarget(short tx, short ty, short speed) {
		setServerWorldPosition(tx, ty);
	}

	/** Aim circle colour by kind: monsters red, NPCs green, others yellow. */
	public int getDefaultAimColor() {
		if (type == 2) {
			return 0xFF0000;
		}
		if (type == 3) {
			return 0x00FF00;
		}
		return 0xFFFF00;
	}

	/** Told by the player when it starts (true) or stops (false) aiming at this object. */
	public void onAfterAim(boolean aim) {
	}

	public int getHp() {
		return 0;
	}

	public int getHpMax() {
		return 0;
	}

	public int getLevel() {
		return 0;
	}

	public void onCurrentHpMpSpAp(Packet packet) {
	}

	public void onObjStartSpellSkill(int skillId, int x, int y, int actionId) {
	}

	public void onTalkWithPlayer() {
	}

	public boolean isAttackable() {
		return false;
	}

	/** World y of the object's top, where hurt numbers start. */
	public int getBottomY() {
		return worldPosition.y.intValue() - height * Const.IMAGE_SCALE;
	}

	public boolean ifDrawName() {
		return isDrawName || aimState == 1;
	}

	/** The name centred one text line above the sprite. */
	public void paintName(Graphics g) {
		if (!ifDrawName() || name == null) {
			return;
		}
		GameMap map = GameMap.getInstance();
		int x = map.getWorldToScreenX(this);
		int y = map.getWorldToScreenY(this) - height * Const.IMAGE_SCALE - Const.fontSmallHeightForName;
		Utils.drawStringWithBorder(g, name, x, y, Const.fontSmallForName, 0xFFFFFF, 0, Graphics.TOP | Graphics.HCENTER);
	}

	/** Draws the sprite at its screen position with the effects of layer 0 behind and the others in front. */
	public void paint(Graphics g) {
		GameMap map = GameMap.getInstance();
		int x = map.getWorldToScreenX(this);
		int y = map.getWorldToScreenY(this);
		paintEffects(g, x, y, false);
		if (asprite != null) {
			asprite.setPosition(x, y);
			asprite.paint(g);
		}
		paintEffects(g, x, y, true);
	}

	private void paintEffects(Graphics g, int x, int y, boolean front) {
		for (int i = 0; i < effects.size(); i++) {
			if ((effectLayers.elementAt(i) != 0) == front) {
				ASpriteInstance e = effects.elementAt(i);
				e.setPosition(x, y);
				e.paint(g);
			}
		}
	}

	/** Draws the buffer icons in a row from (x, y). */
	public void paintBuffer(Graphics g, int x, int y) {
		if (buffers.isEmpty()) {
			return;
		}
		GameImage icons = GameImage.createOverAllGameImageFalse(BUFFER_ICONS);
		for (int i = 0; i < buffers.size(); i++) {
			icons.paintImage(g, buffers.elementAt(i)[1], x + i * (icons.getImageWidth() + 2), y, 0);
		}
	}

	public void addBufferIcon(int buffId, short iconIndex) {
		removeBufferIcon(buffId);
		buffers.addElement(new int[] { buffId, iconIndex });
	}

	public void removeBufferIcon(int buffId) {
		for (int i = buffers.size() - 1; i >= 0; i--) {
			if (buffers.elementAt(i)[0] == buffId) {
				buffers.removeElementAt(i);
			}
		}
	}

	/** Plays effect on the object; layer 0 is drawn behind the sprite, others in front. */
	public void addEffect(ASpriteInstance effect, int layer) {
		effects.addElement(effect);
		effectLayers.addElement(layer);
	}

	/** Like addEffect; the effect is also kept as hurtASpriteBuffer so the buff's end can stop it. */
	public void addEffectBuffer(ASpriteInstance effect, int layer) {
		if (hurtASpriteBuffer != null) {
			hurtASpriteBuffer.setMaxPlayTime(0);
		}
		hurtASpriteBuffer = effect;
		addEffect(effect, layer);
	}

	public void addObserver(Observer o) {
		if (!observers.contains(o)) {
			observers.addElement(o);
		}
	}

	public void removeObserver(Observer o) {
		observers.removeElement(o);
	}

	public void removeAllObservers() {
		observers.removeAllElements();
	}

	public void notifyObservers() {
		for (int i = 0; i < observers.size(); i++) {
			observers.elementAt(i).update(this);
		}
	}
}
