package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Server list screen (screen 10).
 */
public class ServerList extends ScreenBase {
	/** 0 = start game, 1 = register. */
	public int nextScreen;

	public ServerList() {
	}

	public static void initUcSdk() {
		throw new UnsupportedOperationException("not written yet");
	}
}
