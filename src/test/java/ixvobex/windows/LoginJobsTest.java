package ixvobex.windows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.BitmapFactory;

import com.jalrofen.sking.ui.Button;
import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.ScrollTextEx;
import com.jalrofen.sking.ui.Static;
import com.jalrofen.sking.ui.StringList;
import com.jalrofen.sking.util.Const;
import com.syvavan.aszj.GameDriver;
import com.syvavan.aszj.Global;
import com.syvavan.aszj.GameTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;

import ixvobex.CtrlManager;
import ixvobex.MyCanvas;
import ixvobex.RecordData;
import ixvobex.RecordManager;
import ixvobex.ui.Edit;

/**
 * The jobs of the main menu, hidden server entry, server list, login, registration, roles,
 * entering the world and leaving, each driven through the real game against the stand-in.
 */
@RunWith(GameTestRunner.Fresh.class)
public class LoginJobsTest {
	private static ScreenBase cur() {
		return CtrlManager.getInstance().getCurScreen();
	}

	private static String popupText() {
		ScreenBase p = CtrlManager.getInstance().getCurrentPopUp();
		Static s = p == null ? null : (Static) (p.getCtrl(702) != null ? p.getCtrl(702) : p.getCtrl(803));
		return s == null ? null : s.getText();
	}

	private static RecordData record(String account, String password, boolean save) {
		RecordData r = RecordManager.getInstance("SK2010JKL").getRecord();
		r.accountName = account;
		r.accountPassWord = password;
		r.savePassword = save;
		r.lastRoleId = -1;
		RecordManager.getInstance("SK2010JKL").save(); // LoginScreen reads the record from its file
		return r;
	}

	private static void screen(GameDriver d, int id) {
		assertTrue("screen " + id + " (is " + GameDriver.screenId() + ")", d.waitUntil(() -> GameDriver.screenId() == id
				&& (id != 100 && id != 1000 || ((StringList) cur().getCtrl(id + 2)).getSelString() != null), 16000));
	}

	private static void popup(GameDriver d, String text) {
		assertTrue(text + " (is " + popupText() + ")", d.waitUntil(() -> text.equals(popupText()), 3000));
		d.tap(20, 300);
		assertTrue(d.waitUntil(() -> CtrlManager.getInstance().getCurrentPopUp() == null, 2000));
	}

	private static void typeInto(GameDriver d, int edit, String text) {
		d.tapCtrl(edit);
		d.type(text);
	}

	private static void serverList(GameDriver d, int button) {
		screen(d, 100);
		d.tapCtrl(button);
		screen(d, 1000);
		d.tapCtrl(1003);
	}

	private static void hiddenEntry(GameDriver d, String ip) {
		for (char c : "aabbbbaaccddddcc".toCharArray()) {
			d.tap(c == 'a' || c == 'c' ? 100 : 700, c == 'a' || c == 'b' ? 150 : 380);
		}
		assertTrue("输入ip", d.waitUntil(() -> CtrlManager.getInstance().getCurrentPopUp() != null, 2000));
		typeInto(d, 903, ip);
		d.tapCtrl(904);
	}

