package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Bag, equipment and role attribute screen (screen 11).
 */
public class BagAndEquipAndRoleAttriBase extends ScreenBase {

	public BagAndEquipAndRoleAttriBase() {
	}
}
