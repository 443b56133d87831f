package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Game settings screen (screen 55).
 */
public class SettingScreen extends ScreenBase {

	public SettingScreen() {
	}
}
