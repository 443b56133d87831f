package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Consignment store buying screen (screen 93).
 */
public class ConsignmentStoreScreen extends ScreenBase {

	public ConsignmentStoreScreen() {
	}
}
