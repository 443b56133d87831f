/*
 * Starts a GameServer, connects a ThreadSocket to it and sends two requests through RequestMaker.
 * It then checks that the server decoded each request with its fields in the order they were
 * passed. The latch is counted down by the socket's observer, so nothing is sent before the
 * connection is up.
 */
package ixvobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.jalrofen.sking.network.ThreadSocket;

import server.GameServer;
import server.Request;

/**
 * Requests built by RequestMaker reach the game server stand-in with their fields in order.
 */
@RunWith(com.syvavan.aszj.GameTestRunner.class)
public class RequestMakerTest {
	private GameServer server;

	@After
	public void tearDown() {
		// The socket may still be null if the test failed before assigning it. Clearing the static
		// field keeps it from reaching later tests.
		if (MyCanvas.socket != null) {
			MyCanvas.socket.stop();
			MyCanvas.socket = null;
		}
		server.stop();
	}

	@Test
	public void requestsReachServerInOrder() throws Exception {
		// Port 0 lets the system pick a free port, which getPort then reports.
		server = new GameServer(0, "stubs/server/default.replies");
		server.start();
		final CountDownLatch ready = new CountDownLatch(1);
		MyCanvas.socket = new ThreadSocket("127.0.0.1", server.getPort(), 2, o -> ready.countDown());
		MyCanvas.socket.start();
		assertTrue("observer told when connected", ready.await(3, TimeUnit.SECONDS));
		assertTrue(MyCanvas.socket.isReady());

		RequestMaker.sendAccountLogin(3, "玩家 one", "secret");
		RequestMaker.sendPickBoxItem(70000, -2, (byte) 5);
		// Sends out the queued requests before the test waits on the server.
		MyCanvas.socket.flushRequestData();

		Request login = server.waitForRequest(Def.CL_ACCOUNT_LOGIN_MSG, 3000);
		assertEquals(Arrays.asList((Object) 3, "玩家 one", "secret"), login.fields);
		Request pick = server.waitForRequest(Def.CG_PICK_BOX_ITEM, 3000);
		assertEquals(Arrays.asList((Object) 70000, -2, (byte) 5), pick.fields);
		// Exactly two requests arrived, so nothing extra was sent.
		assertEquals(2, server.requests().size());
	}
}
