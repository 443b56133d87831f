package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * World map screen (screen 80).
 */
public class WorldMapScreen extends ScreenBase {

	public WorldMapScreen() {
	}
}
