package ixvobex.game;

import com.jalrofen.sking.graphics.GameObject;

/**
 * A monster on the map (object type 2).
 */
public class Monster extends GameObject {

	/**
	 * Sets the monster's sub state; 1 plays the hurt reaction.
	 */
	public void setSubState(int subState) {
		throw new UnsupportedOperationException("not written yet");
	}
}
