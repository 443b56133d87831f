/*
 * Launches the game through a GameDriver and follows it from the splash to the main menu and out.
 * It waits on screen ids read from CtrlManager's current screen, then reads the menu list and
 * version text, presses back, and taps OK on the popup that appears. After the program ends, it
 * checks the record file in the activity's files directory. d.stop() in finally shuts the game
 * down even when an assertion fails.
 */
package com.syvavan.aszj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jalrofen.sking.ui.ItemBase;
import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.Static;
import com.jalrofen.sking.ui.StringList;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;

import ixvobex.CtrlManager;

/**
 * The start job: GameActivity shows the splash (screen 9900) with its logo fade, then the main
 * menu (screen 100) with its five entries and the version; back asks to leave, OK saves the
 * record and ends the program.
 */
@RunWith(GameTestRunner.class)
public class StartJobTest {
	private static int screenId() {
		ScreenBase s = CtrlManager.getInstance().getCurScreen();
		// With no current screen this gives -1, so waits can poll it before any screen exists.
		return s == null ? -1 : s.getID();
	}

	private static StringList menuList() {
		// Control 102 is only read after screen 100 is known to be current.
		return (StringList) CtrlManager.getInstance().getCurScreen().getCtrl(102);
	}

	@Test
	public void startsToTheMainMenuAndLeaves() throws Exception {
		GameDriver d = new GameDriver();
		try {
			assertTrue("splash", d.waitUntil(() -> screenId() == 9900, 3000));
			// Screen 100 can be current before its list has entries, so the wait also needs a
			// selected string; it allows 15 s for the splash to finish.
			assertTrue("main menu", d.waitUntil(() -> screenId() == 100 && menuList() != null
					&& menuList().getSelString() != null, 15000));

			ScreenBase menu = CtrlManager.getInstance().getCurScreen();
			StringList list = menuList();
			String[] entries = { "开始游戏", "注册帐号", "设置游戏", "离开游戏", "关于" };
			// The loop runs one index past the last entry, and Math.min expects index 5 to still
			// show the last entry, 关于.
			for (int i = 0; i < entries.length + 1; i++) {
				list.setSelPos(i);
				assertEquals(entries[Math.min(i, entries.length - 1)], list.getSelString());
			}
			list.setSelPos(0);
			assertEquals("1.0", ((Static) menu.getCtrl(10230)).getText());

			d.back();
			assertTrue("leave popup", d.waitUntil(() -> CtrlManager.getInstance().getCurrentPopUp() != null, 2000));
			ItemBase ok = CtrlManager.getInstance().getCurrentPopUp().getCtrl(804);
			assertNotNull("OK button", ok);
			// The tap lands on the centre of the OK control (px + width/2, py + height/2).
			d.tap(ok.px + ok.width / 2, ok.py + ok.height / 2);
			assertTrue("program ended", d.waitUntil(d::exited, 3000));

			File record = new File(d.activity().getFilesDir(), "SK2010JKL.rec");
			assertTrue("record saved", record.exists());
			// The record is read as UTF-8 text and must carry a playTimeInMs= entry.
			assertTrue(new String(Files.readAllBytes(record.toPath()), "UTF-8").contains("playTimeInMs="));
		} finally {
			d.stop();
		}
	}
}
