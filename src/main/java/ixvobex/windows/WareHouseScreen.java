/*
 * Adds nothing to ScreenBase: no fields, no overrides, only an empty constructor.
 */
package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Warehouse screen (screen 70).
 */
public class WareHouseScreen extends ScreenBase {

	public WareHouseScreen() {
	}
}
