/*
 * Loads map 1 at zoom 8 before each test and checks the parsed map data, the camera's clamping
 * around the player, tile painting and the Y-ordered draw list. GameMap is a singleton and
 * drawList is static, so tearDown clears MyCanvas.player and destroys the map to keep tests from
 * sharing state.
 */
package com.jalrofen.sking.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import com.syvavan.aszj.GameActivity;
import com.syvavan.aszj.GameTestRunner;
import com.syvavan.aszj.Global;

import ixvobex.MyCanvas;
import ixvobex.game.MyRole;

/** map/1.map: 60 x 40 cells of 16 px, water (blocked) in cells 10-20 x 5-10, NPC at (400, 256), portal to map 2. */
@RunWith(GameTestRunner.class)
public class GameMapTest {
	private GameMap map;

	@Before
	public void setUp() {
		Global.gGameActivity = Robolectric.buildActivity(GameActivity.class).get();
		AbstractImage.cleanAllObject();
		map = GameMap.getInstance();
		// The second argument is the minimap zoom, asserted below as map.zoom.
		map.loadMap(1, 8);
	}

	@After
	public void tearDown() {
		MyCanvas.player = null;
		map.destroy();
	}

	@Test
	public void theMapFileGivesSizeBlockedCellsNpcsAndPortals() {
		assertTrue(map.initOk);
		// 60 cells times 16 px gives 960; 40 cells times 16 px gives 640.
		assertEquals(960, map.mapWidth);
		assertEquals(640, map.mapHeight);
		assertFalse(map.isBlocked(480, 320));
		// 15 * 16 + 3 = 243 and 7 * 16 + 3 = 115 fall in cell (15, 7), inside the water block.
		assertTrue(map.isBlocked(15 * 16 + 3, 7 * 16 + 3));
		assertTrue(map.isBlocked(4, 300));
		// Points off the map count as blocked: x -1 is left of the map, and y 640 is one past the
		// last row.
		assertTrue(map.isBlocked(-1, 300));
		assertTrue(map.isBlocked(300, 640));
		assertEquals(1, map.mapNpcs.size());
		GameMap.MapNpc npc = map.mapNpcs.elementAt(0);
		assertEquals(1, npc.modelId);
		assertEquals(400, npc.x);
		assertEquals(256, npc.y);
		assertEquals(2, map.mapPortals.elementAt(0).nextMapId);
		assertEquals(8, map.zoom);
		// 60 cells at 8 minimap px each give 480.
		assertEquals(60 * 8, map.minimapSprite.GetModuleWidth(0));
	}

	@Test
	public void theCameraFollowsThePlayerInsideTheMap() {
		MyRole player = new MyRole(0, 5000001, 1, "me");
		MyCanvas.player = player;
		player.worldPosition.set(480, 320);
		map.addSortedGameObject(player);
		map.updateObject(player);
		// The camera centres the player on an 800 x 480 view: 480 - 400 = 80 and 320 - 240 = 80.
		assertEquals(80, map.camX);
		assertEquals(80, map.camY);
		// World x 480 is 30 cells, which is 240 minimap px at zoom 8, minus half the minimap
		// width.
		assertEquals(480 / 2 - GameMap.MINI_MAP_SIZE_X / 2, map.miniCamX);

		player.worldPosition.set(20, 30);
		map.updateMapObjectASprite(10, true);
		// Near the origin, centring would give negative values, so the camera is clamped to 0.
		assertEquals(0, map.camX);
		assertEquals(0, map.camY);

		player.worldPosition.set(950, 630);
		map.updateObject(player);
		// Near the far corner, the camera is clamped to the map size minus the view: 960 - 800 and
		// 640 - 480.
		assertEquals(960 - 800, map.camX);
		assertEquals(640 - 480, map.camY);

		// Screen (0, 0) shows world (160, 160): world (165, 170) is in a water cell (tile frame 2), world
		// (700, 300) in a grass cell (frame 0) of the 16 px tile strip.
		Image screen = Image.createImage(800, 480, false);
		map.paint(screen.getGraphics());
		Image tiles = GameImage.createMapGameImageFalse("map/tiles16").image;
		// Screen (5, 10) is world (165, 170), which is offset (5, 10) inside water cell (10, 10),
		// so the pixel comes from frame 2 at strip x 32 + 5.
		assertEquals(tiles.mBitmap.getPixel(2 * 16 + 5, 10), screen.mBitmap.getPixel(5, 10));
		// Screen (540, 140) is world (700, 300): 700 mod 16 = 12 and 300 mod 16 = 12, so the pixel
		// is (12, 12) of grass frame 0.
		assertEquals(tiles.mBitmap.getPixel(12, 12), screen.mBitmap.getPixel(540, 140));
	}

	@Test
	public void drawListStaysSortedByY() {
		GameObject a = new GameObject();
		GameObject b = new GameObject();
		a.worldPosition.set(10, 300);
		b.worldPosition.set(10, 200);
		map.addSortedGameObject(a);
		map.addSortedGameObject(b);
		// b has the smaller y, so it is drawn first.
		assertEquals(b, GameMap.drawList.elementAt(0));
		b.worldPosition.set(10, 400);
		// updateObject re-sorts the moved object without adding it a second time, so the size
		// stays 2.
		map.updateObject(b);
		assertEquals(a, GameMap.drawList.elementAt(0));
		assertEquals(2, GameMap.drawList.size());
	}
}
