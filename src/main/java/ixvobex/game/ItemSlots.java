package ixvobex.game;

import com.jalrofen.sking.util.Fx32;
import com.jalrofen.sking.util.Observer;

import java.util.Vector;

/**
 * A row of item slots (the bag's, the equipment's) with the observers told of changes.
 */
public abstract class ItemSlots {
	protected GameItem[] items;
	private Vector observers = new Vector();

	public void addObserver(Observer o) {
		if (!observers.contains(o)) {
			observers.addElement(o);
		}
	}

	/** Tells every observer that the slots changed. */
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

	/** Empties the slots and gives these instead. */
	public void initialize(GameItem[] items) {
		this.items = items;
		firePropertyChanged();
	}

	/** The number of slots. */
	public int size() {
		return items == null ? 0 : items.length;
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
			System.out.println(getClass().getSimpleName() + ": no slot " + item.itemPlace + " for " + item.itemName);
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
	protected GameItem findByTypeId(int typeId) {
		for (int i = 0; items != null && i < items.length; i++) {
			if (items[i] != null && items[i].itemTypeId == typeId) {
				return items[i];
			}
		}
		return null;
	}

	/** The item with this 64-bit id, or null. */
	protected GameItem findById64(int lowId, int highId) {
		for (int i = 0; items != null && i < items.length; i++) {
			if (items[i] != null && items[i].itemLowID == lowId && items[i].itemHighID == highId) {
				return items[i];
			}
		}
		return null;
	}
}
