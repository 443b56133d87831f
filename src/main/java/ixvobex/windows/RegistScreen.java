package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Account registration screen (screen 2).
 */
public class RegistScreen extends ScreenBase {
	public static final int LOGIN_TRY_IT = 0;
	public static final int LOGIN_ACCOUNT_NOT_EXISTS = 1;

	public RegistScreen() {
	}
}