	@Test
	public void menuLoginWorldAndLeaving() {
		GameDriver d = new GameDriver();
		String ip = Const.SERVER_IP;
		try {
			// main menu: its list's four rows, settings, about, website, register; the hidden server entry
			screen(d, 100);
			StringList menu = (StringList) cur().getCtrl(102);
			menu.setSelPos(3); // the fourth row is in view with the first, which a tap takes
			d.tap(menu.px + menu.width / 2, menu.py + 10);
			assertEquals("开始游戏", menu.getSelString());
			d.tapCtrl(10306);
			screen(d, 5500);
			d.back();
			screen(d, 100);
			d.tapCtrl(10305);
			screen(d, 5600);
			assertEquals("版本 1.0", ((ScrollTextEx) cur().getCtrl(5604)).text);
			d.back();
			screen(d, 100);
			d.tapCtrl(10302);
			Intent[] web = new Intent[1];
			assertTrue(d.waitUntil(() -> (web[0] = Shadows.shadowOf(d.activity()).getNextStartedActivity()) != null, 2000));
			assertEquals(Intent.ACTION_VIEW, web[0].getAction());
			d.tapCtrl(10304);
			screen(d, 1000);
			assertEquals(1, ((ServerList) cur()).nextScreen);
			d.back();
			screen(d, 100);
			hiddenEntry(d, "localhost");
			assertEquals("localhost", Const.SERVER_IP);
			hiddenEntry(d, "");
			assertEquals("localhost", Const.SERVER_IP);

			// the login screen (a saved account without password), through localhost
			record("demo", "", false);
			d.tapCtrl(10303);
			screen(d, 1000);
			assertEquals(0, ((ServerList) cur()).nextScreen);
			assertEquals("localhost", MyCanvas.LoginAgainIP);
			StringList list = (StringList) cur().getCtrl(1002);
			list.setSelPos(1);
			assertEquals("二区  繁忙", list.getSelString());
			d.tapCtrl(1003);
			screen(d, 2400);
			typeInto(d, 2412, "");
			d.tapCtrl(2402);
			popup(d, "用户名不能为空");
			typeInto(d, 2412, "ab"); // a longer one is cut to 10 by the edit
			d.tapCtrl(2402);
			popup(d, "用户名应大于3位数字,小于10位数字");
			Button agree = (Button) cur().getCtrl(10119), remember = (Button) cur().getCtrl(2414);
			assertEquals(1, remember.getTxtImgIndex());
			d.tapCtrl(2414);
			assertEquals(0, remember.getTxtImgIndex());
			typeInto(d, 2412, "demo");
			typeInto(d, 2411, "123"); // refused: not remembered, so the next start comes here again
			d.tapCtrl(2402);
			popup(d, "密码不能为空,并且密码长度不能小于6位数字，密码长度不能大于16位数字!");
			typeInto(d, 2411, "password");
			d.tapCtrl(10119);
			assertEquals(1, agree.getTxtImgIndex());
			d.tapCtrl(2402);
			popup(d, "不同意《用户协议》无法进入游戏");
			d.tapCtrl(10119);
			assertEquals(0, agree.getTxtImgIndex());

			d.push("5 s:1007 str:\"密码错误\"");
			popup(d, "密码错误");
			d.push("7 i:1001 i:2002 s:9 str:\"\" s:0");
			popup(d, "服务器满员人数达到上限!");
			d.push("10 i:3");
			assertTrue(d.waitUntil(() -> popupText() != null && popupText().contains("3名玩家"), 3000));
			d.tapCtrl(805);
			assertTrue("cancel sent", d.server().waitForRequest(11, 3000) != null);
			screen(d, 100);
			boolean radar = MyCanvas.sGameSetting.enableRadar; // a setting changed after the login screen is saved
			d.tapCtrl(10306);
			screen(d, 5500);
			d.tap(400, 300); // 雷达
			d.back();
			screen(d, 100);
			RecordManager.getInstance("SK2010JKL").load();
			assertEquals(!radar, RecordManager.getInstance("SK2010JKL").getRecord().gameSetting.enableRadar);

			serverList(d, 10303);
			screen(d, 2400);
			d.tapCtrl(2404);
			screen(d, 100);
			assertTrue("socket stopped", d.waitUntil(() -> !MyCanvas.socket.isReady(), 2000));

			serverList(d, 10303);
			screen(d, 2400);
			d.tapCtrl(2414);
			typeInto(d, 2411, "password"); // the saved account shows, its password was not remembered
			d.tapCtrl(2402);
			assertEquals("demo", d.server().waitForRequest(4, 3000).fields.get(1));
			assertTrue("roles asked", d.server().waitForRequest(2005, 3000) != null);
			assertTrue(d.waitUntil(() -> GameDriver.screenId() == 300
					&& ((StringList) cur().getCtrl(302)).getSelString() != null, 5000));
			assertEquals("勇者  Lv.1", ((StringList) cur().getCtrl(302)).getSelString());

			// the role enters the world; changing character comes back to the list
			d.tapCtrl(303);
			assertTrue("world", d.waitUntil(() -> MyCanvas.getInstance().state == MyCanvas.STATE_GAME, 15000));
			RecordData r = RecordManager.getInstance("SK2010JKL").getRecord();
			assertEquals("password", r.accountPassWord);
			assertEquals(501, r.lastRoleId);
			assertEquals(480, MyCanvas.player.worldPosition.x.intValue());
			assertTrue("map", com.jalrofen.sking.graphics.GameMap.getInstance().mapWidth > 0);
			assertEquals(-1, GameDriver.screenId());
			// through the game menu, as a player does: the change runs on the frame thread
			com.syvavan.aszj.Button gameMenu = MyCanvas.keyboard.getButton("game_menu");
			d.tap(gameMenu.rect[0] + gameMenu.rect[2] / 2, gameMenu.rect[1] + gameMenu.rect[3] / 2);
			assertTrue("game menu", d.waitUntil(() -> GameDriver.screenId() == 6100, 2000));
			d.tapCtrl(6122);
			assertTrue("menu list", d.waitUntil(() -> GameDriver.screenId() == 1700, 2000));
			d.tap(400, 80 + 48 * 4 + 24);
			assertTrue(d.waitUntil(() -> GameDriver.screenId() == 300
					&& ((StringList) cur().getCtrl(302)).getSelString() != null, 5000));
			assertTrue("change sent", d.server().waitForRequest(2112, 3000) != null);
			d.tapCtrl(303);
			assertTrue("world again", d.waitUntil(() -> MyCanvas.getInstance().state == MyCanvas.STATE_GAME, 15000));

			// sent back to the menu; the remembered account and role then log in and enter by themselves
			String[] texts = { "重复登录，你已经被强制下线！", "版本错误", "服务器无法连接！", "网络连接失败" };
			for (int i = 0; i < texts.length; i++) {
				if (i == 1) // a saved role the server no longer lists: the role list opens, and 501 is chosen there
					RecordManager.getInstance("SK2010JKL").getRecord().lastRoleId = 999;
				if (i > 0)
					d.enterWorld();
				if (i == 1) { // the server picked in the list (the first), kept in the record
					assertEquals(1, d.server().waitForRequest(4, 3000).fields.get(0));
					assertEquals(501, RecordManager.getInstance("SK2010JKL").getRecord().lastRoleId);
				}
				if (i == 0)
					d.push("2072");
				else if (i == 1)
					d.push("13 str:\"版本错误\"");
				else if (i == 2) // five minutes without a packet
					MyCanvas.socket.receiveQueue.lastReadFrameTime = (MyCanvas.globalAnimCounter + 0x10000 - 7000) & 0xffff;
				else // the connection is lost
					d.server().stop();
				popup(d, texts[i]);
				assertEquals(MyCanvas.STATE_LOGIN, MyCanvas.getInstance().state);
				screen(d, 100);
			}
		} finally {
			Const.SERVER_IP = ip;
			d.stop();
		}
	}

