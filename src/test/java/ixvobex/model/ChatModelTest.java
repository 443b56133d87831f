/*
 * ChatModel.handle turns 2032 chat packets and 2050 system packets into tagged text lines, keeps
 * only the newest chatBufferSize of them, and notifies its observers. Each packet is framed by
 * hand on one shared queue.
 */
package ixvobex.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalrofen.sking.network.SinglePacket;
import com.jalrofen.sking.util.CircleQueue;
import com.jalrofen.sking.util.Observer;
import com.syvavan.aszj.GameTestRunner;

import ixvobex.MyCanvas;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class ChatModelTest {
	private final CircleQueue queue = new CircleQueue();
	private int updates;

	/**
	 * Bytes that pushString adds for s: a 2-byte length plus the UTF-8 bytes, used to fill the
	 * body-size field.
	 */
	private static int len(String s) {
		return 2 + s.getBytes(StandardCharsets.UTF_8).length;
	}

	private SinglePacket chat(int channel, int senderId, String sender, String text) {
		queue.pushShort(2032);
		// Body size: the channel byte, the 4-byte sender id, then both strings; for "x" and "y"
		// that is 1 + 4 + 3 + 3 = 11.
		queue.pushShort(1 + 4 + len(sender) + len(text));
		queue.push((byte) 0);
		queue.push((byte) channel);
		queue.pushInt(senderId);
		queue.pushString(sender);
		queue.pushString(text);
		SinglePacket p = new SinglePacket();
		p.initialize(queue);
		p.readHeader();
		return p;
	}

	@Test
	public void chatPacketsBecomeChatLinesWithinTheBuffer() {
		MyCanvas.chatLineText = null;
		MyCanvas.sGameSetting.chatBufferSize = 2;
		ChatModel m = new ChatModel();
		Observer o = new Observer() {
			@Override
			public void update(Object model) {
				updates++;
			}
		};
		m.addObserver(o, false);
		// Added twice, yet the first packet counts only one update.
		m.addObserver(o, false);

		assertTrue(m.handle(chat(2, 7, "阿明", "你好 大家")));
		assertTrue(queue.isEmpty());
		assertEquals(1, m.chatLines.size());
		assertEquals("[队伍]阿明:你好 大家", m.chatLines.elementAt(0));
		assertEquals(1, updates);

		// A 2050 body is a single string, with no channel or sender.
		queue.pushShort(2050);
		queue.pushShort(len("考试开始"));
		queue.push((byte) 0);
		queue.pushString("考试开始");
		SinglePacket p = new SinglePacket();
		p.initialize(queue);
		p.readHeader();
		assertTrue(m.handle(p));
		m.handle(chat(0, 8, "小红", "hi"));
		// The buffer keeps the newest two lines.
		assertEquals(2, m.chatLines.size());
		assertEquals("[系统]考试开始", m.chatLines.elementAt(0));
		assertEquals("[世界]小红:hi", m.chatLines.elementAt(1));

		m.rmvAllMsg();
		assertEquals(0, m.chatLines.size());
		m.removeObserver(o);
		m.handle(chat(1, 9, "x", "y"));
		// Three packets were handled while observed, giving 3; rmvAllMsg and the handle after
		// removeObserver together add only one more.
		assertEquals(4, updates);
	}
}
