package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Chat text input screen (screen 91).
 */
public class ChatInputScreen extends ScreenBase {

	public ChatInputScreen() {
	}
}
