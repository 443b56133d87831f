package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Role title screen (screen 26).
 */
public class TitleScreen extends ScreenBase {

	public TitleScreen() {
	}
}
