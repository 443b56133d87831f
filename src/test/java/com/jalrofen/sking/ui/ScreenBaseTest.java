/*
 * Builds a ScreenBase subclass from a text layout in the same order as CtrlManager.loadData, then
 * checks the result. Each layout line must become a control of the expected class. Taps and key
 * input reach the controls and come back through notifyEvent, which Recorder logs as "type:id".
 * The dirty flag is also checked. load reads the screen line, adds every control
 * CtrlManager.newCtrl makes, and only then calls onInit.
 */
package com.jalrofen.sking.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalrofen.sking.util.Const;
import com.jalrofen.sking.util.OFileReader;
import com.syvavan.aszj.GameActivity;
import com.syvavan.aszj.GameTestRunner;
import com.syvavan.aszj.Global;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import ixvobex.CtrlManager;
import ixvobex.ui.Edit;

@RunWith(GameTestRunner.class)
public class ScreenBaseTest {
	/**
	 * The screen line gives id 2400, type 1 and title "Test". Each control line starts with its
	 * id, type number, x, y, width and height; for example, button 1 covers x 10..110 and y
	 * 10..50. The control types appear in the same order as the kinds array in the first test.
	 */
	static final String LAYOUT = "# test layout\n"
			+ "2400 1 0 0 800 480 \"Test\"\n"
			+ "1 2 10 10 100 40 \"OK\" - -\n"
			+ "2 3 10 60 100 40 \"label\"\n"
			+ "3 4 200 10 200 128 40\n"
			+ "4 5 10 110 50 50 - 0\n"
			+ "5 6 10 170 60 30 \"1/1\"\n"
			+ "6 7 10 210 200 40 \"abc\" 10 0\n"
			+ "7 8 10 260 200 10 0x40C040\n"
			+ "8 11 400 10 300 200\n"
			+ "9 12 400 220 200 100 4 2\n"
			+ "10 16 0 450 800 30 \"news\"\n"
			+ "11 18 200 300 300 40 \"A|B|C\"\n";

	/** A screen that records the events it gets. */
	static class Recorder extends ScreenBase {
		List<String> events = new ArrayList<String>();

		public void notifyEvent(byte eventType, ItemBase obj) {
			// Storing events as text lets each test compare the whole sequence with one toString.
			events.add(eventType + ":" + obj.getID());
		}
	}

	private Recorder screen;

	/** Builds the screen the way CtrlManager.loadData does. */
	static Recorder load(String layout) throws Exception {
		OFileReader r = new OFileReader(new ByteArrayInputStream(layout.getBytes(StandardCharsets.UTF_8)));
		Recorder sb = new Recorder();
		// The first call skips the '#' comment line, so newCtrl reads the screen line.
		r.skipToNextLine();
		assertTrue(ScreenBase.newCtrl(sb, r) == sb);
		while (r.skipToNextLine()) {
			// The id and type number are read here; the control's constructor reads the rest of
			// the line. Lines for which newCtrl returns null add nothing.
			ItemBase c = CtrlManager.newCtrl(r.readInteger(), (byte) r.readInteger(), r);
			if (c != null) {
				sb.addCtrl(c);
			}
		}
		sb.onInit();
		return sb;
	}

	static int tap(int v) {
		// A tap is a coordinate with the pressed-released flag ORed in, the form update expects
		// for its pointer x and y.
		return Const.FLAG_POINTER_PRESSED_RELEASED | v;
	}

	@Before
	public void setUp() throws Exception {
		// Each test gets a fresh activity and a newly loaded screen, so focus, selection and
		// events do not carry over.
		Global.gGameActivity = Robolectric.buildActivity(GameActivity.class).get();
		screen = load(LAYOUT);
	}

