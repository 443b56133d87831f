package ixvobex.game;

/**
 * The items the player wears, one slot per equip position.
 */
public class Equipment extends ItemSlots {
	private static Equipment instance;

	private Equipment() {
	}

	public static Equipment getInstance() {
		if (instance == null) {
			instance = new Equipment();
		}
		return instance;
	}

	/** The worn item with this type id, or null. */
	public GameItem getEquipItem(int typeId) {
		return findByTypeId(typeId);
	}

	/** The worn item with this 64-bit id, or null. */
	public GameItem findEquipItem(int lowId, int highId) {
		return findById64(lowId, highId);
	}
}
