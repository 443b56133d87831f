/*
 * Declares the guidance popup screen; it overrides nothing from ScreenBase.
 */
package ixvobex.windows.popbox;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Guidance popup (popup 68).
 */
public class SmartGuiding extends ScreenBase {

	public SmartGuiding() {
	}
}
