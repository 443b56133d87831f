package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Advancement tab of the character screen (layout "06_3").
 */
public class RoleJinjiProperties extends ScreenBase {
	public ScreenBase prevTabScreen = null;
	public ScreenBase nextTabScreen = null;
	private int roleId;
	private byte profession;
	private String roleName;

	public RoleJinjiProperties(int roleId, byte profession, String roleName) {
		this.roleId = roleId;
		this.profession = profession;
		this.roleName = roleName;
	}
}
