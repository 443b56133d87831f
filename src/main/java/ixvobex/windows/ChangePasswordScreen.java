package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Password change popup (popup 90).
 */
public class ChangePasswordScreen extends ScreenBase {

	public ChangePasswordScreen() {
	}

	public static void save() {
		throw new UnsupportedOperationException("not written yet");
	}
}
