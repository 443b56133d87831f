package com.jalrofen.sking.network;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Vector;

import com.jalrofen.sking.util.CircleQueue;
import com.jalrofen.sking.util.Observer;

/**
 * The TCP connection to the game server. Its own thread connects, tells the observer once the
 * connection is ready, then pushes every received byte into receiveQueue. Requests queued by
 * DataStream.flush are written by flushRequestData on the caller's thread.
 */
public class ThreadSocket implements Runnable {
	/** Bytes sent and received since the program started. */
	public static int totalByte = 0;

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
		InputStream input;
		try {
			Socket s = new Socket();
			s.connect(new InetSocketAddress(ip, port), timeout * 1000);
			s.setTcpNoDelay(true);
			synchronized (this) {
				if (!running) {
					s.close();
					return;
				}
				socket = s;
				output = s.getOutputStream();
			}
			input = new FilterInputStream(s.getInputStream()) {
				public int read() throws IOException {
					int b = super.read();
					if (b != -1) {
						totalByte++;
					}
					return b;
				}
			};
		} catch (IOException e) {
			System.out.println("连接服务器失败：" + ip + ":" + port + " " + e);
			running = false;
			return;
		}
		ready = true;
		if (observer != null) {
			observer.update(this);
		}
		try {
			while (running) {
				receiveQueue.read(input);
				if (!running) {
					break;
				}
				if (receiveQueue.isFull()) {
					// The game thread has not popped yet; wait for room.
					Thread.sleep(10);
				} else {
					// read() returned without a full queue: the server closed the connection.
					System.out.println("服务器断开连接");
					break;
				}
			}
		} catch (InterruptedException e) {
			// stopped
		}
		ready = false;
	}

	/** True once connected and until stopped or disconnected. */
	public boolean isReady() {
		return ready;
	}

	void addRequest(byte[] frame) {
		requests.addElement(frame);
	}

	/**
	 * Writes every queued request to the server.
	 */
	public void flushRequestData() {
		OutputStream out = output;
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
			try {
				s.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (thread != null) {
			thread.interrupt();
		}
	}
}
