package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Guild member list screen (screen 58).
 */
public class GuildMemberListScreen extends ScreenBase {

	public GuildMemberListScreen() {
	}
}
