package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Chat room screen (screen 19).
 */
public class ChatRoom extends ScreenBase {

	public ChatRoom() {
	}
}
