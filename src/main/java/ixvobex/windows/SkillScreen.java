/*
 * Adds nothing to ScreenBase: no fields, no overrides, only an empty constructor.
 */
package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Skill screen (screen 18).
 */
public class SkillScreen extends ScreenBase {

	public SkillScreen() {
	}
}
