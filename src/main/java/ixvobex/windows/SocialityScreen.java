/*
 * Adds nothing to ScreenBase: no fields, no overrides, only an empty constructor.
 */
package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Social screen (screen 27).
 */
public class SocialityScreen extends ScreenBase {

	public SocialityScreen() {
	}
}
