package ixvobex.game;

import com.jalrofen.sking.graphics.GameObject;

/**
 * A treasure box lying on the map (object type 4); MyCanvas.onBoxDestroy removes it by its id.
 */
public class Box extends GameObject {

	public Box(int id, String name) {
		this.type = 4;
		this.id = id;
		this.name = name;
	}
}
