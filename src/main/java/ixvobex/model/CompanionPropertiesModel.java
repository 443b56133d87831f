/*
 * Plain data holder with no methods: public fields that code outside this class fills from packets
 * and reads for display, with nothing checked, derived or reset here.
 */
package ixvobex.model;

/**
 * The properties of a companion, filled from the companion packets: general data (4611) and
 * points and battle values (4613).
 */
public class CompanionPropertiesModel {
	public byte CompanionID;
	public String name;
	public byte qulity;
	public byte linxing;
	public byte revolution;
	public short level;
	public String catigories;
	public int curExp;
	public int maxExp;
	public byte personality;
	public byte feedDegree;
	public int growUpDegree;
	public int energyDegree;
	public int maxEnergyDegree;
	public int huoliDegree;
	public int maxHuoliDegree;
	public byte modelId;
	public byte palette;

	/**
	 * These fields form a block separate from the ones above; nothing here keeps the two blocks
	 * consistent.
	 */
	public short pointUnAdded;
	public short linxingPercentage;
	public short revolutionPercentage;
	public int HP;
	public int physicalAtt;
	public int magicAtt;
	public int physicalDefence;
	public int magicDefence;
	public short hitRate;
	public short dodgeRate;
	public short critRate;
	public short antiCritRate;
}
