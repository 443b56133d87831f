/*
 * Builds two packets by hand in one CircleQueue, reads only part of the first, then checks that
 * the second one still reads whole and that the queue ends up empty.
 */
package com.jalrofen.sking.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.jalrofen.sking.util.CircleQueue;

/**
 * discard() drops what a handler left unread of its packet and nothing of the next one.
 */
public class PacketTest {

	@Test
	public void discardAfterPartlyReadPacketKeepsNextIntact() {
		CircleQueue q = new CircleQueue();
		q.pushShort(100);
		q.pushShort(4 + 2 + 4 + 1);
		q.push((byte) 0x28);
		q.pushInt(1);
		q.pushString("skip");
		q.push((byte) 2);
		q.pushShort(101);
		q.pushShort(2);
		q.push((byte) 0);
		q.pushShort(9);

		assertEquals("the split count from the flags byte", 5, q.getNumSplit());
		SinglePacket p = new SinglePacket();
		p.initialize(q);
		p.readHeader();
		assertEquals(100, p.getHeader());
		assertEquals(1, p.readInt());
		p.discard();
		// A second discard must not eat into the next packet, as the 101 header read below shows.
		p.discard();

		p.initialize(q);
		p.readHeader();
		assertEquals(101, p.getHeader());
		assertEquals(9, p.readShort());
		p.discard();
		// Discarding the fully read second packet leaves nothing in the queue.
		assertTrue(q.isEmpty());
	}
}
