package server;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A stand-in for the game's server, which is not rebuilt here: it listens on 127.0.0.1, speaks the
 * client's framing (2-byte header, 2-byte body size, 1 flags byte, body; big-endian; strings as a
 * 2-byte length and UTF-8), answers each request with the packets its reply file lists for that
 * request header (format in ReplyFile), keeps the requests it received, and can push any packet.
 * Alone: java -cp target/classes server.GameServer [port [replyFile]] (24894,
 * stubs/server/default.replies); each line typed on its input is pushed to the clients.
 */
public class GameServer {
	private final int port;
	private final String replyFile;
	private ReplyFile replies;
	private ServerSocket server;
	private final List<Socket> clients = new CopyOnWriteArrayList<Socket>();
	private final List<Request> received = new ArrayList<Request>();
	private final List<Request> untaken = new ArrayList<Request>();

	/** port 0 takes any free port; replyFile is a path from the project root. */
	public GameServer(int port, String replyFile) {
		this.port = port;
		this.replyFile = replyFile;
	}

	/** Reads the reply file, binds 127.0.0.1 and accepts clients on its own thread. */
	public void start() {
		try {
			replies = new ReplyFile(replyFile);
			server = new ServerSocket();
			server.setReuseAddress(true);
			server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		Thread t = new Thread(new Runnable() {
			public void run() {
				accept();
			}
		}, "GameServer");
		t.setDaemon(true);
		t.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	private void accept() {
		while (!server.isClosed()) {
			final Socket s;
			try {
				s = server.accept();
				s.setTcpNoDelay(true);
			} catch (IOException e) {
				return;
			}
			clients.add(s);
			System.out.println("server: client connected");
			Thread t = new Thread(new Runnable() {
				public void run() {
					serve(s);
				}
			}, "GameServer-client");
			t.setDaemon(true);
			t.start();
		}
	}

	/** Reads the client's requests and answers each from the reply file. */
	private void serve(Socket s) {
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			while (true) {
				int header = in.readUnsignedShort();
				byte[] body = new byte[in.readUnsignedShort()];
				in.readByte();
				in.readFully(body);
				Request r = replies.parse(header, body);
				System.out.println("server: <- " + r);
				synchronized (this) {
					received.add(r);
					untaken.add(r);
					notifyAll();
				}
				for (List<String> packet : replies.replies(header)) {
					try {
						send(s, ReplyFile.encode(packet, r, false), packet);
					} catch (RuntimeException e) {
						System.out.println("server: cannot answer " + r + " with " + packet + ": " + e.getMessage());
					}
				}
			}
		} catch (EOFException e) {
			// the client closed
		} catch (IOException e) {
			// closed
		}
		clients.remove(s);
		close(s);
		System.out.println("server: client gone");
	}

	private void send(Socket s, byte[] frame, List<String> packet) {
		try {
			synchronized (s) {
				OutputStream out = s.getOutputStream();
				out.write(frame);
				out.flush();
			}
			System.out.println("server: -> " + String.join(" ", packet));
		} catch (IOException e) {
			clients.remove(s);
			close(s);
		}
	}

	/** Sends packet `HEADER TYPE:VALUE ...` (a reply line's packet part, without $N) to every client. */
	public void push(String line) {
		List<String> packet = ReplyFile.tokens(line);
		byte[] frame = ReplyFile.encode(packet, null, false);
		for (Socket s : clients) {
			send(s, frame, packet);
		}
	}

	/** The first request with this header not yet taken by an earlier call, or null after timeoutMs. */
	public synchronized Request waitForRequest(int header, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			for (int i = 0; i < untaken.size(); i++) {
				if (untaken.get(i).header == header) {
					return untaken.remove(i);
				}
			}
			long left = end - System.currentTimeMillis();
			if (left <= 0) {
				return null;
			}
			try {
				wait(left);
			} catch (InterruptedException e) {
				return null;
			}
		}
	}

	/** Every request received so far, in order. */
	public synchronized List<Request> requests() {
		return new ArrayList<Request>(received);
	}

	/** Closes the listening socket and every client connection. */
	public void stop() {
		try {
			if (server != null) {
				server.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (Socket s : clients) {
			close(s);
		}
		clients.clear();
	}

	private static void close(Socket s) {
		try {
			s.close();
		} catch (IOException e) {
			// already closed
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 24894;
		String file = args.length > 1 ? args[1] : "stubs/server/default.replies";
		GameServer g = new GameServer(port, file);
		g.start();
		System.out.println("server: listening on 127.0.0.1:" + g.getPort() + " with " + file
				+ "; type a packet (HEADER TYPE:VALUE ...) to push it");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			if (ReplyFile.tokens(line).isEmpty()) {
				continue;
			}
			try {
				g.push(line);
			} catch (RuntimeException e) {
				System.out.println("server: cannot push: " + e.getMessage());
			}
		}
		// Without an input (e.g. started in the background) it keeps serving until killed.
		while (true) {
			try {
				Thread.sleep(Long.MAX_VALUE);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
