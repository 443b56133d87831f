package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Chat channel selection screen (screen 25).
 */
public class ChatChannelScreen extends ScreenBase {

	public ChatChannelScreen() {
	}
}
