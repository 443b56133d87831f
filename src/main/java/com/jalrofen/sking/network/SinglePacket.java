package com.jalrofen.sking.network;

import com.jalrofen.sking.util.CircleQueue;

/**
 * The packet object MyCanvas reuses for every received packet: each initialize binds it to the
 * receive queue for the next one.
 */
public class SinglePacket extends Packet {

	public void initialize(CircleQueue queue) {
		this.queue = queue;
		this.header = 0;
		this.bodySize = 0;
		this.flags = 0;
		this.popStart = -1;
	}
}
