package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Screen for picking a player to insert into a chat message (screen 20).
 */
public class ChatInsertAnyOne extends ScreenBase {

	public ChatInsertAnyOne() {
	}
}
