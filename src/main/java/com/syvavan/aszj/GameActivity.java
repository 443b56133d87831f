package com.syvavan.aszj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;

import com.jalrofen.sking.ui.EventListener;

import ixvobex.ui.InputListener;

/**
 * The launcher activity: shows the GameView, starts the Game, and runs requests that must happen
 * on the UI thread.
 */
public class GameActivity extends Activity {
	/** Where the text of the open InputActivity goes. */
	static InputListener inputListener;
	static int inputParam;

	// Requests from the game thread, carried out on the UI thread: 4 the 91 user centre, 5 entered
	// the game world, 6 loading or logged out. They only concern the SDKs' own windows, which the
	// stand-ins do not have, so they are logged.
	private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			System.out.println("ui message " + msg.what);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Global.gGameActivity = this;
		GameView view = new GameView(this);
		Global.gGameView = view;
		setContentView(view);
		Game game = new Game();
		game.initialize(view.getHolder());
	}

	@Override
	protected void onDestroy() {
		if (Global.gGame != null) {
			Global.gGame.mRunning = false;
			Global.gGame.onActiveDestroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (Global.gGame != null) {
				Global.gGame.onBackButtonPressed();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Asks the UI thread to carry out request what. */
	public void sendUiMessage(int what) {
		uiHandler.sendEmptyMessage(what);
	}

	/** Opens InputActivity; its text goes to inputListener.processInput(text, param). */
	public void startInputActivity(String title, String hint, int maxLength, int inputType,
			EventListener eventListener, InputListener inputListener, int param, int eventType,
			Object data, boolean password) {
		GameActivity.inputListener = inputListener;
		GameActivity.inputParam = param;
		Intent intent = new Intent(this, InputActivity.class);
		intent.putExtra(InputActivity.EXTRA_TITLE, title);
		intent.putExtra(InputActivity.EXTRA_HINT, hint);
		intent.putExtra(InputActivity.EXTRA_MAX_LENGTH, maxLength);
		intent.putExtra(InputActivity.EXTRA_PASSWORD, password);
		startActivity(intent);
	}
}
