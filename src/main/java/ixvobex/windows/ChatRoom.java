/*
 * Copies the chat model's lines into the list: onInit registers this screen as an observer, each
 * ChatModel notification rebuilds the list from chatLines, and destroy unregisters it, so the list
 * is only refreshed while the screen is open.
 */
package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.StringList;

import ixvobex.MyCanvas;
import ixvobex.model.ChatModel;

/**
 * Chat room screen (screen 19): the received chat lines (MyCanvas.chatModel), kept current while
 * the screen is open.
 */
public class ChatRoom extends ScreenBase {
	private static final int UID_LIST = 1902;

	public ChatRoom() {
	}

	@Override
	public boolean onInit() {
		MyCanvas.chatModel.addObserver(this, true);
		return super.onInit();
	}

	@Override
	public void destroy() {
		MyCanvas.chatModel.removeObserver(this);
	}

	@Override
	public void update(Object observeable) {
		// Other notifications are ignored; the list is rebuilt whole each time, not appended to.
		if (!(observeable instanceof ChatModel))
			return;
		StringList list = (StringList) getCtrl(UID_LIST);
		list.clean();
		for (String line : ((ChatModel) observeable).chatLines)
			list.addString(line);
		list.setSelPos(Integer.MAX_VALUE);
	}
}
