package ixvobex.model;

import com.jalrofen.sking.network.Packet;

import ixvobex.Def;
import ixvobex.MyCanvas;

import java.util.Vector;

/**
 * The chat messages received from the server (packets 2032 and 2050), kept as display lines,
 * the oldest first, at most GameSetting.chatBufferSize of them (0 keeps all). Each new line is
 * also added to the chat line at the bottom of the game screen (MyCanvas.chatLineText).
 *
 * 2032 GC_PLAYER_CHAT: readByte channel, readInt senderId, readString senderName, readString text.
 *   Line: "[<channel name>]<senderName>:<text>", channels 0 world, 1 current map, 2 team,
 *   3 guild, 4 private, 5 system (the system channel has no sender name in the line).
 * 2050 GC_EXAM_PLAYER_ACK: readString text. Line: "[系统]<text>".
 */
public class ChatModel extends AbstractModel {
	private static final String[] CHANNEL_NAMES = { "世界", "当前", "队伍", "帮派", "私聊", "系统" };
	private static final int CHANNEL_SYSTEM = 5;

	/** The chat lines, the oldest first. */
	public final Vector<String> chatLines = new Vector<String>();

	public ChatModel() {
	}

	@Override
	public boolean handle(Packet p) {
		String line;
		switch (p.getHeader()) {
		case Def.GC_PLAYER_CHAT: {
			int channel = p.readByte();
			p.readInt();
			String sender = p.readString();
			String text = p.readString();
			String channelName = channel >= 0 && channel < CHANNEL_NAMES.length ? CHANNEL_NAMES[channel] : "";
			if (channel == CHANNEL_SYSTEM || sender == null || sender.length() == 0) {
				line = "[" + channelName + "]" + text;
			} else {
				line = "[" + channelName + "]" + sender + ":" + text;
			}
			break;
		}
		case Def.GC_EXAM_PLAYER_ACK:
			line = "[" + CHANNEL_NAMES[CHANNEL_SYSTEM] + "]" + p.readString();
			break;
		default:
			return false;
		}
		addLine(line);
		return true;
	}

	private void addLine(String line) {
		int max = MyCanvas.sGameSetting.chatBufferSize;
		while (max > 0 && chatLines.size() >= max) {
			chatLines.removeElementAt(0);
		}
		chatLines.addElement(line);
		if (MyCanvas.chatLineText != null) {
			MyCanvas.chatLineText.addStringForChart(line);
		}
		notifyObservers();
	}

	/**
	 * Drops every stored chat message.
	 */
	public void rmvAllMsg() {
		chatLines.removeAllElements();
		notifyObservers();
	}
}
