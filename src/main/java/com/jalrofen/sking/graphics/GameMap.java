package com.jalrofen.sking.graphics;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.jalrofen.sking.util.Const;
import com.jalrofen.sking.util.OFileReader;

import ixvobex.MyCanvas;

/**
 * The current map: tiles, blocked cells, scene animations, camera, mini map, and the list of
 * objects drawn in y order. The camera follows MyCanvas.player.
 *
 * Map file `map/<fileId>.map`, one record a line (positions in world pixels, cells 16 x 16):
 *   size <cols> <rows>
 *   tiles <image>                  tile strip with frames 16 px wide, e.g. map/tiles16
 *   block <frame> [<frame>]...     tile frames that cannot be walked on
 *   row <cells>                    one per row, top to bottom: a digit per cell, the tile frame
 *   npc <id> <modelId> <animationId> <direction> <x> <y> <taskType> "<name>"
 *   portal <id> <nextMapId> <x> <y> "<name>"
 *   anim <sprite> <x> <y>          a looping scene animation, shown while scene animation is on
 * The npc and portal records are kept in mapNpcs and mapPortals for the object manager.
 */
public class GameMap {
	public static final int MINI_MAP_SIZE_X = 128;
	public static final int MINI_MAP_SIZE_Y = 96;
	/** World pixels per cell side. */
	public static final int CELL_SIZE = 16;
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
	/** Size in world pixels. */
	public int mapWidth;
	public int mapHeight;
	/** The npc and portal records of the map file. */
	public Vector<MapNpc> mapNpcs = new Vector<MapNpc>();
	public Vector<MapPortal> mapPortals = new Vector<MapPortal>();

	private int cols;
	private int rows;
	private byte[] cells = new byte[0];
	private boolean[] blockedFrames = new boolean[10];
	private GameImage tileImage;
	private final Vector<ASpriteInstance> sceneAnims = new Vector<ASpriteInstance>();
	/** World x, y of each scene animation. */
	private final Vector<int[]> sceneAnimPositions = new Vector<int[]>();

	/** An npc record of the map file (world pixels). */
	public static class MapNpc {
		public int id;
		public String name;
		public int modelId;
		public int animationId;
		public int direction;
		public int x;
		public int y;
		public int taskType;
	}

	/** A portal record of the map file (world pixels). */
	public static class MapPortal {
		public int id;
		public int nextMapId;
		public int x;
		public int y;
		public String name;
	}

	/** The pre-rendered map image behind the objects. */
	public static class MapBuffer {
		/** Set to redraw the whole buffer on the next paint. */
		public boolean renderWholeMapBuffer;
		Image image;
	}

	public static GameMap getInstance() {
		if (instance == null) {
			instance = new GameMap();
		}
		return instance;
	}

	/** Loads map/<fileId>.map; minimapScale becomes zoom. On a missing file the map stays empty. */
	public void loadMap(int fileId, int minimapScale) {
		destroy();
		zoom = Math.max(1, Math.min(CELL_SIZE, minimapScale));
		try {
			OFileReader r = new OFileReader("map/" + fileId + ".map");
			int row = 0;
			while (r.skipToNextLine()) {
				String kind = r.readString();
				if (kind.equals("size")) {
					cols = r.readInteger();
					rows = r.readInteger();
					cells = new byte[cols * rows];
				} else if (kind.equals("tiles")) {
					tileImage = GameImage.createMapGameImageFalse(r.readString());
				} else if (kind.equals("block")) {
					while (r.hasMoreTokens()) {
						blockedFrames[r.readInteger()] = true;
					}
				} else if (kind.equals("row")) {
					String line = r.readString();
					for (int c = 0; c < cols && c < line.length() && row < rows; c++) {
						cells[row * cols + c] = (byte) (line.charAt(c) - '0');
					}
					row++;
				} else if (kind.equals("npc")) {
					MapNpc n = new MapNpc();
					n.id = r.readInteger();
					n.modelId = r.readInteger();
					n.animationId = r.readInteger();
					n.direction = r.readInteger();
					n.x = r.readInteger();
					n.y = r.readInteger();
					n.taskType = r.readInteger();
					n.name = r.readString();
					mapNpcs.addElement(n);
				} else if (kind.equals("portal")) {
					MapPortal p = new MapPortal();
					p.id = r.readInteger();
					p.nextMapId = r.readInteger();
					p.x = r.readInteger();
					p.y = r.readInteger();
					p.name = r.readString();
					mapPortals.addElement(p);
				} else if (kind.equals("anim")) {
					String sprite = r.readString();
					int x = r.readInteger();
					int y = r.readInteger();
					sceneAnims.addElement(ASpriteInstance.createMapASpriteInstance(sprite, x, y));
					sceneAnimPositions.addElement(new int[] { x, y });
				}
			}
			r.close();
		} catch (IOException e) {
			System.out.println("Warning: map not loaded: " + fileId + " (" + e.getMessage() + ")");
		}
		mapWidth = cols * CELL_SIZE;
		mapHeight = rows * CELL_SIZE;
		if (cols > 0 && rows > 0) {
			renderMapBuffer();
			minimapSprite = new ASprite(renderMinimap());
		}
		initOk = true;
	}

	public void destroy() {
		initOk = false;
		cols = 0;
		rows = 0;
		cells = new byte[0];
		blockedFrames = new boolean[10];
		mapWidth = 0;
		mapHeight = 0;
		tileImage = null;
		mapBuffer.image = null;
		minimapSprite = null;
		mapNpcs.removeAllElements();
		mapPortals.removeAllElements();
		sceneAnims.removeAllElements();
		sceneAnimPositions.removeAllElements();
		drawList.removeAllElements();
	}

