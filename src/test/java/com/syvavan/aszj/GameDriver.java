package com.syvavan.aszj;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.function.BooleanSupplier;

import com.jalrofen.sking.ui.ItemBase;
import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.StringList;

import ixvobex.CtrlManager;
import ixvobex.MyCanvas;
import ixvobex.windows.ActorSelScreen;
import server.GameServer;

/**
 * Runs the game for job tests and the play command: starts the game server stand-in on
 * 127.0.0.1:24894 (on a free port, given to MyCanvas.port, while another run holds it), launches GameActivity under Robolectric (its frame thread runs in real time)
 * and gives it a player's input. Coordinates are in the 800x480 game space. While waiting, the
 * main looper is idled so the UI thread's work (posted messages, started activities) runs.
 * System.exit is caught: the program's exit shows as exited() instead of ending the JVM.
 * Each driver starts a new MyCanvas, CtrlManager and role list; other singletons (models) keep their state
 * within one JVM. Call stop() at the end (in a finally block).
 */
public class GameDriver {
	public static final int PORT = 24894;
	public static final String DEFAULT_REPLIES = "stubs/server/default.replies";

	private final GameServer server;
	private final ActivityController<GameActivity> controller;
	private final GameActivity activity;
	private volatile Integer exitStatus;
	private static GameDriver current;
	private boolean stopped;
	private final SecurityManager previousSecurity;

	public GameDriver() {
		this(DEFAULT_REPLIES);
	}

