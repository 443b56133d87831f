package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Message centre screen (screen 53).
 */
public class MessageCenterScreen extends ScreenBase {

	public MessageCenterScreen() {
	}
}
