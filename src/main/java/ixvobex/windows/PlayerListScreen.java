package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * List of the players on the current map (screen 66).
 */
public class PlayerListScreen extends ScreenBase {

	public PlayerListScreen() {
	}
}
