package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Guild summary screen (screen 59).
 */
public class GuildSummaryScreen extends ScreenBase {

	public GuildSummaryScreen() {
	}
}
