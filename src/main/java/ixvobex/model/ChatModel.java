package ixvobex.model;

import com.jalrofen.sking.network.Packet;

/**
 * The chat messages received from the server (packets 2032 and 2050).
 */
public class ChatModel extends AbstractModel {

	public ChatModel() {
	}

	@Override
	public boolean handle(Packet p) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Drops every stored chat message.
	 */
	public void rmvAllMsg() {
		throw new UnsupportedOperationException("not written yet");
	}
}