	public GameDriver(String replyFile) {
		// one game at a time: a run a failed test left going is stopped first (its frame thread, socket
		// and server would otherwise meet this one's)
		if (current != null) {
			current.stop();
		}
		current = this;
		server = startServer(replyFile);
		previousSecurity = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			@Override
			public void checkExit(int status) {
				exitStatus = status;
				throw new SecurityException("program exit " + status + " (caught by GameDriver)");
			}
		});
		forgetInstance(MyCanvas.class);
		forgetInstance(CtrlManager.class);
		forgetInstance(ActorSelScreen.class);
		// a run that ended in the world leaves the static login flags set: the next login would skip 2019
		MyCanvas.LOG_IN_GAME_SERVER_SUCCESS = false;
		setStatic(MyCanvas.class, "PLAYER_READY_TO_PLAY", false);
		stopSocket();
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
	}

	// 127.0.0.1:24894, or any free port (which the game is then told) when another run holds it
	private static GameServer startServer(String replyFile) {
		try {
			GameServer s = new GameServer(PORT, replyFile);
			s.start();
			MyCanvas.port = PORT;
			return s;
		} catch (RuntimeException e) {
			GameServer s = new GameServer(0, replyFile);
			s.start();
			MyCanvas.port = s.getPort();
			System.out.println("(port " + PORT + " is taken: the server stand-in listens on " + MyCanvas.port + ")");
			return s;
		}
	}

	public GameActivity activity() {
		return activity;
	}

	public GameServer server() {
		return server;
	}

	/** True once the program has called System.exit. */
	public boolean exited() {
		return exitStatus != null;
	}

	/** The current screen's id, -1 when none. */
	public static int screenId() {
		ScreenBase s = CtrlManager.getInstance().getCurScreen();
		return s == null ? -1 : s.getID();
	}

	/** Taps the middle of control id of the top popup, or of the current screen when no popup has it. */
	public void tapCtrl(int id) {
		ItemBase[] found = new ItemBase[1];
		waitUntil(() -> { // a screen is current before its layout's controls are made
			ScreenBase pop = CtrlManager.getInstance().getCurrentPopUp();
			return (found[0] = pop != null && pop.getCtrl(id) != null ? pop.getCtrl(id)
					: CtrlManager.getInstance().getCurScreen().getCtrl(id)) != null;
		}, 2000);
		ItemBase c = found[0];
		if (c == null) {
			throw new IllegalStateException("no control " + id + " on screen " + screenId());
		}
		tap(c.px + c.width / 2, c.py + c.height / 2);
	}

	/**
	 * Plays a player's way from the start into the world with the default replies: the main menu,
	 * start game (10303), the first server of the list; then, as the saved record decides, the
	 * automatic login (no account: a guest is registered; a remembered password: it logs in) or
	 * the login screen 24 with its account and password; the role list (2010) unless the saved
	 * role is taken at once; loading; and 2019 puts the player on map 1 at (480, 320): MyCanvas
	 * state 2. Stops the game and throws when a step does not come within its time.
	 */
	public void enterWorld() {
		step("main menu", () -> screenId() == 100 && list(102) != null && list(102).getSelString() != null, 16000);
		tapCtrl(10303);
		step("server list", () -> screenId() == 1000 && list(1002).getSelString() != null, 5000);
		tapCtrl(1003);
		BooleanSupplier roles = () -> screenId() == 300 && list(302).getSelString() != null;
		BooleanSupplier world = () -> MyCanvas.getInstance().state == MyCanvas.STATE_GAME;
		step("login, roles or world", () -> screenId() == 2400 || roles.getAsBoolean() || world.getAsBoolean(), 15000);
		if (screenId() == 2400) {
			tapCtrl(2402);
			step("role list", roles, 5000);
		}
		if (roles.getAsBoolean()) {
			tapCtrl(303);
		}
		step("in the world", world, 15000);
	}

	/**
	 * Closes what follows the first entry into the world: the tutorial popup, the notice board
	 * (3600) its closing shows, and the level-up guide that comes after two idle seconds (of
	 * game time, which runs slower when frames are slow).
	 */
	public void closeEntryScreens() {
		if (waitUntil(() -> CtrlManager.getInstance().getCurrentPopUp() != null, 5000))
			back();
		if (waitUntil(() -> screenId() == 3600, 2000))
			back();
		// the guide's script ends itself in the frame it opens its popup
		waitUntil(() -> CtrlManager.getInstance().getCurrentPopUp() != null
				|| MyCanvas.slscript == null || !MyCanvas.slscript.isScriptActive(), 10000);
		waitMs(2 * MyCanvas.FRAME_TIME);
		if (CtrlManager.getInstance().getCurrentPopUp() != null)
			back();
		step("world with no UI", () -> !CtrlManager.getInstance().hasUiDisplaying(), 2000);
	}

	private static StringList list(int id) {
		ScreenBase s = CtrlManager.getInstance().getCurScreen();
		return s == null ? null : (StringList) s.getCtrl(id);
	}

	private void step(String what, BooleanSupplier reached, long ms) {
		if (!waitUntil(reached, ms)) {
			String seen = "no " + what + " (screen " + screenId() + ", popup "
					+ CtrlManager.getInstance().getCurrentPopUp() + ", state " + MyCanvas.getInstance().state + ")";
			stop(); // a test that fails before its try block would leave the game running
			throw new IllegalStateException(seen);
		}
	}

	/** Presses and releases at (x, y). */
	public void tap(int x, int y) {
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, down, x, y);
		waitMs(2 * MyCanvas.FRAME_TIME);
		touch(MotionEvent.ACTION_UP, down, x, y);
		waitMs(2 * MyCanvas.FRAME_TIME);
	}

	/** Presses at (x1, y1), moves to (x2, y2) in a few steps, and releases there. */
	public void drag(int x1, int y1, int x2, int y2) {
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, down, x1, y1);
		waitMs(2 * MyCanvas.FRAME_TIME);
		int steps = 5;
		for (int i = 1; i <= steps; i++) {
			touch(MotionEvent.ACTION_MOVE, down, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
			waitMs(MyCanvas.FRAME_TIME);
		}
		touch(MotionEvent.ACTION_UP, down, x2, y2);
		waitMs(2 * MyCanvas.FRAME_TIME);
	}

	/**
	 * Presses and releases the back key, two frames on: the key reaches the game on the test
	 * thread, and a window the frame thread has only just opened is still being filled.
	 */
	public void back() {
		waitMs(2 * MyCanvas.FRAME_TIME);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		waitMs(2 * MyCanvas.FRAME_TIME);
	}

	/** Types text into the open input screen (InputActivity) and presses its OK button. */
	public void type(String text) {
		Intent[] found = new Intent[1]; // the frame thread opens it once it has taken the tap
		waitUntil(() -> {
			Intent intent;
			while ((intent = Shadows.shadowOf(activity).getNextStartedActivity()) != null) {
				if (intent.getComponent() != null
						&& InputActivity.class.getName().equals(intent.getComponent().getClassName())) {
					found[0] = intent;
					return true;
				}
				System.out.println("(started elsewhere: " + intent + ")");
			}
			return false;
		}, 2000);
		Intent intent = found[0];
		if (intent == null) {
			throw new IllegalStateException("no input screen is open");
		}
		InputActivity input = Robolectric.buildActivity(InputActivity.class, intent).setup().get();
		input.edit.setText(text);
		input.ok.performClick();
		waitMs(2 * MyCanvas.FRAME_TIME);
	}

	/** Has the server stand-in send a packet: `HEADER type:value ...` as in its reply files. */
	public void push(String line) {
		server.push(line);
	}

	/** Lets the program run for ms milliseconds. */
	public void waitMs(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			idle();
			sleep(Math.min(10, Math.max(0, end - System.currentTimeMillis())));
		} while (System.currentTimeMillis() < end);
		idle();
	}

	/**
	 * Lets the program run until condition holds (true) or ms milliseconds pass (false). A condition
	 * that reads a screen the frame thread is still filling (its id is set before its controls) may
	 * meet a missing or not yet typed control: that counts as not holding yet.
	 */
	public boolean waitUntil(BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			idle();
			try {
				if (condition.getAsBoolean()) {
					return true;
				}
			} catch (NullPointerException | ClassCastException notYet) {
				// checked again below
			}
			if (System.currentTimeMillis() >= end) {
				return false;
			}
			sleep(10);
		}
	}

	/** Saves the frame buffer as target/play/NAME.png and returns the file. */
	public File shot(String name) {
		File dir = new File("target/play");
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		Bitmap b = Global.gGame.copyFrameBuffer();
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new RuntimeException("cannot write " + file, e);
		}
		return file;
	}

	/** Ends the program (if it has not ended itself) and the server stand-in. */
	public void stop() {
		if (stopped) {
			return;
		}
		stopped = true;
		current = null;
		if (Global.gGame != null) {
			Global.gGame.mRunning = false;
		}
		try {
			controller.pause().stop().destroy();
		} catch (RuntimeException e) {
			System.out.println("(activity already gone: " + e + ")");
		}
		sleep(3 * MyCanvas.FRAME_TIME);
		idle();
		stopSocket();
		server.stop();
		System.setSecurityManager(previousSecurity);
	}

	private void touch(int action, long downTime, int x, int y) {
		View view = Global.gGameView;
		// game space to view pixels, the middle of the pixel so GameView maps it back exactly
		float vx = view.getWidth() > 0 ? (x + 0.5f) * view.getWidth() / 800f : x;
		float vy = view.getHeight() > 0 ? (y + 0.5f) * view.getHeight() / 480f : y;
		MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, vx, vy, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	// Robolectric keeps static fields from one test class to the next: a new run starts with a new
	// MyCanvas and CtrlManager (the singletons that hold the screens and the game state)
	// the socket is static too: an earlier run's socket would report its lost connection to this one
	private static void stopSocket() {
		if (MyCanvas.socket != null) {
			MyCanvas.socket.stop();
			MyCanvas.socket = null;
		}
	}

	private static void forgetInstance(Class<?> c) {
		setStatic(c, "instance", null);
	}

	private static void setStatic(Class<?> c, String name, Object value) {
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	private static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
