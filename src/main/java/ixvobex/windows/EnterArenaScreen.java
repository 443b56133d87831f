package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Arena entrance screen (screen 32).
 */
public class EnterArenaScreen extends ScreenBase {

	public EnterArenaScreen() {
	}
}
