package ixvobex.game;

import com.jalrofen.sking.util.Observer;

import java.util.Vector;

/**
 * The items the player wears, one slot per equip position, and the observers told of changes.
 */
public class Equipment {
	private static Equipment instance;

	private GameItem[] items;
	private Vector observers = new Vector();

	private Equipment() {
	}

	public static Equipment getInstance() {
		if (instance == null) {
			instance = new Equipment();
		}
		return instance;
	}

	public void addObserver(Observer o) {
		if (!observers.contains(o)) {
			observers.addElement(o);
		}
	}

	public void firePropertyChanged() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void update(int fxDeltaTime) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void initialize(GameItem[] items) {
		throw new UnsupportedOperationException("not written yet");
	}

	public GameItem getGameItem(int place) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Stores the item at its itemPlace. */
	public void setGameItem(GameItem item) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void deleteItem(int place) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The worn item with this type id, or null. */
	public GameItem getEquipItem(int typeId) {
		throw new UnsupportedOperationException("not written yet");
	}

	public GameItem findEquipItem(int lowId, int highId) {
		throw new UnsupportedOperationException("not written yet");
	}
}
