package ixvobex.model;

/**
 * The battle and social properties of a role, filled from the role properties packet (2039)
 * and the social packet (2109).
 */
public class RolePropertiesModel {
	public int id;
	public int atk;
	public int physicalDefense;
	public int magicDefense;
	public int critRate;
	public int shanbiRate;
	public int hitRate;
	public short kangbaoRate;
	public short fireDefenseRate;
	public short iceDefenseRate;
	public byte fatigueRate;
	public byte tournamentFatigue;
	public short thunderDefense;
	public int hp;
	public int hpMax;
	public int mp;
	public int mpMax;
	public int exp;
	public int expMax;
	public byte level;
	public int silverCoin;
	public String socialityTitle = "";
	public int socialityPrestige;
}
