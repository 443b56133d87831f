package ixvobex.game;

import com.jalrofen.sking.network.Packet;

/**
 * One shortcut slot: an item (type 0) or a skill, with its cooldown.
 */
public class QuickItemKey {
	public static QuickItemKey[] quickKey;

	public int quickId;
	/** 0 for an item, otherwise a skill. */
	public int type;
	public short imgIndex;
	public short itemNum;
	public short displayID;
	public int itemTypeId;
	public byte itemType;
	public int itemLowID;
	public int itemHighID;
	public boolean horseHasRider;

	public QuickItemKey() {
	}

	public static void setColdTime(byte type, int id, int coldTime) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void onGainItem(int itemTypeId, byte num) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void handle(Packet p) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** True when the key is ready to use. */
	public boolean isCoolDown() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void update(int fxDeltaTime) {
		throw new UnsupportedOperationException("not written yet");
	}
}
