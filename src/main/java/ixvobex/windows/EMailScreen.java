package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Mail list screen (screen 28).
 */
public class EMailScreen extends ScreenBase {

	public EMailScreen() {
	}
}
