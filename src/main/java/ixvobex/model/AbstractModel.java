package ixvobex.model;

import com.jalrofen.sking.network.Packet;
import com.jalrofen.sking.util.Observer;

import java.util.ArrayList;

/**
 * Base of the observable models: keeps a list of observers and calls update(model) on each of
 * them when the model changes. Subclasses read their server packets in handle.
 */
public abstract class AbstractModel {
	protected ArrayList<Observer> observers = new ArrayList<Observer>();

	/**
	 * Adds an observer once; adding it again is ignored. With notifyNow the observer is updated
	 * at once with the current state.
	 */
	public void addObserver(Observer o, boolean notifyNow) {
		if (o == null) {
			return;
		}
		if (!observers.contains(o)) {
			observers.add(o);
		}
		if (notifyNow) {
			o.update(this);
		}
	}

	public void removeObserver(Observer o) {
		observers.remove(o);
	}

	public void notifyObservers() {
		// A copy, so an observer may add or remove observers from its update.
		Observer[] list = observers.toArray(new Observer[observers.size()]);
		for (int i = 0; i < list.length; i++) {
			list[i].update(this);
		}
	}

	public void firePropertyChanged() {
		notifyObservers();
	}

	/**
	 * Reads a server packet meant for this model; returns true when the packet was handled.
	 */
	public abstract boolean handle(Packet p);
}
