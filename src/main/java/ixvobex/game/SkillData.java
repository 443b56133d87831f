package ixvobex.game;

/**
 * Display data of one skill (effects, aim and range), looked up by the skill's display id.
 */
public class SkillData {
	public byte skill_type;
	public int skillID;
	public byte skillAimType;
	public short skillHitDistance;
	public byte skillRangeType;
	public short usedMP;
	public int skillHurtEffectID;
	public String skillHurtEffectName;
	public int skillBufferID;
	public String skillBufferName;
	public boolean skillHitOnSelf;
	/** 1 when the buffer effect loops. */
	public byte skillIsSerial;

	public static void loadSkillLua() {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void addNormalAttackData(MyRole role) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The skill with this display id, or null. */
	public static SkillData getSkillData(int displayID) {
		throw new UnsupportedOperationException("not written yet");
	}
}
