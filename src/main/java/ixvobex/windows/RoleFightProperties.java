package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;
import ixvobex.game.Role;

/**
 * Fight tab of the character screen (layout "06_1").
 */
public class RoleFightProperties extends ScreenBase {
	public ScreenBase prevTabScreen = null;
	public ScreenBase nextTabScreen = null;
	private Role role;

	public RoleFightProperties(Role role) {
		this.role = role;
	}
}
