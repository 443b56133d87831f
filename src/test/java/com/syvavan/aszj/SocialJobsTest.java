/*
 * Each test enters the world with a GameDriver, feeds it server packets written as a header and
 * typed fields (i:, b:, s:, str:), and then waits with waitUntil for the screen, popup or model to
 * change. Waits are needed because packets and taps take effect on the game's own frames, not at
 * once. Requests the game sends back are taken from d.server() by header, and their fields are
 * checked by index. Every test ends with d.stop() in a finally block, so a failed assertion still
 * shuts the game down.
 */
package com.syvavan.aszj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.Static;
import com.jalrofen.sking.ui.StringList;

import org.junit.Test;
import org.junit.runner.RunWith;

import ixvobex.CtrlManager;
import ixvobex.MyCanvas;
import ixvobex.RecordManager;
import ixvobex.model.MessageCenterModel;
import ixvobex.windows.RoleJinjiProperties;
import ixvobex.windows.popbox.JiaoXuePop;
import server.Request;

/**
 * Jobs in the world: message centre, team, chat; role screens, arena,
 * companion; notices, ping, settings, password change.
 */
@RunWith(GameTestRunner.Fresh.class)
public class SocialJobsTest {
	private static CtrlManager cm() {
		return CtrlManager.getInstance();
	}

	private static MyCanvas mc() {
		return MyCanvas.getInstance();
	}

	private static ScreenBase popup() {
		return cm().getCurrentPopUp();
	}

	private static String text(ScreenBase s, int id) {
		return ((Static) s.getCtrl(id)).getText();
	}

	private static String sel(int id) {
		return ((StringList) cm().getCurScreen().getCtrl(id)).getSelString();
	}

	private static String popupText() {
		// Popups come in two layouts, one whose message sits in control 702 and one with it in
		// 803, so the text is read from whichever of the two exists.
		return popup() == null ? null : text(popup(), popup().getCtrl(702) != null ? 702 : 803);
	}

	private static GameDriver enter() {
		GameDriver d = new GameDriver();
		d.enterWorld();
		// closeEntryScreens runs after enterWorld so that the world is in front when the test
		// starts.
		d.closeEntryScreens();
		return d;
	}

	private static void tapHud(GameDriver d, String action) {
		// The HUD buttons are searched by their action name, and the tap lands on the centre of
		// the button's rect (x + w/2, y + h/2).
		for (Object o : MyCanvas.keyboard.buttons) {
			Button b = (Button) o;
			if (action.equals(b.action)) {
				d.tap(b.rect[0] + b.rect[2] / 2, b.rect[1] + b.rect[3] / 2);
				return;
			}
		}
		// A missing action fails loudly here rather than tapping an empty spot and leaving a later
		// wait to time out.
		throw new IllegalStateException("no HUD button " + action);
	}

	private static Request request(GameDriver d, int header) {
		// The request must arrive within 3 s, and the assert names its header so a timeout shows
		// which request was missing.
		Request r = d.server().waitForRequest(header, 3000);
		assertNotNull("request " + header, r);
		return r;
	}

	private static void closePopup(GameDriver d) {
		d.back();
		// back closes the popup on a later frame, so the wait allows it up to 2 s.
		assertTrue(d.waitUntil(() -> popup() == null, 2000));
	}

