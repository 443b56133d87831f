package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * NPC store screen (screen 52).
 */
public class NpcStoreScreen extends ScreenBase {

	public NpcStoreScreen() {
	}
}
