package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Guild application list screen (screen 60).
 */
public class GuildApplicationListScreen extends ScreenBase {

	public GuildApplicationListScreen() {
	}
}
