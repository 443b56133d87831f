package ixvobex.game;

import com.jalrofen.sking.network.Packet;
import com.jalrofen.sking.util.Fx32;

/**
 * One shortcut slot: an item (type 0) or a skill, with its cooldown.
 */
public class QuickItemKey {
	public static QuickItemKey[] quickKey = new QuickItemKey[18];

	public int quickId;
	/** 0 for an item, otherwise a skill. */
	public int type;
	public short imgIndex;
	public short itemNum;
	public short displayID;
	/** The item's type id, or the skill id. */
	public int itemTypeId;
	public byte itemType;
	public int itemLowID;
	public int itemHighID;
	public boolean horseHasRider;

	/** Cooldown left (fx time), and its whole length. */
	private int fxColdTime;
	private int fxColdTimeTotal;

	public QuickItemKey() {
	}

	/**
	 * Starts the cooldown (ms) of every key of that kind (type 0 items, any other type skills)
	 * whose item type id or skill id is id.
	 */
	public static void setColdTime(byte type, int id, int coldTime) {
		if (quickKey == null) {
			return;
		}
		for (int i = 0; i < quickKey.length; i++) {
			QuickItemKey key = quickKey[i];
			if (key != null && (key.type == 0) == (type == 0) && key.itemTypeId == id) {
				key.fxColdTime = Fx32.fxThousandValueOf(coldTime);
				key.fxColdTimeTotal = key.fxColdTime;
			}
		}
	}

	/** Adds num (negative when used up) to the count of every item key of that item type id. */
	public static void onGainItem(int itemTypeId, byte num) {
		if (quickKey == null) {
			return;
		}
		for (int i = 0; i < quickKey.length; i++) {
			QuickItemKey key = quickKey[i];
			if (key != null && key.type == 0 && key.itemTypeId == itemTypeId) {
				key.itemNum = (short) Math.max(0, key.itemNum + num);
			}
		}
	}

	/**
	 * Reads one key of the map-init packet (2019): byte quickId, byte type, short imgIndex; then
	 * for an item (type 0): short itemNum, int itemTypeId, int itemLowID, int itemHighID,
	 * byte itemType, byte horseHasRider; for a skill: int skillId, byte skillType, short displayID,
	 * byte aimType, short hitDistance, byte rangeType, short usedMP (as 2603), which also go into
	 * the skill's SkillData when the skill table has it.
	 */
	public void handle(Packet p) {
		quickId = p.readByte();
		type = p.readByte();
		imgIndex = p.readShort();
		if (type == 0) {
			itemNum = p.readShort();
			itemTypeId = p.readInt();
			itemLowID = p.readInt();
			itemHighID = p.readInt();
			itemType = p.readByte();
			horseHasRider = p.readByte() != 0;
		} else {
			itemTypeId = p.readInt();
			byte skillType = p.readByte();
			displayID = p.readShort();
			byte aimType = p.readByte();
			short hitDistance = p.readShort();
			byte rangeType = p.readByte();
			short usedMP = p.readShort();
			SkillData data = SkillData.getSkillData(displayID);
			if (data != null) {
				data.skill_type = skillType;
				data.skillID = itemTypeId;
				data.skillAimType = aimType;
				data.skillHitDistance = hitDistance;
				data.skillRangeType = rangeType;
				data.usedMP = usedMP;
			}
		}
	}

	/** True when the key is ready to use. */
	public boolean isCoolDown() {
		return fxColdTime <= 0;
	}

	/** The part of the cooldown still to run, 0 (ready) to 256 (just started), for drawing. */
	public int getFxColdRatio() {
		return fxColdTime <= 0 || fxColdTimeTotal <= 0 ? 0 : (fxColdTime << Fx32.FX_SHIFT) / fxColdTimeTotal;
	}

	/** Runs the cooldown down by fxDeltaTime. */
	public void update(int fxDeltaTime) {
		if (fxColdTime > 0) {
			fxColdTime = Math.max(0, fxColdTime - fxDeltaTime);
		}
	}
}