	@Test
	public void messageCentreTeamAndChat() {
		GameDriver d = enter();
		try {
			MessageCenterModel m = MessageCenterModel.getInstance();
			// 1. a team invitation starts the fresh time; the message button asks, OK accepts
			d.push("2905 i:700 str:\"侠客\" b:12");
			d.push("2905 i:702 str:\"剑客\" b:20");
			assertTrue(d.waitUntil(() -> m.getNumMessages() == 2, 2000));
			assertTrue(m.isInFreshTime());
			tapHud(d, "message_center");
			assertTrue(d.waitUntil(() -> popup() != null, 2000));
			assertEquals("侠客[LV12]请求组队！", text(popup(), 803));
			d.tapCtrl(804);
			Request r = request(d, 2902);
			// Field 0 carries the inviter's id and field 2 the answer: byte 0 after OK here, byte
			// 2 after cancel further on.
			assertEquals(700, r.fields.get(0));
			assertEquals((byte) 0, r.fields.get(2));
			assertFalse(m.isInFreshTime());
			// outside the fresh time the button opens screen 53; a row asks, cancel refuses
			tapHud(d, "message_center");
			assertTrue(d.waitUntil(() -> GameDriver.screenId() == 5300, 2000));
			StringList list = (StringList) cm().getCurScreen().getCtrl(5302);
			assertEquals("剑客请求组队", list.getSelString());
			// Tapping 20 px inside the list's corner hits its first row.
			d.tap(list.px + 20, list.py + 20);
			assertTrue(d.waitUntil(() -> popup() != null, 2000));
			d.tapCtrl(805);
			r = request(d, 2902);
			assertEquals(702, r.fields.get(0));
			assertEquals((byte) 2, r.fields.get(2));
			// Both invitations are answered by now, so the list must empty and the model must
			// count zero messages.
			assertTrue(d.waitUntil(() -> list.getSelString() == null && m.getNumMessages() == 0, 2000));
			d.back();
			// guild invitation refused from the fresh popup; 4159 counts the mail
			d.push("4328 i:9 i:701 str:\"加入青龙会吧\"");
			assertTrue(d.waitUntil(() -> m.isInFreshTime(), 2000));
			tapHud(d, "message_center");
			assertTrue(d.waitUntil(() -> popup() != null, 2000));
			d.tapCtrl(805);
			r = request(d, 4329);
			assertEquals(701, r.fields.get(0));
			assertEquals(9, r.fields.get(1));
			assertEquals((byte) 0, r.fields.get(2));
			assertNull("the only message is gone", m.getCurrentMessage());
			d.push("4159 i:3");
			assertTrue(d.waitUntil(() -> m.getMailSize() == 3, 2000));
			// nine guild invitations, all titled 邀请入会: a drag brings the oldest row into view and it
			// answers its own
			d.push("4328 i:8 i:703 str:\"来白虎堂\"");
			// The loop adds eight invitations with ids 710 to 717; with 703 pushed first, that
			// makes the nine messages awaited next.
			for (int i = 0; i < 8; i++) {
				d.push("4328 i:9 i:" + (710 + i) + " str:\"加入青龙会吧\"");
			}
			assertTrue(d.waitUntil(() -> m.getNumMessages() == 9, 2000));
			// Leaving the fresh time makes the message button open screen 5300 rather than a
			// popup.
			m.exitFreshTime();
			tapHud(d, "message_center");
			assertTrue(d.waitUntil(() -> GameDriver.screenId() == 5300, 2000));
			// Dragging from the list's bottom edge up to its top moves the rows upward, so that
			// the row tapped next can reach the one from 703.
			d.drag(list.px + 20, list.py + list.height - 20, list.px + 20, list.py + 20);
			// The tap lands seven line heights below the first visible row, and the test expects
			// that row to answer id 703.
			d.tap(list.px + 20, list.py + 20 + 7 * list.LINEHEIGHT);
			assertTrue(d.waitUntil(() -> popup() != null, 2000));
			d.tapCtrl(805);
			assertEquals(703, request(d, 4329).fields.get(0));
			d.back();

			// 2. team panel, team menu, error, disband
			int me = MyCanvas.player.id;
			// The packet lists two members, the player as leader and 侠客, yet the test expects
			// teamPlayers to hold only one, the other member.
			d.push("2906 b:2 i:" + me + " str:\"勇者\" b:1 b:10 b:100 b:100 i:700 str:\"侠客\" b:2 b:12 b:80 b:40");
			assertTrue(d.waitUntil(() -> mc().teamPlayers.size() == 1, 2000));
			assertEquals(me, mc().teamLeader.id);
			assertTrue(mc().isTeamPlayer(700));
			d.shot("team");
			// (40, 150) is expected to open the team menu, screen 1700, with 查看队伍 selected.
			d.tap(40, 150);
			assertTrue(d.waitUntil(() -> GameDriver.screenId() == 1700 && "查看队伍".equals(sel(1702)), 2000));
			d.tap(400, 80 + 24); // the team view lists the team 2906 gave
			String mine = MyCanvas.player.name + " Lv." + MyCanvas.player.level;
			assertTrue(d.waitUntil(() -> GameDriver.screenId() == 5400 && (mine + " 队长").equals(sel(5402)), 2000));
			d.back();
			// led by another, the player is listed after the leader
			d.push("2906 b:3 i:700 str:\"侠客\" b:2 b:12 b:80 b:40 i:" + me + " str:\"勇者\" b:1 b:10 b:100 b:100 i:702 str:\"剑客\" b:1 b:20 b:90 b:90");
			assertTrue(d.waitUntil(() -> mc().teamPlayers.size() == 2, 2000));
			d.tap(40, 150);
			assertTrue(d.waitUntil(() -> GameDriver.screenId() == 1700 && "查看队伍".equals(sel(1702)), 2000));
			d.tap(400, 80 + 24);
			assertTrue(d.waitUntil(() -> GameDriver.screenId() == 5400 && "侠客 Lv.12 队长".equals(sel(5402)), 2000));
			// The tap goes one 48 px row below the first row's centre, where the player is listed
			// after the other leader.
			d.tap(100, 70 + 48 + 24);
			assertTrue(d.waitUntil(() -> mine.equals(sel(5402)), 2000));
			d.back();
			// 2907 carries an error code, and code 7 is expected to read as 队伍已满，组队失败.
			d.push("2907 b:7");
			assertTrue(d.waitUntil(() -> "队伍已满，组队失败".equals(popupText()), 2000));
			closePopup(d);
			// A member count of zero disbands the team and empties teamPlayers.
			d.push("2906 b:0");
			assertTrue(d.waitUntil(() -> "队伍已解散！".equals(popupText()), 2000));
			assertTrue(mc().teamPlayers.isEmpty());
			closePopup(d);

			// 4. chat lines on the HUD line and in the chat room
			d.push("2032 b:0 i:700 str:\"侠客\" str:\"大家好\"");
			d.push("2050 str:\"考试开始\"");
			// 2032 with b:0 is a world line and 2050 a system line; each adds one line to the HUD
			// chat.
			assertTrue(d.waitUntil(() -> MyCanvas.chatModel.chatLines.size() == 2, 2000));
			assertEquals("[世界]侠客:大家好", MyCanvas.chatModel.chatLines.get(0));
			tapHud(d, "chat_room");
			assertTrue(d.waitUntil(() -> GameDriver.screenId() == 1900, 2000));
			StringList chat = (StringList) cm().getCurScreen().getCtrl(1902);
			assertEquals("[系统]考试开始", chat.getSelString());
			d.push("2032 b:2 i:700 str:\"侠客\" str:\"跟我走\"");
			// With b:2 the same packet becomes a team line, which the open chat room is expected
			// to select.
			assertTrue(d.waitUntil(() -> "[队伍]侠客:跟我走".equals(chat.getSelString()), 2000));
		} finally {
			d.stop();
		}
	}

