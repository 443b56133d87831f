package com.jalrofen.sking.network;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Builds one outgoing request: writeHeader, the fields in order, then flush hands the framed
 * bytes (2-byte header, 2-byte body size, flags byte 0, body; big-endian) to the socket.
 */
public class DataStream {
	private int header;
	private final ByteArrayOutputStream body = new ByteArrayOutputStream();

	public void writeHeader(int header) {
		this.header = header;
	}

	public void writeByte(int v) {
		body.write(v & 0xff);
	}

	public void writeShort(int v) {
		body.write((v >> 8) & 0xff);
		body.write(v & 0xff);
	}

	public void writeInt(int v) {
		body.write((v >> 24) & 0xff);
		body.write((v >> 16) & 0xff);
		body.write((v >> 8) & 0xff);
		body.write(v & 0xff);
	}

	/** A 2-byte length, then the UTF-8 bytes; null is written as an empty string. */
	public void writeString(String s) {
		byte[] b = (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
		writeShort(b.length);
		body.write(b, 0, b.length);
	}

	/**
	 * Queues the request on the socket; it is sent by the socket's next flushRequestData. Without
	 * a socket the request is dropped.
	 */
	public void flush(ThreadSocket socket) {
		byte[] data = body.toByteArray();
		byte[] frame = new byte[data.length + 5];
		frame[0] = (byte) (header >> 8);
		frame[1] = (byte) header;
		frame[2] = (byte) (data.length >> 8);
		frame[3] = (byte) data.length;
		frame[4] = 0;
		System.arraycopy(data, 0, frame, 5, data.length);
		if (socket == null) {
			System.out.println("警告：没有连接，丢弃请求：" + header);
			return;
		}
		socket.addRequest(frame);
	}
}
