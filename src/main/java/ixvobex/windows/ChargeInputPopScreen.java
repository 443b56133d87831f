package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Popup for entering a charge (top-up) amount (popup 92).
 */
public class ChargeInputPopScreen extends ScreenBase {

	public ChargeInputPopScreen() {
	}
}
