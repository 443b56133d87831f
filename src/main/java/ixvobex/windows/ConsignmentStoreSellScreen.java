package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Consignment store selling screen (screen 94).
 */
public class ConsignmentStoreSellScreen extends ScreenBase {

	public ConsignmentStoreSellScreen() {
	}
}
