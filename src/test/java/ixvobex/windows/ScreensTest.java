/*
 * A single GameDriver is started and the test waits up to 15000 for the main menu, whose id is
 * 100. Three checks then run in a fixed order, all through the shared CtrlManager instance: every
 * listed screen and popup, then the confirm popup, then the waiting popup. The driver is stopped
 * in finally.
 */
package ixvobex.windows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalrofen.sking.ui.EventListener;
import com.jalrofen.sking.ui.ItemBase;
import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.Static;
import com.syvavan.aszj.GameDriver;
import com.syvavan.aszj.GameTestRunner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import ixvobex.CtrlManager;
import ixvobex.windows.popbox.ConfirmPopUpBox;

/**
 * Every screen number openFile knows and every popup number createScreen knows opens from its
 * layout and shows its id (100 * number); the confirm popup reports OK and cancel to its listener;
 * the waiting popup shows its text and closes on a tap.
 */
@RunWith(GameTestRunner.class)
public class ScreensTest {
	/**
	 * Screen numbers passed to openFile. Each must give id 100 * n, so 13 must give 1300.
	 */
	private static final int[] SCREENS = { 1, 2, 3, 4, 10, 11, 12, 13, 14, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25,
			26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 51, 52, 53, 54, 55, 57, 58, 59, 60, 61, 62, 64, 65, 66, 69,
			70, 72, 79, 80, 85, 91, 93, 94, 98, 99 };
	/**
	 * Popup numbers passed to openPopFile. Each popup is removed before the next one opens.
	 */
	private static final int[] POPUPS = { 5, 7, 8, 9, 67, 68, 90, 92, 95 };
	/** One driver for the class: the game keeps its singletons in static fields. */
	@Test
	public void screensAndPopups() {
		GameDriver d = new GameDriver();
		try {
			assertTrue("main menu", d.waitUntil(() -> {
				ScreenBase s = CtrlManager.getInstance().getCurScreen();
				return s != null && s.getID() == 100;
			}, 15000));
			everyScreenAndPopupOpensWithItsId();
			confirmReportsOkAndCancel();
			waitingPopupShowsItsTextAndClosesOnTap();
		} finally {
			// Running stop in finally means a failed assertion still shuts the driver down.
			d.stop();
		}
	}

	private void everyScreenAndPopupOpensWithItsId() {
		CtrlManager cm = CtrlManager.getInstance();
		for (int n : SCREENS) {
			ScreenBase sb = cm.openFile(n);
			assertNotNull("screen " + n, sb);
			// The id is read from getCurScreen rather than from sb, so the check also proves that
			// openFile made the screen current.
			assertEquals("screen " + n, 100 * n, cm.getCurScreen().getID());
		}
		// The string passed to setCurrentScreen sets the id: "56" gives 5600 and "04" gives 400.
		cm.setCurrentScreen(new AboutScreen(), "56");
		assertEquals(5600, cm.getCurScreen().getID());
		cm.setCurrentScreen(new CreateActorScreen(), "04");
		assertEquals(400, cm.getCurScreen().getID());
		// An NPC dialog opened with these options must leave screen 1500 current.
		cm.openNPCDialog(null, new int[] { 5 }, new String[] { "你好", "任务" });
		assertEquals(1500, cm.getCurScreen().getID());
		cm.openFile(-1);
		for (int n : POPUPS) {
			ScreenBase p = cm.openPopFile(n);
			assertNotNull("popup " + n, p);
			assertEquals("popup " + n, 100 * n, cm.getCurrentPopUp().getID());
			// Removing each popup is what lets the final assertNull expect no popup left.
			cm.removePopup(p);
		}
		assertNull(cm.getCurrentPopUp());
	}

	private void confirmReportsOkAndCancel() {
		final List<Byte> events = new ArrayList<Byte>();
		EventListener l = new EventListener() {
			public void notifyEvent(byte eventType, ItemBase obj) {
				events.add(eventType);
			}
		};
		ConfirmPopUpBox box = CtrlManager.openConfirmPopUpBox(l, "标题", "内容", (byte) 3, (byte) 4);
		// Event 7 on control 804 acts as OK. The listener must then receive the first code, 3.
		box.notifyEvent((byte) 7, box.getCtrl(804));
		assertNull("closed after OK", CtrlManager.getInstance().getCurrentPopUp());
		box = CtrlManager.openConfirmPopUpBox(l, "标题", "内容", (byte) -8, (byte) -9);
		// Control 805 acts as cancel, so the second code, -9, is reported.
		box.notifyEvent((byte) 7, box.getCtrl(805));
		assertNull("closed after cancel", CtrlManager.getInstance().getCurrentPopUp());
		// Exactly two events, in order, prove each button reported once and picked the right code.
		assertEquals("[3, -9]", events.toString());
	}

	private void waitingPopupShowsItsTextAndClosesOnTap() {
		CtrlManager.openWaittingPopUpBox("服务器连接成功");
		ScreenBase p = CtrlManager.getInstance().getCurrentPopUp();
		assertEquals(700, p.getID());
		assertEquals("服务器连接成功", ((Static) p.getCtrl(702)).getText());
		// One update call must close the waiting popup, so no popup remains afterwards.
		p.update(0, 0, 400, 240, 1);
		assertNull(CtrlManager.getInstance().getCurrentPopUp());
	}
}
