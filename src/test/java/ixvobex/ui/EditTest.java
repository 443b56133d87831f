/*
 * Builds a screen and an Edit from a two-line layout text, taps the edit, and follows the input
 * round trip. The tap starts InputActivity with the edit's text in Global.initContent. Typing
 * there and pressing its button puts the typed text back into the edit. find walks a view tree
 * depth-first and returns the first view of the asked class, or null.
 */
package ixvobex.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.util.Const;
import com.jalrofen.sking.util.OFileReader;
import com.syvavan.aszj.GameActivity;
import com.syvavan.aszj.GameTestRunner;
import com.syvavan.aszj.Global;
import com.syvavan.aszj.InputActivity;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import ixvobex.CtrlManager;

@RunWith(GameTestRunner.class)
public class EditTest {

	@Test
	public void tapAsksTheInputActivityAndTakesTheTypedText() throws Exception {
		GameActivity game = Robolectric.buildActivity(GameActivity.class).get();
		Global.gGameActivity = game;
		OFileReader r = new OFileReader(new ByteArrayInputStream(
				"2400 0 0 0 800 480\n2412 7 10 10 200 40 \"demo\" 10 0\n".getBytes(StandardCharsets.UTF_8)));
		ScreenBase screen = new ScreenBase();
		r.skipToNextLine();
		ScreenBase.newCtrl(screen, r);
		r.skipToNextLine();
		// The control line gives id 2412 and kind 7; CtrlManager.newCtrl reads the rest of that
		// line.
		screen.addCtrl(CtrlManager.newCtrl(r.readInteger(), (byte) r.readInteger(), r));
		Edit edit = (Edit) screen.getCtrl(2412);

		int f = Const.FLAG_POINTER_PRESSED_RELEASED;
		// The point (50, 30) lies inside the edit placed at 10,10 with 200 and 40 as its last
		// numbers, whether those are sizes or corners.
		screen.update(0, 0, f | 50, f | 30, 0);
		Intent asked = Shadows.shadowOf(game).getNextStartedActivity();
		assertEquals(InputActivity.class.getName(), asked.getComponent().getClassName());
		assertEquals("demo", Global.initContent);

		// Created with the asked intent so that its views exist before they are searched.
		InputActivity input = Robolectric.buildActivity(InputActivity.class, asked).create().get();
		View root = input.findViewById(android.R.id.content);
		EditText text = find(root, EditText.class);
		text.setText("player1");
		find(root, Button.class).performClick();
		assertEquals("player1", edit.getString());
	}

	private static <T> T find(View v, Class<T> kind) {
		if (kind.isInstance(v)) {
			return kind.cast(v);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				T t = find(g.getChildAt(i), kind);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
