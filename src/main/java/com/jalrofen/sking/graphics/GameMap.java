package com.jalrofen.sking.graphics;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The current map: tile layers, scene animations, camera, mini map, and the list of objects
 * drawn in y order.
 */
public class GameMap {
	public static final int MINI_MAP_SIZE_X = 128;
	public static final int MINI_MAP_SIZE_Y = 96;
	/** Objects to draw, sorted by y. */
	public static Vector drawList = new Vector();
	private static GameMap instance;

	public int camX;
	public int camY;
	public int miniCamX;
	public int miniCamY;
	/** Mini map scale: one mini map pixel is 16 / zoom world pixels. */
	public int zoom = 1;
	public boolean enableScenenAnimation;
	public boolean initOk;
	public ASprite minimapSprite;
	public MapBuffer mapBuffer = new MapBuffer();

	/** The pre-rendered map image behind the objects. */
	public static class MapBuffer {
		/** Set to redraw the whole buffer on the next paint. */
		public boolean renderWholeMapBuffer;
	}

	public static GameMap getInstance() {
		if (instance == null) {
			instance = new GameMap();
		}
		return instance;
	}

	public void loadMap(int fileId, int minimapScale) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void destroy() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateCamera(int x, int y) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addSortedGameObject(GameObject o) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Keeps drawList sorted after o moved. */
	public void updateObject(GameObject o) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateMapObjectASprite(int fxDeltaTime, boolean animate) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getWorldToScreenX(GameObject o) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getWorldToScreenY(GameObject o) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void paint(Graphics g) {
		throw new UnsupportedOperationException("not written yet");
	}
}
