package com.syvavan.aszj;

import android.app.Activity;
import android.os.Bundle;

import com.jalrofen.sking.ui.EventListener;

import ixvobex.ui.InputListener;

/**
 * The launcher activity: shows the GameView, starts the Game, and runs requests that must happen
 * on the UI thread.
 */
public class GameActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Asks the UI thread to carry out request what. */
	public void sendUiMessage(int what) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Opens InputActivity; its text goes to inputListener.processInput(text, param). */
	public void startInputActivity(String title, String hint, int maxLength, int inputType,
			EventListener eventListener, InputListener inputListener, int param, int eventType,
			Object data, boolean password) {
		throw new UnsupportedOperationException("not written yet");
	}
}
