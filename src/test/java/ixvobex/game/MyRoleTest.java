package ixvobex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import com.jalrofen.sking.graphics.GameMap;
import com.jalrofen.sking.util.Const;
import com.jalrofen.sking.util.Fx32;
import com.syvavan.aszj.GameActivity;
import com.syvavan.aszj.GameTestRunner;
import com.syvavan.aszj.Global;

import ixvobex.MyCanvas;

/**
 * The player walks towards a tapped point, the camera following, and stops in front of a blocked
 * cell. map/1.map has a wall of blocked cells at column 40 (x 640..655) in rows 12..19 and 21..28.
 */
@RunWith(GameTestRunner.class)
public class MyRoleTest {
	private MyRole player;
	private GameMap map;

	@Before
	public void setUp() {
		Global.gGameActivity = Robolectric.buildActivity(GameActivity.class).get();
		player = new MyRole(0, 5000001, 1, "me");
		MyCanvas.player = player;
		player.initialize("me", 1, 480, 300, 2, 100, 50, 100, 50);
		player.setState(1);
		map = GameMap.getInstance();
		map.loadMap(1, 1);
		map.addSortedGameObject(player);
		map.updateCamera(480, 300);
	}

	@After
	public void tearDown() {
		ObjectManager.getInstance().freeGameObjects();
		map.destroy();
		MyCanvas.player = null;
	}

	private void tap(int screenX, int screenY) {
		player.updateKeyPress(0, 0, Const.FLAG_POINTER_PRESSED | screenX, Const.FLAG_POINTER_PRESSED | screenY, 12);
	}

	private void run(int frames) {
		for (int i = 0; i < frames; i++) {
			player.updateKeyPress(0, 0, -1, -1, 12);
			player.update(12);
		}
	}

	@Test
	public void walksToTheTappedPointAndTheCameraFollows() {
		// Camera (80, 60): the screen point (400, 100) is the world point (480, 160).
		assertEquals(60, map.camY);
		tap(400, 100);
		assertEquals(Role.STATE_WALK, player.getState());
		run(2);
		assertTrue(player.worldPosition.y.intValue() < 300);
		run(100);
		assertEquals(480, player.worldPosition.x.intValue());
		assertEquals(160, player.worldPosition.y.intValue());
		assertEquals(Role.STATE_STAND, player.getState());
		assertEquals(0, map.camY);
	}

	@Test
	public void stopsInFrontOfABlockedCell() {
		// The world point (800, 300) lies past the wall at x 640.
		tap(720, 240);
		run(400);
		int x = player.worldPosition.x.intValue();
		assertEquals(Role.STATE_STAND, player.getState());
		assertTrue("stopped before the wall: " + x, x < 640 && x > 630);
		assertEquals(300, player.worldPosition.y.intValue());
	}

	@Test
	public void joystickKeyWalksThatWayAndReleasingStops() {
		player.moveSpeedNorm = 100;
		// A quarter second per frame: 25 pixels at 100 pixels per second.
		for (int i = 0; i < 8; i++) {
			player.updateKeyPress(4, 4, -1, -1, Fx32.ONE / 4);
			player.update(Fx32.ONE / 4);
		}
		assertEquals(480 - 200, player.worldPosition.x.intValue());
		player.updateKeyPress(0, 0, -1, -1, Fx32.ONE / 4);
		player.update(Fx32.ONE / 4);
		assertEquals(Role.STATE_STAND, player.getState());
		assertEquals(280, player.worldPosition.x.intValue());
	}
}
