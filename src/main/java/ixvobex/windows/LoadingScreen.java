package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Loading screen (screen 64).
 */
public class LoadingScreen extends ScreenBase {

	public LoadingScreen() {
	}
}
