package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Mail detail screen (screen 29).
 */
public class EMailDetailScreen extends ScreenBase {

	public EMailDetailScreen() {
	}
}
