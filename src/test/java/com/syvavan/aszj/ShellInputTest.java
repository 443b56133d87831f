/*
 * Each test builds its own objects and checks one input path of the shell against the values it
 * expects. The touch test swaps the shared Global.gGame for a Game that records each call as text,
 * and resets it to null afterwards so later tests do not see it. The input-screen test lets
 * GameActivity start the screen, takes the Intent that Robolectric recorded, and builds
 * InputActivity from it. Joystick and button are driven with raw coordinates, with no activity
 * behind them.
 */
package com.syvavan.aszj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.jalrofen.sking.util.Vector2dFx;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * The shell's input rules: the joystick's keys, a HUD button's touch area, touches mapped into
 * game space, and the input screen handing its text back.
 */
@RunWith(GameTestRunner.class)
public class ShellInputTest {
	@Test
	public void joystickGivesKeypadKeysToItsOwnFinger() {
		VitualJoystick j = new VitualJoystick();
		// The stick's centre is (115, 365); every later point is read as an offset from it.
		j.initialze(115, 365);
		// (400, 240) lies far from the centre, so the press is refused and the stick does not take
		// finger 0.
		assertFalse(j.pointerPressed(400, 240, 0));
		// The offset is (+50, 0), straight right, which gives key 6; down the test, (0, -50) gives
		// 2 and (-40, +40) gives 7.
		assertTrue(j.pointerPressed(165, 365, 0));
		assertEquals(6, j.convertToKey());
		j.pointerDragged(115, 315, 0);
		assertEquals(2, j.convertToKey());
		j.pointerDragged(75, 405, 0);
		assertEquals(7, j.convertToKey());
		// A release by finger 1 leaves the direction alone, because the stick follows only the
		// finger that pressed it.
		j.pointerReleased(75, 405, 1);
		assertEquals(7, j.convertToKey());
		j.pointerReleased(75, 405, 0);
		assertEquals(Vector2dFx.ZERO, j.getDirection());
		assertEquals(0, j.convertToKey());
	}

	@Test
	public void buttonClicksInsideItsCentredArea() {
		List<Button> clicked = new ArrayList<Button>();
		Button b = new Button();
		b.setPosition(740, 420);
		b.setAlign(3);
		// Half of 76 is 38, so the area centred on (740, 420) spans about 702 to 778 across and
		// 382 to 458 down. x = 700 falls just left of it, while (703, 383) falls just inside.
		b.setBoundary(740, 420, 76, 76);
		b.setButtonListener(clicked::add);
		assertFalse(b.processClicked(700, 420));
		assertTrue(b.processClicked(703, 383));
		assertEquals(1, clicked.size());
	}

	@Test
	public void touchesReachTheGameInGameSpace() {
		GameActivity a = Robolectric.buildActivity(GameActivity.class).get();
		List<String> got = new ArrayList<String>();
		Global.gGame = new Game() {
			@Override
			public void pointerPressed(int x, int y, Object touch) {
				got.add("press " + x + " " + y + " " + touch);
			}

			@Override
			public void pointerReleased(int x, int y, Object touch) {
				got.add("release " + x + " " + y + " " + touch);
			}
		};
		GameView v = new GameView(a);
		// The view is 400x240 and the game space is twice that each way, so (100, 50) maps to
		// (200, 100) and (101, 51) to (202, 102).
		v.layout(0, 0, 400, 240);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 101, 51, 0));
		assertEquals("touches wait for the frame thread", 0, got.size());
		// Each deliverTouches call hands over at most one queued event here: the first gives the
		// press, the second the release.
		Global.gGame.deliverTouches();
		assertEquals("a press and its release reach two frames", "[press 200 100 0]", got.toString());
		Global.gGame.deliverTouches();
		assertEquals("[press 200 100 0, release 202 102 0]", got.toString());
		// Global.gGame is shared static state, so it is cleared for the tests that follow.
		Global.gGame = null;
	}

	@Test
	public void inputScreenHandsItsTextToTheListener() {
		GameActivity a = Robolectric.buildActivity(GameActivity.class).get();
		Global.initContent = "";
		List<String> got = new ArrayList<String>();
		// The 5 passed here matches the five characters that come back from "abcdefgh", and the 7
		// returns as the listener's second value.
		a.startInputActivity("title", "hint", 5, 1, null, (text, param) -> got.add(text + "/" + param), 7, 3, null, false);
		Intent intent = Shadows.shadowOf(a).getNextStartedActivity();
		InputActivity in = Robolectric.buildActivity(InputActivity.class, intent).setup().get();
		assertEquals(in, Global.gInputActivity);
		in.edit.setText("abcdefgh");
		in.ok.performClick();
		assertEquals("[abcde/7]", got.toString());
		assertTrue(in.isFinishing());
	}
}
