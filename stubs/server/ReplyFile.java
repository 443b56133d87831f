package server;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the reply file of the game server stand-in, and turns packet lines into bytes.
 *
 * Format: plain text, one entry a line. Blank lines and everything from a '#' that starts a token
 * are skipped. Tokens are separated by spaces; a double-quoted part of a token may hold spaces
 * (str:"two words").
 *   request REQ [TYPE ...]      the field types of request header REQ, in order (b s i str); the
 *                               stand-in reads each request with them
 *   reply REQ HEADER [TYPE:VALUE ...]
 *                               when request REQ arrives, send packet HEADER with these fields;
 *                               several reply lines for one REQ send several packets in file order
 * Types: b byte, s short, i int (decimal, or 0x hex), str a 2-byte length and UTF-8 (str:"" is
 * empty). A VALUE $N puts the request's Nth field (from 1) there instead.
 * The packet part `HEADER TYPE:VALUE ...` is also what GameServer.push takes.
 */
public class ReplyFile {
	private final Map<Integer, String[]> requestTypes = new HashMap<Integer, String[]>();
	private final Map<Integer, List<List<String>>> replies = new HashMap<Integer, List<List<String>>>();

	public ReplyFile(String path) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8));
		try {
			String line;
			int n = 0;
			while ((line = in.readLine()) != null) {
				n++;
				List<String> t = tokens(line);
				if (t.isEmpty()) {
					continue;
				}
				try {
					String kind = t.get(0);
					int req = Integer.decode(t.get(1));
					if (kind.equals("request")) {
						requestTypes.put(req, t.subList(2, t.size()).toArray(new String[0]));
					} else if (kind.equals("reply") && t.size() > 2) {
						List<List<String>> list = replies.get(req);
						if (list == null) {
							list = new ArrayList<List<String>>();
							replies.put(req, list);
						}
						List<String> packet = new ArrayList<String>(t.subList(2, t.size()));
						encode(packet, null, true);
						list.add(packet);
					} else {
						throw new IllegalArgumentException("unknown entry");
					}
				} catch (RuntimeException e) {
					throw new IOException(path + ":" + n + ": " + e.getMessage() + ": " + line);
				}
			}
		} finally {
			in.close();
		}
	}

	/** The packet lines, as tokens, that answer request header req (empty when none). */
	public List<List<String>> replies(int req) {
		List<List<String>> list = replies.get(req);
		return list == null ? new ArrayList<List<String>>() : list;
	}

	/** Reads a request body with the types declared for its header; undeclared: no fields. */
	public Request parse(int header, byte[] body) {
		List<Object> fields = new ArrayList<Object>();
		String[] types = requestTypes.get(header);
		if (types == null) {
			System.out.println("server: request " + header + " is not declared, " + body.length + " bytes skipped");
			return new Request(header, fields);
		}
		ByteBuffer b = ByteBuffer.wrap(body);
		try {
			for (String type : types) {
				if (type.equals("b")) {
					fields.add(b.get());
				} else if (type.equals("s")) {
					fields.add(b.getShort());
				} else if (type.equals("i")) {
					fields.add(b.getInt());
				} else if (type.equals("str")) {
					byte[] s = new byte[b.getShort() & 0xffff];
					b.get(s);
					fields.add(new String(s, StandardCharsets.UTF_8));
				} else {
					throw new IllegalArgumentException("unknown type " + type);
				}
			}
		} catch (BufferUnderflowException e) {
			System.out.println("server: request " + header + " is shorter than declared");
		}
		if (b.hasRemaining()) {
			System.out.println("server: request " + header + " has " + b.remaining() + " bytes more than declared");
		}
		return new Request(header, fields);
	}

	/** Splits a line into tokens; a token starting with '#' ends the line. */
	public static List<String> tokens(String line) {
		List<String> t = new ArrayList<String>();
		StringBuilder cur = null;
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (cur == null) {
				if (Character.isWhitespace(c)) {
					continue;
				}
				if (c == '#') {
					break;
				}
				cur = new StringBuilder();
			}
			if (c == '"') {
				quoted = !quoted;
			} else if (!quoted && Character.isWhitespace(c)) {
				t.add(cur.toString());
				cur = null;
				continue;
			}
			cur.append(c);
		}
		if (cur != null) {
			t.add(cur.toString());
		}
		return t;
	}

	/**
	 * The framed bytes of packet `HEADER TYPE:VALUE ...`: 2-byte header, 2-byte body size, flags 0,
	 * body; big-endian. $N values come from req. With check set, $N is only checked for form.
	 */
	public static byte[] encode(List<String> packet, Request req, boolean check) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		int header = Integer.decode(packet.get(0));
		for (int k = 1; k < packet.size(); k++) {
			String f = packet.get(k);
			int colon = f.indexOf(':');
			if (colon < 0) {
				throw new IllegalArgumentException("field without type: " + f);
			}
			String type = f.substring(0, colon);
			String text = f.substring(colon + 1);
			Object value = text;
			if (text.startsWith("$")) {
				int n = Integer.parseInt(text.substring(1));
				if (check) {
					value = type.equals("str") ? "" : 0;
				} else if (req == null || n < 1 || n > req.fields.size()) {
					throw new IllegalArgumentException("no request field " + text);
				} else {
					value = req.fields.get(n - 1);
				}
			} else if (text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
				value = text.substring(1, text.length() - 1);
			}
			if (type.equals("str")) {
				byte[] s = String.valueOf(value).getBytes(StandardCharsets.UTF_8);
				put(body, s.length, 2);
				body.write(s, 0, s.length);
			} else {
				long v = value instanceof Number ? ((Number) value).longValue() : Long.decode((String) value);
				if (type.equals("b")) {
					put(body, v, 1);
				} else if (type.equals("s")) {
					put(body, v, 2);
				} else if (type.equals("i")) {
					put(body, v, 4);
				} else {
					throw new IllegalArgumentException("unknown type " + type);
				}
			}
		}
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		put(frame, header, 2);
		put(frame, body.size(), 2);
		frame.write(0);
		byte[] b = body.toByteArray();
		frame.write(b, 0, b.length);
		return frame.toByteArray();
	}

	private static void put(ByteArrayOutputStream out, long v, int bytes) {
		for (int i = bytes - 1; i >= 0; i--) {
			out.write((int) (v >> (8 * i)) & 0xff);
		}
	}
}
