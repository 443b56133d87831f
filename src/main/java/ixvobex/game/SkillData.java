package ixvobex.game;

import com.jalrofen.sking.util.OFileReader;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Display data of one skill (effects, aim and range), looked up by the skill's display id.
 *
 * The table is the asset skill/skills.txt, read by loadSkillLua, one skill per line:
 *   displayID aimType hitDistance hurtEffect hurtAction bufferEffect bufferAction hitOnSelf serial
 * hurtEffect and bufferEffect are sprite names under effect/ ("-" for none); hurtAction and
 * bufferAction the animation in that sprite; hitOnSelf and serial 0 or 1 (serial: the buffer
 * effect loops). aimType and hitDistance are defaults the server's shortcut packets overwrite.
 * The normal attack of profession P is the row with display id 1000 + P; addNormalAttackData
 * copies it to display id 0.
 */
public class SkillData {
	private static final String SKILL_FILE = "skill/skills.txt";
	private static final int NORMAL_ATTACK_ROWS = 1000;

	private static Hashtable skills = new Hashtable();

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

	/** Reads the skill table (see the class comment); a missing file leaves the table empty. */
	public static void loadSkillLua() {
		skills.clear();
		OFileReader in = null;
		try {
			in = new OFileReader(SKILL_FILE);
			while (in.skipToNextLine()) {
				int displayID = in.readInteger();
				SkillData d = new SkillData();
				d.skillAimType = (byte) in.readInteger();
				d.skillHitDistance = (short) in.readInteger();
				d.skillHurtEffectName = effectName(in.readString());
				d.skillHurtEffectID = in.readInteger();
				d.skillBufferName = effectName(in.readString());
				d.skillBufferID = in.readInteger();
				d.skillHitOnSelf = in.readInteger() != 0;
				d.skillIsSerial = (byte) in.readInteger();
				skills.put(Integer.valueOf(displayID), d);
			}
		} catch (IOException e) {
			System.out.println("SkillData: " + SKILL_FILE + " not read: " + e);
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	/** "effect/" + name; just "effect/" for "-" (no effect). */
	private static String effectName(String name) {
		return "effect/" + ("-".equals(name) ? "" : name);
	}

	/** Puts the normal attack of the role's profession at display id 0 (skill id 0). */
	public static void addNormalAttackData(MyRole role) {
		SkillData row = (SkillData) skills.get(Integer.valueOf(NORMAL_ATTACK_ROWS + role.profession));
		if (row == null) {
			System.out.println("SkillData: no normal attack for profession " + role.profession);
			return;
		}
		SkillData d = new SkillData();
		d.skillAimType = row.skillAimType;
		d.skillHitDistance = row.skillHitDistance;
		d.skillHurtEffectName = row.skillHurtEffectName;
		d.skillHurtEffectID = row.skillHurtEffectID;
		d.skillBufferName = row.skillBufferName;
		d.skillBufferID = row.skillBufferID;
		d.skillHitOnSelf = row.skillHitOnSelf;
		d.skillIsSerial = row.skillIsSerial;
		skills.put(Integer.valueOf(0), d);
	}

	/** The skill with this display id, or null. */
	public static SkillData getSkillData(int displayID) {
		return (SkillData) skills.get(Integer.valueOf(displayID));
	}
}