	@Test
	public void roleScreensArenaAndCompanion() {
		GameDriver d = enter();
		try {
			// 3. game menu -> role (06_1) -> arena tab (06_3) -> social tab (2108 -> 2109) -> own title (26)
			tapHud(d, "game_menu");
			assertTrue(d.waitUntil(() -> GameDriver.screenId() == 6100, 2000));
			d.tapCtrl(6112);
			assertTrue(d.waitUntil(() -> GameDriver.screenId() == 600, 2000));
			assertEquals(MyCanvas.player.name + "  Lv." + MyCanvas.player.level, text(cm().getCurScreen(), 604));
			// the fight tab asks 2038 and shows the 2039 answer for its role
			assertTrue(d.waitUntil(() -> "30".equals(text(cm().getCurScreen(), 630)), 3000));
			// (303, 35) and then (219, 35) are tab positions along the top of the role screen.
			d.tap(303, 35);
			assertTrue(d.waitUntil(() -> cm().getCurScreen() instanceof RoleJinjiProperties, 2000));
			d.tap(219, 35);
			request(d, 2108);
			assertTrue(d.waitUntil(() -> cm().getCurScreen().getCtrl(617) != null
					&& "初出茅庐".equals(text(cm().getCurScreen(), 617)), 3000));
			assertEquals("青龙会", text(cm().getCurScreen(), 616));
			d.tapCtrl(10143);
			assertTrue(d.waitUntil(() -> GameDriver.screenId() == 2600, 2000));
			assertEquals("初出茅庐", text(cm().getCurScreen(), 2602));
			d.back();
			assertTrue(d.waitUntil(() -> !cm().hasUiDisplaying(), 2000));

			// 5. arena: invitation sends the match request; battle state; kills; 4065 once; 4058
			d.push("4053 i:5 str:\"竞技场开始报名\" i:30");
			Request r = request(d, 4051);
			assertEquals(5, r.fields.get(0));
			assertEquals((byte) 1, r.fields.get(1));
			// The invitation may or may not leave a popup open, so one is closed only when it is
			// there.
			if (popup() != null) {
				closePopup(d);
			}
			// 4060 with state 3 puts the player into arena battle, and in that state the message
			// button opens nothing.
			d.push("4060 b:3 i:60000");
			assertTrue(d.waitUntil(() -> MyCanvas.player.isArenaStateBattle(), 2000));
			tapHud(d, "message_center");
			assertFalse("no message centre in an arena fight", cm().hasUiDisplaying());
			d.push("4069 b:0 i:4 i:2 i:1");
			// killCount is held as text, so the 4 from the packet is compared as "4".
			assertTrue(d.waitUntil(() -> mc().mulRandomArenaData != null && "4".equals(mc().mulRandomArenaData.killCount), 2000));
			d.push("4065 i:300 i:100");
			assertTrue(d.waitUntil(() -> popupText() != null && popupText().contains("击杀获得:300"), 3000));
			closePopup(d);
			// After 1.2 s more the test expects the 4065 result not to come back and the arena
			// data to be cleared.
			d.waitMs(1200);
			assertFalse("4065 result shown once", popupText() != null && popupText().contains("击杀获得"));
			assertNull(mc().mulRandomArenaData);
			// Other popups may be queued behind the result, so they are closed one by one.
			while (popup() != null) {
				closePopup(d);
			}
			d.push("4060 b:5 i:0");
			d.push("4058 b:1 s:12 i:500");
			// 2041 sends the player to a map. The result screen needs up to 15 s, and its title is
			// set after the screen opens, so both are waited for.
			d.push("2041 i:1 s:480 s:320 str:\"新手村\" s:1 b:0");
			// the result screen opens, then its names are set: wait for both
			assertTrue(d.waitUntil(() -> GameDriver.screenId() == 3300 && "比赛胜利".equals(text(cm().getCurScreen(), 3302)), 15000));
			// Once the arena is over, its state reads -1.
			assertEquals(-1, MyCanvas.player.getArenaState());

			// 6. another player's companion: 4611 opens 73_1, 4613 fills its values
			d.back();
			assertTrue(d.waitUntil(() -> !cm().hasUiDisplaying(), 2000));
			d.push("4611 i:700 b:3 str:\"小白\" b:1 b:2 b:0 b:5 str:\"灵兽\" i:10 i:100 b:1 b:50 s:10 s:20 s:30 s:40 s:50 b:1 b:0");
			assertTrue(d.waitUntil(() -> GameDriver.screenId() == 7300
					&& text(cm().getCurScreen(), 7302).startsWith("小白 Lv.5"), 2000));
			d.push("4613 b:3 b:4 s:10 s:20 i:500 i:60 i:70 i:80 i:90 s:1 s:2 s:3 s:4");
			assertTrue(d.waitUntil(() -> text(cm().getCurScreen(), 7303).startsWith("生命500"), 2000));
			// 4606 for the same id is expected to leave screen 7300 open; the fixed 300 ms wait
			// gives it time to act.
			d.push("4606 i:700 b:1");
			d.waitMs(300);
			assertEquals(7300, GameDriver.screenId());
			// partners: 4604 fills the list; a row's own 4611/4613 show on it
			d.back();
			tapHud(d, "game_menu");
			assertTrue(d.waitUntil(() -> GameDriver.screenId() == 6100, 2000));
			d.tapCtrl(6115);
			assertTrue(d.waitUntil(() -> "小白".equals(sel(8503)), 3000));
			// (40, 90) is expected to hit the first partner row, whose details then show the 4613
			// values.
			d.tap(40, 90);
			assertTrue(d.waitUntil(() -> text(cm().getCurScreen(), 8505).startsWith("生命500"), 3000));
		} finally {
			d.stop();
		}
	}

