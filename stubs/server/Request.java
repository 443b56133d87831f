package server;

import java.util.List;

/**
 * One request the game server stand-in received: its header and its fields (Byte, Short, Integer,
 * String) read with the types the reply file declares for that header.
 */
public class Request {
	public final int header;
	public final List<Object> fields;

	public Request(int header, List<Object> fields) {
		this.header = header;
		this.fields = fields;
	}

	public String toString() {
		return header + " " + fields;
	}
}
