package com.jalrofen.sking.graphics;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.jalrofen.sking.network.Packet;
import com.jalrofen.sking.util.Observer;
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

	public GameObject() {
	}

	/** The kind of object an id belongs to (2 monster, 3 NPC, 5 player...). */
	public static int getObjectType(int id) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void update(int fxDeltaTime) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setState(int state) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setAction(int action, boolean flipX) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setServerWorldPosition(int x, int y) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector2dFx getServerWorldPosition() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setMoveTarget(short tx, short ty, short speed) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getDefaultAimColor() {
		throw new UnsupportedOperationException("not written yet");
	}

	protected void onAfterAim(boolean aim) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getHp() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getHpMax() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getLevel() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void onCurrentHpMpSpAp(Packet packet) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void onObjStartSpellSkill(int skillId, int x, int y, int actionId) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void onTalkWithPlayer() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isAttackable() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Screen-independent y of the object's top, where hurt numbers start. */
	public int getBottomY() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean ifDrawName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void paintName(Graphics g) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Draws the buffer icons in a row from (x, y). */
	public void paintBuffer(Graphics g, int x, int y) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addBufferIcon(int buffId, short iconIndex) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void removeBufferIcon(int buffId) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addEffect(ASpriteInstance effect, int layer) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addEffectBuffer(ASpriteInstance effect, int layer) {
		throw new UnsupportedOperationException("not written yet");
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
