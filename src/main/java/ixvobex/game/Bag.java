package ixvobex.game;

import com.jalrofen.sking.network.Packet;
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

	public void firePropertyChanged() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void update(int fxDeltaTime) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void handle(Packet p) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void initialize(GameItem[] items) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void enlarge(byte capacity) {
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

	public GameItem findGameItemByTypeID(int typeId) {
		throw new UnsupportedOperationException("not written yet");
	}

	public GameItem findGameItemById64(int lowId, int highId) {
		throw new UnsupportedOperationException("not written yet");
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
