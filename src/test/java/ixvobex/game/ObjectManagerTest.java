/*
 * Drives ObjectManager with packets built by packet(), then checks its lookups, positions and
 * GameMap.drawList. One test adds a monster from 2024, moves it by 2029 across two update calls
 * and removes it by 2026. The other loads map 1, then adds a portal to map 2 and removes it again.
 * The singleton carries objects from one test to the next, so setUp and tearDown free them and
 * destroy the map. BagTest reuses packet to frame its bodies.
 */
package ixvobex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import com.jalrofen.sking.graphics.GameMap;
import com.jalrofen.sking.graphics.GameObject;
import com.jalrofen.sking.network.SinglePacket;
import com.jalrofen.sking.util.CircleQueue;
import com.jalrofen.sking.util.Fx32;
import com.syvavan.aszj.GameActivity;
import com.syvavan.aszj.GameTestRunner;
import com.syvavan.aszj.Global;

import ixvobex.MyCanvas;

/**
 * ObjectManager adds, moves and removes objects from packet fields, and creates the NPCs a map
 * file places.
 */
@RunWith(GameTestRunner.class)
public class ObjectManagerTest {
	private final ObjectManager om = ObjectManager.getInstance();

	@Before
	public void setUp() {
		Global.gGameActivity = Robolectric.buildActivity(GameActivity.class).get();
		MyCanvas.player = new MyRole(0, 5000001, 1, "me");
		om.freeGameObjects();
		GameMap.getInstance().destroy();
	}

	@After
	public void tearDown() {
		om.freeGameObjects();
		GameMap.getInstance().destroy();
		MyCanvas.player = null;
	}

	/** A received packet: the framing of CircleQueue (header, body size, flags) around body. */
	static SinglePacket packet(int header, byte[] body) {
		// A fresh queue, for callers that need not check what the handler left unread.
		return packet(new CircleQueue(), header, body);
	}

	/** The same, queued in q, whose count tells what the handler left unread. */
	static SinglePacket packet(CircleQueue q, int header, byte[] body) {
		q.pushShort(header);
		q.pushShort(body.length);
		q.push((byte) 0);
		for (byte b : body) {
			q.push(b);
		}
		SinglePacket p = new SinglePacket();
		p.initialize(q);
		// After readHeader the framing is consumed, so the handler's first read is the body's
		// first byte.
		p.readHeader();
		return p;
	}

	@Test
	public void addsMovesAndRemovesAnObjectFromPackets() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(bytes);
		d.writeByte(1);
		d.writeByte(2);
		d.writeInt(2000001);
		d.writeUTF("灰狼");
		// x 100 and y 120, as asserted below; the level and hp come from the byte 3 and the int 40
		// that follow.
		d.writeShort(100);
		d.writeShort(120);
		d.writeShort(1);
		d.writeByte(3);
		d.writeByte(2);
		d.writeInt(40);
		d.writeInt(50);
		om.onUpdateObject(packet(2024, bytes.toByteArray()));

		GameObject o = om.findObjectById(2000001);
		assertTrue(o instanceof Monster);
		assertEquals("灰狼", o.name);
		assertEquals(100, o.worldPosition.x.intValue());
		assertEquals(120, o.worldPosition.y.intValue());
		assertEquals(3, o.getLevel());
		assertEquals(40, o.getHp());
		assertTrue(GameMap.drawList.contains(o));

		bytes.reset();
		d.writeInt(2000001);
		d.writeShort(200);
		d.writeShort(120);
		// Target (200, 120) at speed 100: half a second moves x from 100 to 150, and a further
		// full second would reach 250 but stops at the target, 200.
		d.writeShort(100);
		om.onMonsterMove(packet(2029, bytes.toByteArray()));
		om.update(Fx32.ONE / 2);
		assertEquals(150, o.worldPosition.x.intValue());
		om.update(Fx32.ONE);
		assertEquals(200, o.worldPosition.x.intValue());
		assertEquals(120, o.worldPosition.y.intValue());

		bytes.reset();
		// 2026 body: a byte 1, then the id to remove; removal also takes the object off drawList.
		d.writeByte(1);
		d.writeInt(2000001);
		om.onUpdateSceneObject(packet(2026, bytes.toByteArray()));
		assertNull(om.findObjectById(2000001));
		assertFalse(GameMap.drawList.contains(o));
	}

	@Test
	public void createsTheMapNpcsAndPortals() {
		GameMap.getInstance().loadMap(1, 1);
		om.generatePortal(6000001, 2, (short) 880, (short) 320, "去往森林");
		om.updateObjectsInView();

		GameObject npc = om.findObjectByName("村长");
		assertTrue(npc instanceof NPC);
		assertEquals(3000001, npc.id);
		assertEquals(400, npc.worldPosition.x.intValue());
		// checkMap(2) finds the portal leading to map 2; no portal leads to map 3.
		assertEquals(880, om.checkMap(2).worldPosition.x.intValue());
		assertNull(om.checkMap(3));

		// changePortal with a first argument of 0 removes portal 6000001, so map 2 has no portal
		// afterwards.
		om.changePortal((byte) 0, 6000001, 2, (short) 880, (short) 320, "");
		assertNull(om.checkMap(2));
	}
}
