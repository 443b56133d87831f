package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Companion skill screen (screen 79).
 */
public class CompanionSkillScreen extends ScreenBase {

	public CompanionSkillScreen() {
	}
}
