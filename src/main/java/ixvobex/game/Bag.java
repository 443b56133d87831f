package ixvobex.game;

import com.jalrofen.sking.network.Packet;
import com.jalrofen.sking.util.Fx32;
import com.jalrofen.sking.util.Observer;

import java.util.Vector;

/**
 * The player's bag: its item slots, the item being renewed, and the observers told of changes.
 */
public class Bag {
	private static Bag instance;

	private GameItem[] items;
	private Vector observers = new Vector();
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

	public void addObserver(Observer o) {
		if (!observers.contains(o)) {
			observers.addElement(o);
		}
	}

	/** Tells every observer that the bag changed. */
	public void firePropertyChanged() {
		for (int i = 0; i < observers.size(); i++) {
			((Observer) observers.elementAt(i)).update(this);
		}
	}

	/** Counts down the expiry of time-limited items. */
	public void update(int fxDeltaTime) {
		int ms = fxDeltaTime * 1000 >> Fx32.FX_SHIFT;
		for (int i = 0; items != null && i < items.length; i++) {
			if (items[i] != null) {
				items[i].updateExpire(ms);
			}
		}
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

	/** Empties the bag and gives it these slots. */
	public void initialize(GameItem[] items) {
		this.items = items;
		firePropertyChanged();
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

	/** The item in that slot, or null. */
	public GameItem getGameItem(int place) {
		if (items == null || place < 0 || place >= items.length) {
			return null;
		}
		return items[place];
	}

	/** Stores the item at its itemPlace. */
	public void setGameItem(GameItem item) {
		if (items == null || item.itemPlace < 0 || item.itemPlace >= items.length) {
			System.out.println("Bag: no slot " + item.itemPlace + " for " + item.itemName);
			return;
		}
		items[item.itemPlace] = item;
		firePropertyChanged();
	}

	public void deleteItem(int place) {
		if (items != null && place >= 0 && place < items.length) {
			items[place] = null;
			firePropertyChanged();
		}
	}

	/** The first item with this type id, or null. */
	public GameItem findGameItemByTypeID(int typeId) {
		for (int i = 0; items != null && i < items.length; i++) {
			if (items[i] != null && items[i].itemTypeId == typeId) {
				return items[i];
			}
		}
		return null;
	}

	/** The item with this 64-bit id, or null. */
	public GameItem findGameItemById64(int lowId, int highId) {
		for (int i = 0; items != null && i < items.length; i++) {
			if (items[i] != null && items[i].itemLowID == lowId && items[i].itemHighID == highId) {
				return items[i];
			}
		}
		return null;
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
