package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Equipment refining screen (screen 14).
 */
public class RefiningEquip extends ScreenBase {

	public RefiningEquip() {
	}
}
