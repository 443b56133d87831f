package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Role selection screen (screen 3), one shared instance.
 */
public class ActorSelScreen extends ScreenBase {
	public static ActorSelScreen instance;

	public static ActorSelScreen getInstance() {
		if (instance == null)
			instance = new ActorSelScreen();
		return instance;
	}

	public ActorSelScreen() {
	}

	public static void requestActor(int accountId, int cert) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void destroyActorSel() {
		throw new UnsupportedOperationException("not written yet");
	}
}
