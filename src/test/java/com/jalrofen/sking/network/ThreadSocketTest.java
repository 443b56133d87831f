/*
 * Runs ThreadSocket against the stub GameServer or a raw loopback ServerSocket and reads what
 * arrives in its receive queue. waitFor polls a condition for up to 3 s, and next waits for a
 * finished packet and reads its header. tearDown stops whichever socket and server a test started.
 */
package com.jalrofen.sking.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import server.GameServer;
import server.ReplyFile;

/**
 * Packets reach the receive queue whole and in order, however TCP splits them; a refused or lost
 * connection reaches the queue as packet 15 with login state 0.
 */
@RunWith(com.syvavan.aszj.GameTestRunner.class)
public class ThreadSocketTest {
	private ThreadSocket socket;
	private GameServer server;

	@After
	public void tearDown() {
		if (socket != null) {
			socket.stop();
		}
		if (server != null) {
			server.stop();
		}
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The condition is polled every 10 ms until 3000 ms have passed. The assert checks it once
		// more, so a condition that turns true right at the deadline still passes.
		long end = System.currentTimeMillis() + 3000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	private Packet next() throws InterruptedException {
		waitFor(() -> socket.receiveQueue.isCurrentPacketFinished());
		SinglePacket p = new SinglePacket();
		p.initialize(socket.receiveQueue);
		p.readHeader();
		return p;
	}

	/**
	 * Header 2019 followed by typed fields, which assertFields reads in the same order. 40000 is
	 * above 32767, so it must be read back as an unsigned short.
	 */
	private static final String PACKET = "2019 i:-5 s:-300 s:40000 b:7 str:\"名字 x\"";

	private static void assertFields(Packet p) {
		assertEquals(2019, p.getHeader());
		assertEquals(-5, p.readInt());
		assertEquals(-300, p.readShort());
		assertEquals(40000, p.readUnsignedShort());
		assertEquals(7, p.readByte());
		assertEquals("名字 x", p.readString());
		p.discard();
	}

	@Test
	public void pushedPacketComesOutWhole() throws Exception {
		server = new GameServer(0, "stubs/server/default.replies");
		server.start();
		// ThreadSocket connects to whatever port server.getPort() reports.
		socket = new ThreadSocket("127.0.0.1", server.getPort(), 2, null);
		socket.start();
		waitFor(() -> socket.isReady());
		// A request the server has received (one it has no reply for) shows that it knows the client.
		DataStream move = new DataStream();
		move.writeHeader(2020);
		move.writeInt(1);
		move.writeShort(2);
		move.writeShort(3);
		// flush puts the packet on the socket and flushRequestData sends it. Waiting for the
		// server to see 2020 before pushing means the push has a client to go to.
		move.flush(socket);
		socket.flushRequestData();
		assertTrue(server.waitForRequest(2020, 3000) != null);
		server.push(PACKET);
		assertFields(next());
		// Exactly one packet was pushed, so nothing must remain after it is read.
		assertTrue(socket.receiveQueue.isEmpty());
	}

	@Test
	public void packetSplitAcrossReadsComesOutWhole() throws Exception {
		try (ServerSocket ss = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			socket = new ThreadSocket("127.0.0.1", ss.getLocalPort(), 2, null);
			socket.start();
			try (Socket s = ss.accept()) {
				byte[] frame = ReplyFile.encode(ReplyFile.tokens(PACKET), null, false);
				OutputStream out = s.getOutputStream();
				// The frame goes out in four writes: bytes 0 to 3, 3 to 12, 12 to length - 2, and
				// the last 2. Before each write no finished packet may be in the queue, and the 50
				// ms sleep lets the reader take each piece on its own.
				int[] cuts = { 0, 3, 12, frame.length - 2, frame.length };
				for (int i = 0; i + 1 < cuts.length; i++) {
					assertFalse(socket.receiveQueue.isCurrentPacketFinished());
					out.write(frame, cuts[i], cuts[i + 1] - cuts[i]);
					out.flush();
					Thread.sleep(50);
				}
				assertFields(next());
			}
		}
	}

	private void assertConnectionFailed() throws InterruptedException {
		Packet p = next();
		assertEquals(15, p.getHeader());
		// The short before the login state byte is skipped unchecked.
		p.readShort();
		assertEquals(0, p.readByte());
		assertFalse(socket.isReady());
	}

	@Test
	public void refusedOrLostConnectionQueuesLoginState0() throws Exception {
		int port;
		// Closing the ServerSocket here frees the port, so the later connection to it is refused.
		try (ServerSocket ss = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			port = ss.getLocalPort();
		}
		socket = new ThreadSocket("127.0.0.1", port, 2, null);
		socket.start();
		assertConnectionFailed();

		try (ServerSocket ss = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			socket = new ThreadSocket("127.0.0.1", ss.getLocalPort(), 2, null);
			socket.start();
			try (Socket s = ss.accept()) {
				// The server goes away in the middle of the second packet.
				s.getOutputStream().write(ReplyFile.encode(ReplyFile.tokens("2019 i:1"), null, false));
				// Only the first 7 bytes of the second frame are sent before the socket closes.
				// The whole first packet and the cut one still arrive, with headers 2019 and 2020,
				// followed by the failure packet 15.
				s.getOutputStream().write(ReplyFile.encode(ReplyFile.tokens("2020 i:1 i:2"), null, false), 0, 7);
			}
		}
		Packet whole = next();
		assertEquals(2019, whole.getHeader());
		whole.discard();
		Packet cut = next();
		assertEquals(2020, cut.getHeader());
		cut.discard();
		assertConnectionFailed();
	}
}