	@Test
	public void noticesPingSettingsAndPassword() {
		GameDriver d = new GameDriver();
		try {
			// 7. closing the tutorial shows the notice board made at entry
			d.enterWorld();
			// The tutorial popup appears on entry, and the notice board (screen 3600) only after
			// it is closed.
			assertTrue(d.waitUntil(() -> popup() instanceof JiaoXuePop, 3000));
			d.back();
			assertTrue(d.waitUntil(() -> GameDriver.screenId() == 3600, 1500));
			d.closeEntryScreens();

			// 8. the ping goes out within 10 s and its answer updates the delay
			long t0 = System.currentTimeMillis();
			request(d, 2110);
			// The deadline shrinks by the time already spent since t0, so the request and its
			// answer must together fit in 11 s; if the request came after 4 s, 7 s remain.
			assertTrue(d.waitUntil(() -> mc().netDelay < 2000 && mc().netDelay != 200, 11000 - (System.currentTimeMillis() - t0)));

			// 7. popups and the notice board (made once at entry)
			String[] popups = { "2047 str:\"游戏消息\"", "4507 str:\"仓库消息\"", "4607 str:\"伙伴消息\"", "4462 str:\"VIP说明\"" };
			for (String line : popups) {
				d.push(line);
				// The expected text is taken from after the first quote up to the last character,
				// which only works while each packet line ends with a closing quote; "2047
				// str:\"游戏消息\"" yields 游戏消息.
				String want = line.substring(line.indexOf('"') + 1, line.length() - 1);
				assertTrue(line, d.waitUntil(() -> want.equals(popupText()), 2000));
				closePopup(d);
			}
			assertNotNull(mc().sns);
			d.push("2107 str:\"今晚维护\"");
			assertTrue(d.waitUntil(() -> "今晚维护".equals(text(mc().sns, 3602)), 2000));
			// 2101 lists two entries, and the test expects it to open screen 1700 with the first,
			// 主城, selected.
			d.push("2101 b:2 i:1 str:\"主城\" i:2 str:\"森林\"");
			assertTrue(d.waitUntil(() -> GameDriver.screenId() == 1700 && "主城".equals(sel(1702)), 2000));
			d.back();

			// 8. settings screen: a tap turns a switch over; closing saves it and sends 2052
			tapHud(d, "game_menu");
			assertTrue(d.waitUntil(() -> GameDriver.screenId() == 6100, 2000));
			d.tapCtrl(6121);
			assertTrue(d.waitUntil(() -> GameDriver.screenId() == 1700 && "游戏设置".equals(sel(1702)), 2000));
			StringList sys = (StringList) cm().getCurScreen().getCtrl(1702);
			d.tap(sys.px + 20, sys.py + 4 + 20);
			assertTrue(d.waitUntil(() -> GameDriver.screenId() == 5500, 2000));
			StringList list = (StringList) cm().getCurScreen().getCtrl(5502);
			d.tap(list.px + 20, list.py + 4 + 48 + 20);
			assertTrue(d.waitUntil(() -> "接受交易:关".equals(list.getSelString()), 2000));
			// Closing the settings screen sends 2052, whose field 1 is expected to be byte 2 with
			// trading now turned off.
			d.tapCtrl(5501);
			Request r = request(d, 2052);
			assertEquals((byte) 2, r.fields.get(1));
			assertFalse(MessageCenterModel.getInstance().receiveTrade);

			// 8. password change: 2088 answered by 2089 result 1 keeps the new password
			tapHud(d, "game_menu");
			assertTrue(d.waitUntil(() -> GameDriver.screenId() == 6100, 2000));
			d.tapCtrl(6121);
			assertTrue(d.waitUntil(() -> GameDriver.screenId() == 1700 && "游戏设置".equals(sel(1702)), 2000));
			StringList menu = (StringList) cm().getCurScreen().getCtrl(1702);
			// The second row of the settings menu is expected to open the password popup, with
			// controls 9002 to 9004.
			d.tap(menu.px + 20, menu.py + 4 + 48 + 20);
			assertTrue(d.waitUntil(() -> popup() != null && popup().getCtrl(9002) != null, 2000));
			d.tapCtrl(9002);
			d.type("123456");
			d.tapCtrl(9003);
			d.type("654321");
			d.tapCtrl(9004);
			request(d, 2088);
			// The record store named SK2010JKL is expected to keep the new password once the
			// server answers.
			assertTrue(d.waitUntil(() -> "654321".equals(RecordManager.getInstance("SK2010JKL").getRecord().accountPassWord), 2000));
		} finally {
			d.stop();
		}
	}
}
