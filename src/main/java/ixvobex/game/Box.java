package ixvobex.game;

import com.jalrofen.sking.graphics.GameObject;

/**
 * A treasure box lying on the map; MyCanvas.onBoxDestroy removes it by its id.
 */
public class Box extends GameObject {
}
