package ixvobex.game;

import com.jalrofen.sking.network.Packet;

/**
 * The player's bag: its item slots and the item being renewed.
 */
public class Bag extends ItemSlots {
	private static Bag instance;

	private int renewItemIndex;
	private int renewItemCoin;

	private Bag() {
	}

	public static Bag getInstance() {
		if (instance == null) {
			instance = new Bag();
		}
		return instance;
	}

	/**
	 * 2507 GC_UPDATE_ITEM: byte place, byte count (the new count; 0 or less empties the slot).
	 * 2508 GC_DEL_ITEM: byte place.
	 * Quick keys of the item's type get the difference in count.
	 */
	public void handle(Packet p) {
		byte place = p.readByte();
		GameItem item = getGameItem(place);
		int num = p.getHeader() == 2507 ? p.readByte() : 0;
		if (item == null) {
			return;
		}
		if (item.getItemType() == 2 && num != item.itemNum) {
			QuickItemKey.onGainItem(item.itemTypeId, (byte) (num - item.itemNum));
		}
		if (num > 0) {
			item.itemNum = (byte) num;
			firePropertyChanged();
		} else {
			deleteItem(place);
		}
	}

	/** Gives the bag this many slots, keeping the items that fit. */
	public void enlarge(byte capacity) {
		GameItem[] bigger = new GameItem[Math.max(0, (int) capacity)];
		if (items != null) {
			System.arraycopy(items, 0, bigger, 0, Math.min(items.length, bigger.length));
		}
		items = bigger;
		firePropertyChanged();
	}

	/** The first item with this type id, or null. */
	public GameItem findGameItemByTypeID(int typeId) {
		return findByTypeId(typeId);
	}

	/** The item with this 64-bit id, or null. */
	public GameItem findGameItemById64(int lowId, int highId) {
		return findById64(lowId, highId);
	}

	public void setRenewItemIndex(int index) {
		renewItemIndex = index;
	}

	public int getRenewItemIndex() {
		return renewItemIndex;
	}

	public void setRenewItemCoin(int coin) {
		renewItemCoin = coin;
	}

	public int getRenewItemCoin() {
		return renewItemCoin;
	}
}
