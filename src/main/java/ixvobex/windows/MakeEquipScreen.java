package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Equipment making screen (screen 12).
 */
public class MakeEquipScreen extends ScreenBase {

	public MakeEquipScreen() {
	}
}
