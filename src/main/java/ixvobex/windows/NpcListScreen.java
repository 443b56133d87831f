package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * List of the NPCs on the current map (screen 65).
 */
public class NpcListScreen extends ScreenBase {

	public NpcListScreen() {
	}
}
