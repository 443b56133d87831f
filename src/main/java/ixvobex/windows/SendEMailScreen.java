package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Mail writing screen (screen 31).
 */
public class SendEMailScreen extends ScreenBase {

	public SendEMailScreen() {
	}
}
