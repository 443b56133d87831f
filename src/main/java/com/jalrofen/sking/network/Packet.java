package com.jalrofen.sking.network;

import com.jalrofen.sking.util.CircleQueue;

/**
 * One received packet, read field by field straight from the receive queue. Framing: 2-byte
 * header, 2-byte body size, 1 flags byte, then the body; big-endian; strings as a 2-byte length
 * and UTF-8 bytes.
 */
public abstract class Packet {
	protected CircleQueue queue;
	protected short header;
	protected int bodySize;
	protected byte flags;
	/** Pop count of the queue at the first header byte, or -1 before readHeader. */
	protected int popStart = -1;

	/**
	 * Reads the 5 framing bytes. The caller has checked that the whole packet is queued.
	 */
	public void readHeader() {
		popStart = queue.getPopCount();
		header = queue.popShort();
		bodySize = queue.popShort() & 0xffff;
		flags = queue.pop();
	}

	public short getHeader() {
		return header;
	}

	/** The body size in bytes, without the 5 framing bytes. */
	public int getPacketSize() {
		return bodySize;
	}

	public byte readByte() {
		return queue.pop();
	}

	public short readShort() {
		return queue.popShort();
	}

	public int readUnsignedShort() {
		return queue.popShort() & 0xffff;
	}

	public int readInt() {
		return queue.popInt();
	}

	public String readString() {
		return queue.popString(new int[1]);
	}

	/**
	 * Drops the body bytes a handler left unread. A second call, or a call after the handler read
	 * the whole body, does nothing.
	 */
	public void discard() {
		if (queue == null || popStart == -1) {
			return;
		}
		int whole = bodySize + 5;
		int read = queue.getPopCount() - popStart;
		if (read < whole) {
			queue.discard(popStart, whole);
		} else if (read > whole) {
			System.out.println("警告：数据包读取越界：" + header + " " + read + "/" + whole);
		}
		popStart = -1;
	}
}
