/*
 * Feeds hand-built bag packets to MyCanvas.handle and checks what Bag and Equipment hold
 * afterwards. Each body is written field by field through out into bytes. send frames it with
 * ObjectManagerTest.packet, asserts that every body byte was read, and starts a fresh body. Every
 * test first runs fullList, which writes a 2504 list: its potion and horse land in bag slots 0 and
 * 1, and its sword, with one mosaic, lands in equipment slot 3. Later packets then act on those
 * slots.
 */
package ixvobex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.jalrofen.sking.util.CircleQueue;
import com.syvavan.aszj.GameActivity;
import com.syvavan.aszj.GameTestRunner;
import com.syvavan.aszj.Global;

import ixvobex.CtrlManager;
import ixvobex.MyCanvas;

/**
 * The bag packets as MyCanvas receives them: the full list (2504) fills the bag and the
 * equipment, with a worn item's mosaics; 2507/2508 change and empty a bag slot.
 */
@RunWith(GameTestRunner.class)
public class BagTest {
	private ByteArrayOutputStream bytes;
	private DataOutputStream out;

	@Before
	public void setUp() {
		// The activity is only built, not created, and is set as the global one before the canvas
		// singleton is first asked for.
		Global.gGameActivity = org.robolectric.Robolectric.buildActivity(GameActivity.class).get();
		// as on entering the world, before the bag packets arrive
		MyCanvas.getInstance();
		CtrlManager.getInstance().initializeAfterInGameWorld();
		body();
	}

	private void body() {
		bytes = new ByteArrayOutputStream();
		out = new DataOutputStream(bytes);
	}

	/** Frames the body written so far as one packet and lets MyCanvas handle it. */
	private void send(int header) {
		CircleQueue queue = new CircleQueue();
		MyCanvas.getInstance().handle(ObjectManagerTest.packet(queue, header, bytes.toByteArray()));
		// Zero bytes left means the handler read exactly as many bytes as were written; writes
		// that differ in length from the handler's reads make this fail.
		assertEquals("packet read to its end", 0, queue.count());
		body();
	}

	/** The fields every item of 2504 starts with. */
	private void itemHead(int lowId, int typeId, String name, int num, int place, int type) throws IOException {
		out.writeInt(lowId);
		// Second id word: lookups later pass the pair (lowId, 7), as in
		// findGameItemById64(0x0007000C, 7).
		out.writeInt(7);
		out.writeInt(typeId);
		out.writeUTF(name);
		out.writeByte(num);
		out.writeByte(3); // quality
		out.writeByte(place);
		out.writeByte(10); // use level
		out.writeByte(type);
		out.writeByte(0); // binding
		out.writeInt(100); // price
		out.writeByte(1); // profession
		out.writeByte(0); // expire type
		out.writeInt(0);
	}

	private void fullList() throws IOException {
		out.writeByte(20); // bag slots
		// Item count: three itemHead records follow, each with its own extra fields.
		out.writeByte(3);
		itemHead(0x0002000A, 501, "Potion", 5, 0, 2);
		// Place 3 becomes the sword's equipment slot 3, while bag slot 3 stays empty.
		itemHead(0x0001000B, 601, "Sword", 1, 3, 17);
		// Refine level 2 shows as Sword +2 in the detail text.
		out.writeByte(2); // refine
		// Current then maximum durability, shown as 80/100.
		out.writeShort(80);
		out.writeShort(100);
		out.writeByte(0); // equip pos
		// Two holes give mosaicItem a length of 2; the two bytes after it are one colour per hole.
		out.writeByte(2); // holes
		out.writeByte(1);
		out.writeByte(2); // hole colours
		// Each set mask bit is followed by one short, in bit order: maxHP 50, then critRate 1250,
		// which the detail text shows as +12%.
		out.writeInt(0x0001 | 0x2000); // maxHP, critRate
		out.writeShort(50);
		out.writeShort(1250);
		// Only one mosaic for two holes, so mosaicItem[1] stays null.
		out.writeByte(1); // mosaics
		out.writeShort(12);
		out.writeUTF("Ruby");
		out.writeByte(1); // hole
		// The mosaic's own mask: 0x0020 takes the next short, 30, as addPhycialAtk.
		out.writeInt(0x0020); // addPhycialAtk
		out.writeShort(30);
		// Here hitRate's value is a short (150, shown as +1%), but atkSpeed takes a single byte
		// (4).
		out.writeInt(0x10000 | 0x20000); // hitRate, atkSpeed (a byte)
		out.writeShort(150);
		out.writeByte(4);
		itemHead(0x0007000C, 701, "Horse", 1, 1, 7);
		out.writeByte(1); // has rider
		out.writeByte(0); // refine
		out.writeShort(3000);
		out.writeByte(1); // can refine
		// moveSpeed's value is written as one byte, 20.
		out.writeInt(0x100000); // moveSpeed
		out.writeByte(20);
		send(2504);
	}

