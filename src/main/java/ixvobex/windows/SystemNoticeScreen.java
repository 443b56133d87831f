package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * System notice screen (screen 36).
 */
public class SystemNoticeScreen extends ScreenBase {

	public SystemNoticeScreen() {
	}
}
