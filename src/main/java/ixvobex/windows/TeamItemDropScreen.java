package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Team item drop (loot roll) screen (screen 30).
 */
public class TeamItemDropScreen extends ScreenBase {

	public TeamItemDropScreen() {
	}
}
