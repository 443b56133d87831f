package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Join guild screen (screen 57).
 */
public class JoinGuildScreen extends ScreenBase {

	public JoinGuildScreen() {
	}
}