	@Test
	public void fullListFillsBagAndEquipment() throws IOException {
		fullList();
		Bag bag = Bag.getInstance();
		GameItem potion = bag.getGameItem(0);
		assertEquals("Potion", potion.itemName);
		assertEquals(5, potion.itemNum);
		assertEquals(10, potion.itemImageIndex);
		assertEquals(2, potion.getItemType());
		assertNull(bag.getGameItem(3));
		GameItem horse = bag.getGameItem(1);
		assertEquals("Horse", horse.itemName);
		assertEquals(3000, horse.horsePrepareTime);
		assertEquals(7, horse.getItemType());
		// Found by the id pair written in itemHead, not by slot.
		assertEquals(horse, bag.findGameItemById64(0x0007000C, 7));
		assertEquals(potion, bag.findGameItemByTypeID(501));

		Equipment eq = Equipment.getInstance();
		GameItem sword = eq.getGameItem(3);
		assertEquals("Sword", sword.itemName);
		assertEquals(1, sword.getItemType());
		assertEquals(80, sword.curDurability);
		assertEquals(100, sword.maxDurability);
		assertEquals(sword, eq.getEquipItem(601));
		assertEquals(sword, eq.findEquipItem(0x0001000B, 7));
		assertEquals(2, sword.mosaicItem.length);
		MosaicItem ruby = sword.mosaicItem[0];
		assertEquals("Ruby", ruby.mosaicName);
		assertEquals(1, ruby.mosaicHolePos);
		assertEquals(30, ruby.addPhycialAtk);
		assertEquals(150, ruby.hitRate);
		assertEquals(4, ruby.atkSpeed);
		assertNull(sword.mosaicItem[1]);
	}

	@Test
	public void updateAndDeleteChangeABagSlot() throws IOException {
		fullList();
		// A quick key for type 501 holding count 5, which the 2507 update must keep in step.
		QuickItemKey.quickKey = new QuickItemKey[18];
		QuickItemKey key = new QuickItemKey();
		key.itemTypeId = 501;
		key.itemNum = 5;
		QuickItemKey.quickKey[0] = key;

		// 2507 body: bag slot 0, new count 2.
		out.writeByte(0);
		out.writeByte(2);
		send(2507);
		assertEquals(2, Bag.getInstance().getGameItem(0).itemNum);
		assertEquals(2, key.itemNum);

		// 2508 body: bag slot 1, where the horse was.
		out.writeByte(1);
		send(2508);
		assertNull(Bag.getInstance().getGameItem(1));
		assertNotNull(Bag.getInstance().getGameItem(0));

		// After 2532 with 24, the items already held stay, and slot 23, past the 20 slots that
		// 2504 gave, can then hold an item.
		out.writeByte(24);
		send(2532);
		assertEquals(2, Bag.getInstance().getGameItem(0).itemNum);
		Bag.getInstance().setGameItem(item(23));
		assertNotNull(Bag.getInstance().getGameItem(23));
	}

	@Test
	public void movedItemKeepsItsDetail() throws IOException {
		fullList();
		out.writeByte(17); // from the equipment, slot 3
		out.writeByte(3);
		out.writeByte(1); // to the bag as kind 1, slot 5
		out.writeByte(5);
		out.writeByte(1); // bound
		send(2514);
		assertNull(Equipment.getInstance().getGameItem(3));
		GameItem sword = Bag.getInstance().getGameItem(5);
		// The text is built from what 2504 and 2514 gave: the refine level, the new binding,
		// durability, both attributes, the mosaic with its values, and the empty second hole.
		String text = sword.getDetailText();
		for (String part : new String[] { "Sword +2", "已绑定", "80/100", "HP", "+50", "暴击", "+12%", "Ruby", "物攻", "+30",
				"命中", "+1%", "未镶嵌" }) {
			assertTrue(part + " in " + text, text.contains(part));
		}
		assertTrue(sword.showGameItemDetail().getHeight() > 0);
	}

	/**
	 * A bare item with only its place set; setGameItem stores it at that slot, since the test
	 * reads it back from 23.
	 */
	private static GameItem item(int place) {
		GameItem it = new GameItem();
		it.itemPlace = (byte) place;
		return it;
	}
}
