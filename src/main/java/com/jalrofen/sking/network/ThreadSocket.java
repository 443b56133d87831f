package com.jalrofen.sking.network;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Vector;

import com.jalrofen.sking.util.CircleQueue;
import com.jalrofen.sking.util.Observer;

import ixvobex.Def;

/**
 * The TCP connection to the game server. Its own thread connects, tells the observer once the
 * connection is ready, then pushes every received byte into receiveQueue. Requests queued by
 * DataStream.flush are written by flushRequestData on the caller's thread.
 * A refused or lost connection is reported the way the login server reports it: the thread puts a
 * packet LG_RELOGIN_GAME (short result 0, byte loginState 0) into receiveQueue, and the game's
 * packet handler shows "网络连接失败" on its own thread.
 */
public class ThreadSocket implements Runnable {
	/** Bytes sent and received since the program started. */
	public static int totalByte = 0;

	/** The flags byte of a packet made by the client itself, not received. */
	private static final int FLAG_INNER = 0x04;

	public CircleQueue receiveQueue = new CircleQueue();
	private final String ip;
	private final int port;
	/** Connect timeout in seconds. */
	private final int timeout;
	private final Observer observer;
	private final Vector<byte[]> requests = new Vector<byte[]>();
	private Thread thread;
	private Socket socket;
	private OutputStream output;
	private volatile boolean ready;
	private volatile boolean running;
	/** Bytes of the current packet pushed so far, and its whole length once its size is known. */
	private int framePos;
	private int frameLen;

	public ThreadSocket(String ip, int port, int timeout, Observer observer) {
		this.ip = ip;
		this.port = port;
		this.timeout = timeout;
		this.observer = observer;
	}

	public void start() {
		running = true;
		thread = new Thread(this, "ThreadSocket");
		thread.setDaemon(true);
		thread.start();
	}

	public void run() {
		Socket s = new Socket();
		try {
			s.connect(new InetSocketAddress(ip, port), timeout * 1000);
			s.setTcpNoDelay(true);
			synchronized (this) {
				if (running) {
					socket = s;
					output = s.getOutputStream();
				}
			}
		} catch (IOException e) {
			if (running) {
				System.out.println("连接服务器失败：" + ip + ":" + port + " " + e);
			}
		}
		if (socket != s) {
			close(s);
			if (running) {
				reportLost();
			}
			return;
		}
		InputStream input;
		try {
			input = new Counter(new BufferedInputStream(s.getInputStream()));
		} catch (IOException e) {
			input = null;
		}
		if (input != null) {
			ready = true;
			if (observer != null) {
				try {
					observer.update(this);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
			try {
				while (running) {
					receiveQueue.read(input);
					if (!running || !receiveQueue.isFull()) {
						// read() returned without a full queue: the stream ended.
						break;
					}
					// The game thread has not popped yet; wait for room.
					Thread.sleep(10);
				}
			} catch (InterruptedException e) {
				// stopped
			}
		}
		ready = false;
		if (running) {
			System.out.println("服务器断开连接：" + ip + ":" + port);
			close(s);
			reportLost();
		}
	}

	/** Counts received bytes and follows the packet framing; a failed read ends the stream. */
	private class Counter extends FilterInputStream {
		Counter(InputStream in) {
			super(in);
		}

		public int read() {
			int b;
			try {
				b = super.read();
			} catch (IOException e) {
				if (running) {
					System.out.println("读取失败：" + e);
				}
				return -1;
			}
			if (b != -1) {
				totalByte++;
				track(b);
			}
			return b;
		}
	}

	/** Follows one byte through the framing: 2-byte header, 2-byte body size, flags, body. */
	private void track(int b) {
		framePos++;
		if (framePos == 3) {
			frameLen = (b & 0xff) << 8;
		} else if (framePos == 4) {
			frameLen = (frameLen | (b & 0xff)) + 5;
		}
		if (framePos >= 5 && framePos == frameLen) {
			framePos = 0;
		}
	}

	/**
	 * Queues the connection-failed packet. A packet cut off by the loss is first completed with
	 * zero bytes so that the queue stays aligned.
	 */
	private void reportLost() {
		while (framePos != 0 && pushWhenRoom(0)) {
			track(0);
		}
		int[] packet = { Def.LG_RELOGIN_GAME >> 8, Def.LG_RELOGIN_GAME & 0xff, 0, 3, FLAG_INNER, 0, 0, 0 };
		for (int i = 0; i < packet.length; i++) {
			if (!pushWhenRoom(packet[i])) {
				return;
			}
		}
	}

	/** Waits while the queue is full; false when the socket was stopped meanwhile. */
	private boolean pushWhenRoom(int b) {
		while (receiveQueue.isFull()) {
			if (!running) {
				return false;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return false;
			}
		}
		receiveQueue.push((byte) b);
		return true;
	}

	private static void close(Socket s) {
		try {
			s.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** True once connected and until stopped or disconnected. */
	public boolean isReady() {
		return ready;
	}

	void addRequest(byte[] frame) {
		requests.addElement(frame);
	}

	/**
	 * Writes every queued request to the server. A failed write closes the connection, which the
	 * reading thread then reports as lost.
	 */
	public void flushRequestData() {
		Socket s;
		OutputStream out;
		synchronized (this) {
			s = socket;
			out = output;
		}
		if (out == null) {
			return;
		}
		try {
			while (!requests.isEmpty()) {
				byte[] frame = requests.remove(0);
				out.write(frame);
				totalByte += frame.length;
			}
			out.flush();
		} catch (IOException e) {
			System.out.println("发送失败：" + e);
			ready = false;
			close(s);
		}
	}

	/**
	 * Closes the connection and ends the thread. Queued requests are dropped.
	 */
	public void stop() {
		Socket s;
		synchronized (this) {
			running = false;
			ready = false;
			s = socket;
			socket = null;
			output = null;
		}
		requests.removeAllElements();
		if (s != null) {
			close(s);
		}
		if (thread != null) {
			thread.interrupt();
		}
	}
}