	@Test
	public void noRolesCreatesOneLoadingLeavesAndRegistration() throws Exception {
		Path replies = Paths.get("target/login-jobs.replies");
		Files.write(replies, Files.readAllLines(Paths.get(GameDriver.DEFAULT_REPLIES)).stream()
				.filter(l -> !l.startsWith("reply 2009 2019") && !l.startsWith("reply 2005 2010")).toList());
		GameDriver d = new GameDriver(replies.toString());
		try {
			record("", "", true);
			serverList(d, 10303);
			assertTrue("roles asked", d.waitUntil(() -> d.server().waitForRequest(2005, 0) != null, 16000));
			d.push("2010 b:0");
			screen(d, 400);
			d.tap(400, 170 + 2 * 48 + 24); // the third profession shows in its row, under the first two
			assertTrue(d.waitUntil(() -> (BitmapFactory.decodeFile(d.shot("professions").getPath()).getPixel(310, 300) & 0xFFFFFF) == 0x806030, 2000));
			assertTrue("guest registered", d.server().waitForRequest(8, 100) != null);
			assertEquals("guest01", RecordManager.getInstance("SK2010JKL").getRecord().accountName);
			typeInto(d, 402, "新人");
			d.tapCtrl(404);
			assertEquals("新人", d.server().waitForRequest(2008, 3000).fields.get(1));
			screen(d, 300);
			while (d.server().waitForRequest(2005, 1000) != null) {
			}
			d.waitMs(300);
			d.push("2010 b:1 i:502 str:\"新人\" b:1 b:0 b:0 b:0 str:\"\"");
			assertTrue(d.waitUntil(() -> "新人  Lv.1".equals(((StringList) cur().getCtrl(302)).getSelString()), 3000));

			d.tapCtrl(303);
			screen(d, 6400); // startLoading sets the state after the screen is current
			assertTrue(d.waitUntil(() -> MyCanvas.getInstance().state == MyCanvas.STATE_LOADING, 2000));
			MyCanvas.getInstance().endLoadingUi();
			screen(d, 100);
			assertEquals(MyCanvas.STATE_LOGIN, MyCanvas.getInstance().state);

			serverList(d, 10304);
			screen(d, 200);
			typeInto(d, 202, "newbie");
			typeInto(d, 203, "secret1");
			assertEquals("password field", 2, Global.inputTxtType);
			typeInto(d, 204, "secret1");
			d.tapCtrl(205);
			assertEquals("newbie", d.server().waitForRequest(1, 3000).fields.get(0));
			screen(d, 2400);
			assertEquals("newbie", RecordManager.getInstance("SK2010JKL").getRecord().accountName);
			// the screen is current before its init fills the account field
			assertTrue("the saved account shows", d.waitUntil(() -> "newbie".equals(((Edit) cur().getCtrl(2412)).getString()), 2000));
			d.tapCtrl(2402); // no roles: the role list opens role creation
			assertTrue("roles asked", d.waitUntil(() -> d.server().waitForRequest(2005, 0) != null, 3000));
			d.push("2010 b:0");
			screen(d, 400);
		} finally {
			d.stop();
		}
	}
}