	@Test
	public void layoutBecomesScreenWithEachControlAsItsClass() {
		assertEquals(2400, screen.getID());
		assertEquals(1, screen.getScreenType());
		assertEquals("Test", screen.title);
		Class<?>[] kinds = { Button.class, Static.class, StringList.class, ImageBox.class, Digit.class, Edit.class,
				ExpBar.class, TextEx.class, Grid.class, ScrollTextEx.class, TabList.class };
		for (int i = 0; i < kinds.length; i++) {
			assertEquals(kinds[i], screen.getCtrl(i + 1).getClass());
		}
		assertNull(screen.getCtrl(99));
		Button ok = (Button) screen.getCtrl(1);
		assertEquals("OK", ok.getText());
		assertEquals(100, ok.width);
		assertEquals("abc", ((Edit) screen.getCtrl(6)).getString());
		assertEquals(40, ((StringList) screen.getCtrl(3)).LINEHEIGHT);
	}

	@Test
	public void tapOnButtonSendsEvent7AndPlainLabelOnlyWhenClickable() {
		// (50, 30) lies inside button 1 at 10..110 by 10..50, so the button records event 7 and
		// takes focus.
		screen.update(0, 0, tap(50), tap(30), 0);
		assertEquals("[7:1]", screen.events.toString());
		assertTrue(screen.getCtrl(1).isFocused());
		screen.events.clear();
		// (50, 80) hits the label at 10..110 by 60..100, which raises nothing until
		// setMode(262144, true).
		screen.update(0, 0, tap(50), tap(80), 0);
		assertEquals("[]", screen.events.toString());
		screen.getCtrl(2).setMode(262144, true);
		screen.update(0, 0, tap(50), tap(80), 0);
		assertEquals("[7:2]", screen.events.toString());
		// a hidden or drag-released control takes no tap
		screen.getCtrl(1).setVisible(false);
		screen.update(0, 0, tap(50), tap(30), 0);
		screen.getCtrl(2).setVisible(true);
		int drag = Const.FLAG_POINTER_DRAGGED;
		// With the dragged flag on both coordinates, the release is not taken as a tap; the log
		// still holds the single 7:2.
		screen.update(0, 0, tap(50) | drag, tap(80) | drag, 0);
		assertEquals("[7:2]", screen.events.toString());
	}

	@Test
	public void listSelectionAndTabChangeSendTheirEvents() {
		StringList list = (StringList) screen.getCtrl(3);
		list.addStringArray(new String[] { "a", "b", "c" });
		// rows start 4 px below the top, 40 px each
		screen.update(0, 0, tap(300), tap(10 + 4 + 40 + 10), 0);
		assertEquals("[17:3]", screen.events.toString());
		assertEquals("b", list.getSelString());
		// With no pointer (-1) and key value 14, the selection moves from b to c and the list
		// raises event 1.
		screen.update(0, 14, -1, -1, 0);
		assertEquals("c", list.getSelString());
		assertEquals("[17:3, 1:3]", screen.events.toString());
		screen.events.clear();

		TabList tabs = (TabList) screen.getCtrl(11);
		// The tab list spans x 200..500 with three labels, and 250 px in lands on index 2.
		screen.update(0, 0, tap(200 + 250), tap(320), 0);
		assertEquals(2, tabs.getCurIndex());
		// Key value 11 moves the tab back to index 1; both changes raise event 23.
		screen.update(0, 11, -1, -1, 0);
		assertEquals(1, tabs.getCurIndex());
		assertEquals("[23:11, 23:11]", screen.events.toString());
		// code moving the tab raises nothing
		tabs.moveRight();
		assertEquals(2, tabs.getCurIndex());
		assertEquals(2, screen.events.size());
	}

	@Test
	public void dirtyUntilPaintedAndAgainAfterChange() {
		// A freshly loaded screen starts dirty; clearing it and then changing a label's text makes
		// it dirty again.
		assertTrue(screen.isDirty());
		screen.clearDirtyRect();
		assertTrue(!screen.isDirty());
		((Static) screen.getCtrl(2)).setText("x");
		assertTrue(screen.isDirty());
	}
}