	/** True for a blocked cell and everywhere outside the map. */
	public boolean isBlocked(int worldX, int worldY) {
		if (worldX < 0 || worldY < 0) {
			return true;
		}
		int c = worldX / CELL_SIZE;
		int r = worldY / CELL_SIZE;
		if (c >= cols || r >= rows) {
			return true;
		}
		int frame = cells[r * cols + c];
		return frame >= 0 && frame < blockedFrames.length && blockedFrames[frame];
	}

	/**
	 * Centres the camera (and the mini map's) on the world point, kept inside the map; a map
	 * smaller than the screen is centred. The effects follow the camera.
	 */
	public void updateCamera(int x, int y) {
		camX = clampCamera(x - Const.SCREEN_WIDTH / 2, mapWidth, Const.SCREEN_WIDTH);
		camY = clampCamera(y - Const.SCREEN_HEIGHT / 2, mapHeight, Const.SCREEN_HEIGHT);
		int div = CELL_SIZE / zoom;
		miniCamX = clampCamera(x / div - MINI_MAP_SIZE_X / 2, mapWidth / div, MINI_MAP_SIZE_X);
		miniCamY = clampCamera(y / div - MINI_MAP_SIZE_Y / 2, mapHeight / div, MINI_MAP_SIZE_Y);
		if (MyCanvas.effectsManager != null) {
			MyCanvas.effectsManager.updateScroll(camX, camY);
		}
	}

	private static int clampCamera(int cam, int size, int view) {
		if (size <= view) {
			return (size - view) / 2;
		}
		return Math.max(0, Math.min(cam, size - view));
	}

	/** Adds o to drawList in y order (once). */
	public void addSortedGameObject(GameObject o) {
		if (drawList.contains(o)) {
			return;
		}
		int y = o.worldPosition.y.fxValue;
		int i = drawList.size();
		while (i > 0 && ((GameObject) drawList.elementAt(i - 1)).worldPosition.y.fxValue > y) {
			i--;
		}
		drawList.insertElementAt(o, i);
	}

	/** Keeps drawList sorted after o moved; the camera follows the player. */
	public void updateObject(GameObject o) {
		if (drawList.removeElement(o)) {
			addSortedGameObject(o);
		}
		if (o == MyCanvas.player) {
			updateCamera(o.worldPosition.x.intValue(), o.worldPosition.y.intValue());
		}
	}

	/** Plays the scene animations (when animate) and keeps the camera on the player. */
	public void updateMapObjectASprite(int fxDeltaTime, boolean animate) {
		if (animate) {
			for (int i = 0; i < sceneAnims.size(); i++) {
				sceneAnims.elementAt(i).update(fxDeltaTime);
			}
		}
		if (MyCanvas.player != null) {
			updateCamera(MyCanvas.player.worldPosition.x.intValue(), MyCanvas.player.worldPosition.y.intValue());
		}
	}

	public int getWorldToScreenX(GameObject o) {
		return o.worldPosition.x.intValue() - camX;
	}

	public int getWorldToScreenY(GameObject o) {
		return o.worldPosition.y.intValue() - camY;
	}

	/**
	 * The map, the scene animations, the objects in y order, then their names; other players past
	 * numMaxPlayersOnScreen are left out.
	 */
	public void paint(Graphics g) {
		if (!initOk) {
			return;
		}
		if (mapBuffer.renderWholeMapBuffer) {
			renderMapBuffer();
		}
		g.setColor(0);
		g.fillRect(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
		if (mapBuffer.image != null) {
			g.drawImage(mapBuffer.image, -camX, -camY, Graphics.TOP | Graphics.LEFT);
		}
		if (enableScenenAnimation) {
			for (int i = 0; i < sceneAnims.size(); i++) {
				ASpriteInstance a = sceneAnims.elementAt(i);
				int[] pos = sceneAnimPositions.elementAt(i);
				a.setPosition(pos[0] - camX, pos[1] - camY);
				a.paint(g);
			}
		}
		int max = MyCanvas.sGameSetting.numMaxPlayersOnScreen;
		for (int i = 0, n = 0; i < drawList.size(); i++) {
			GameObject o = (GameObject) drawList.elementAt(i);
			if (o.type != 5 || o == MyCanvas.player || n++ < max) {
				o.paint(g);
			}
		}
		for (int i = 0, n = 0; i < drawList.size(); i++) {
			GameObject o = (GameObject) drawList.elementAt(i);
			if (o.type != 5 || o == MyCanvas.player || n++ < max) {
				o.paintName(g);
			}
		}
	}

	private void renderMapBuffer() {
		mapBuffer.renderWholeMapBuffer = false;
		if (cols == 0 || rows == 0) {
			return;
		}
		mapBuffer.image = Image.createImage(mapWidth, mapHeight, false);
		Graphics g = mapBuffer.image.getGraphics();
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				if (tileImage != null) {
					tileImage.paintImage(g, cells[r * cols + c], c * CELL_SIZE, r * CELL_SIZE, 0);
				}
			}
		}
	}

	/** The whole map at mini map scale: each cell a block of its tile's centre colour. */
	private Image renderMinimap() {
		int block = zoom;
		Image img = Image.createImage(cols * block, rows * block, false);
		Graphics g = img.getGraphics();
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				int color = 0x808080;
				if (tileImage != null && tileImage.image != null) {
					int frame = cells[r * cols + c];
					int px = Math.min(frame * tileImage.imgWidth + tileImage.imgWidth / 2, tileImage.image.getWidth() - 1);
					color = tileImage.image.mBitmap.getPixel(px, tileImage.imgHeight / 2) & 0xFFFFFF;
				}
				g.setColor(color);
				g.fillRect(c * block, r * block, block, block);
			}
		}
		return img;
	}
}
