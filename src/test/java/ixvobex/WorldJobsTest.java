package ixvobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalrofen.sking.graphics.GameMap;
import com.jalrofen.sking.graphics.GameObject;
import com.jalrofen.sking.ui.Static;
import com.jalrofen.sking.ui.StringList;
import com.syvavan.aszj.Button;
import com.syvavan.aszj.GameDriver;
import com.syvavan.aszj.GameTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import ixvobex.game.MyRole;
import ixvobex.game.QuickItemKey;
import ixvobex.game.SkillData;
import ixvobex.game.Role;
import server.Request;

/**
 * Jobs of the world: the world and its objects, walking and portals, the HUD buttons,
 * the game menu, quick keys, combat feedback, PK mode and death, each driven from the main menu
 * through enterWorld() against the server stand-in's default replies.
 */
@RunWith(GameTestRunner.Fresh.class)
public class WorldJobsTest {
	private static MyCanvas canvas() {
		return MyCanvas.getInstance();
	}

	private static int screenId() {
		return GameDriver.screenId();
	}

	private static GameObject object(int id) {
		return canvas().objectManager.findObjectById(id);
	}

	/** Taps the HUD button with that action. */
	private static void tapHud(GameDriver d, String action) {
		Button b = MyCanvas.keyboard.getButton(action);
		assertNotNull(action, b);
		d.tap(b.rect[0] + b.rect[2] / 2, b.rect[1] + b.rect[3] / 2);
	}

	/** Waits for screen id, then closes it with back and waits for the world with no screen. */
	private static void seeAndClose(GameDriver d, String what, int id) {
		assertTrue(what + " (screen " + screenId() + ")", d.waitUntil(() -> screenId() == id, 2000));
		d.back();
		assertTrue(what + " closed (screen " + screenId() + ")", d.waitUntil(() -> screenId() == -1, 2000));
	}

	private static void enter(GameDriver d) {
		d.enterWorld();
		d.closeEntryScreens();
	}

	private static Request request(GameDriver d, int header) {
		Request r = d.server().waitForRequest(header, 3000);
		assertNotNull("request " + header, r);
		return r;
	}

	@Test
	public void worldObjectsAndHudButtons() {
		GameDriver d = new GameDriver();
		try {
			enter(d);
			MyCanvas c = canvas();
			assertEquals(1, c.currentMap);
			assertEquals("新手村", c.currentMapName);
			assertNotNull("map drawn around the player", c.map);
			assertEquals(480, MyCanvas.player.worldPosition.x.intValue());
			assertEquals("map name and position", "新手村 30,20", MyCanvas.player.mapNameWithPosition);
			assertNotNull("HUD attack button", MyCanvas.keyboard.getButton("attack"));
			d.waitMs(500);
			d.shot("world");

			// other objects: a monster and a player appear, move, change state, HP and looks
			d.push("2024 b:2 b:2 i:9001 str:\"野狼\" s:520 s:300 s:1 b:3 b:0 i:80 i:80"
					+ " b:5 i:9002 str:\"路人\" s:440 s:340 s:1 b:5 b:0 i:100 i:100");
			assertTrue("objects appear", d.waitUntil(() -> object(9001) != null && object(9002) != null, 2000));
			d.push("2029 i:9001 s:560 s:300 s:200");
			assertTrue("monster walks", d.waitUntil(() -> object(9001).worldPosition.x.intValue() >= 559, 2000));
			d.push("2031 i:9002 s:1 i:40");
			assertTrue("player's HP", d.waitUntil(() -> ((Role) object(9002)).getHp() == 40, 2000));
			d.push("2034 i:9002 b:9");
			assertTrue("level up", d.waitUntil(() -> ((Role) object(9002)).getLevel() == 9, 2000));
			d.push("2057 i:7 b:0");
			d.push("2080 i:9002 i:5");
			d.push("2864 i:9002 s:2");
			d.push("4451 i:9002 b:3");
			d.push("4461 b:2");
			d.push("4481 i:9002 s:150 s:1 s:1");
			d.push("4483 i:9002");
			d.push("2021 i:9001 b:3");
			assertTrue("dead monster leaves", d.waitUntil(() -> object(9001) == null, 4000));
			d.push("2026 b:1 i:9002");
			assertTrue("player leaves the view", d.waitUntil(() -> object(9002) == null, 2000));
			assertEquals("still in the world", MyCanvas.STATE_GAME, c.state);
			// a good item's pickup effect (quality 2) plays under 3 s, then ends
			d.push("2502 b:1 i:0x0002000B i:2 i:2001 str:\"药水\" b:3 b:2 b:0 b:1 b:2 b:0 i:10 b:0 b:0 i:0");
			assertTrue(d.waitUntil(() -> c.gainItemTimer.getTime() < 3000, 2000));
			assertTrue("pickup effect ends", d.waitUntil(() -> c.gainItemTimer.getTime() >= 3000, 5000));

			// HUD buttons and areas open what MyCanvas opens
			tapHud(d, "game_menu");
			seeAndClose(d, "game menu", 6100);
			tapHud(d, "chat_room");
			seeAndClose(d, "chat room", 1900);
			tapHud(d, "vip_shop");
			seeAndClose(d, "VIP shop", 6200);
			tapHud(d, "task_screen");
			seeAndClose(d, "task screen", 7200);
			tapHud(d, "email");
			seeAndClose(d, "e-mail", 2800);
			tapHud(d, "helper");
			seeAndClose(d, "helper", 9800);
			d.tap(60, 30);
			seeAndClose(d, "head panel: bag and role", 1100);
			d.tap(800 - 40, 60);
			seeAndClose(d, "minimap: navigation menu", 1700);
			int row = MyCanvas.keyboard.getButton("0").rect[1];
			tapHud(d, "switch_shortcut");
			assertTrue("other shortcut row", MyCanvas.keyboard.getButton("0").rect[1] < 0
					&& MyCanvas.keyboard.getButton("7").rect[1] == row);
			tapHud(d, "switch_shortcut");
			assertEquals(row, MyCanvas.keyboard.getButton("0").rect[1]);
			tapHud(d, "switch_aim");
			tapHud(d, "attack");
			assertEquals(MyCanvas.STATE_GAME, c.state);
		} finally {
			d.stop();
		}
	}

	@Test
	public void walkingAndPortals() {
		GameDriver d = new GameDriver();
		try {
			enter(d);
			MyRole p = MyCanvas.player;
			// the joystick walks right and the move goes to the server
			d.drag(115, 365, 185, 365);
			Request move = request(d, 2020);
			assertEquals(p.id, move.fields.get(0));
			assertTrue("walked right", d.waitUntil(() -> p.worldPosition.x.intValue() > 480, 1000));
			assertTrue("stops", d.waitUntil(() -> p.getState() == 1, 2000));
			// 2027 puts the player back and the HUD's position follows; a ride's speed holds on walks
			d.push("2027 i:" + p.id + " s:400 s:320");
			assertTrue("restored", d.waitUntil(() -> "新手村 25,20".equals(p.mapNameWithPosition), 2000));
			d.push("4481 i:" + p.id + " s:300 s:1 s:1");
			assertTrue("riding", d.waitUntil(() -> p.moveSpeed == 300, 2000));
			// a tap in the scene walks there
			while (d.server().waitForRequest(2020, 0) != null) {
			}
			int x0 = p.worldPosition.x.intValue();
			GameMap m = GameMap.getInstance();
			d.tap(x0 - 60 - m.camX, 320 - m.camY);
			move = request(d, 2020);
			assertEquals((short) (x0 - 60), ((Short) move.fields.get(1)).shortValue(), 2);
			assertTrue("walked left", d.waitUntil(() -> p.worldPosition.x.intValue() <= x0 - 55, 3000));
			assertEquals("ride speed", 300, p.moveSpeed);
			// 2096 adds a portal; walking into it sends 2040 and 2041 loads map 2 with its portals
			int px = p.worldPosition.x.intValue() + 50;
			d.push("2096 b:1 b:1 s:7 s:2 s:" + px + " s:320 str:\"小门\"");
			assertTrue("portal added", d.waitUntil(() -> object(7) != null, 2000));
			d.tap(px - m.camX, 320 - m.camY);
			Request change = request(d, 2040);
			assertEquals((short) px, ((Short) change.fields.get(1)).shortValue());
			assertTrue("map 2", d.waitUntil(() -> canvas().currentMap == 2 && canvas().state == MyCanvas.STATE_GAME, 15000));
			assertEquals("森林", canvas().currentMapName);
			assertEquals(120, p.worldPosition.x.intValue());
			assertNotNull("map 2's portal", object(2));
			d.push("2096 b:0 b:1 s:2 s:1 s:64 s:240 str:\"\"");
			assertTrue("portal removed", d.waitUntil(() -> object(2) == null, 2000));
			d.shot("map2");
		} finally {
			d.stop();
		}
	}

	private static void openMenu(GameDriver d) {
		tapHud(d, "game_menu");
		assertTrue("game menu", d.waitUntil(() -> screenId() == 6100, 2000));
	}

	/** Game menu cell, then row of the menu list it opens, then the screen that row opens. */
	private static void menuEntry(GameDriver d, int cell, int row, int screen) {
		openMenu(d);
		d.tapCtrl(cell);
		assertTrue("menu list of " + cell, d.waitUntil(() -> screenId() == 1700, 2000));
		d.tap(400, 80 + 48 * row + 24);
		seeAndClose(d, cell + " row " + row, screen);
	}

	@Test
	public void gameMenu() {
		GameDriver d = new GameDriver();
		try {
			enter(d);
			int me = MyCanvas.player.id;
			// captions that open a screen: bag, role, skills, tasks, mail, chat
			int[][] opens = { { 6111, 1100 }, { 6112, 600 }, { 6113, 1800 }, { 6114, 7200 }, { 6118, 2800 }, { 6119, 1900 } };
			for (int[] o : opens) {
				openMenu(d);
				d.tapCtrl(o[0]);
				if (o[1] == 600) {
					// the role screen closes with its close control
					assertTrue("role screen", d.waitUntil(() -> screenId() == 600, 2000));
					d.tapCtrl(10140);
					assertTrue("role screen closed", d.waitUntil(() -> screenId() == -1, 2000));
					continue;
				}
				seeAndClose(d, "menu cell " + o[0], o[1]);
			}
			// the menu lists: navigation, social, system, team, settings
			menuEntry(d, 6126, 0, 8000);
			menuEntry(d, 6126, 1, 6500);
			menuEntry(d, 6126, 2, 6600);
			menuEntry(d, 6116, 1, 5900);
			menuEntry(d, 6116, 2, 6900);
			menuEntry(d, 6122, 3, 7000);
			menuEntry(d, 6117, 0, 5400);
			menuEntry(d, 6121, 0, 5500);

			// hide and show the other players: a hidden player is not drawn; the menu shows 显示 then
			d.push("2024 b:1 b:5 i:5009002 str:\"路人\" s:320 s:320 s:1 b:5 b:0 i:100 i:100");
			assertTrue(d.waitUntil(() -> object(5009002) != null, 2000));
			d.waitMs(300);
			GameMap m = GameMap.getInstance();
			int drawn = android.graphics.BitmapFactory.decodeFile(d.shot("shown").getPath()).getPixel(320 - m.camX, 300 - m.camY);
			openMenu(d);
			int shown = MyCanvas.sGameSetting.numMaxPlayersOnScreen;
			d.tapCtrl(6120);
			assertEquals(0, MyCanvas.sGameSetting.numMaxPlayersOnScreen);
			d.back();
			assertTrue(d.waitUntil(() -> screenId() == -1, 2000));
			d.waitMs(300);
			assertTrue("hidden", drawn != android.graphics.BitmapFactory.decodeFile(d.shot("hidden").getPath()).getPixel(320 - m.camX, 300 - m.camY));
			openMenu(d);
			assertEquals("显示", ((Static) CtrlManager.getInstance().getCurScreen().getCtrl(6120)).getText());
			d.tapCtrl(6120);
			assertEquals(shown, MyCanvas.sGameSetting.numMaxPlayersOnScreen);
			// PK mode entry
			d.tapCtrl(6127);
			assertEquals((byte) 1, request(d, 2073).fields.get(1));
			assertTrue("pk mode 1", d.waitUntil(() -> canvas().pkMode == 1, 2000));
			// exchange code: 10 letters or digits only; the press that opened the menu tapped nothing
			assertNull(org.robolectric.Shadows.shadowOf(d.activity()).getNextStartedActivity());
			d.tapCtrl(6128);
			d.type("abc");
			assertNotNull("error popup", CtrlManager.getInstance().getCurrentPopUp());
			assertNull(d.server().waitForRequest(2816, 300));
			d.back();
			d.tapCtrl(6128);
			d.type("ABCDE12345");
			assertEquals("ABCDE12345", request(d, 2816).fields.get(0));
			d.back();
			// charge: the UC stand-in answers unpaid and nothing else happens
			d.tapCtrl(6130);
			assertEquals(6100, screenId());
			// the two arena entries
			d.tapCtrl(6131);
			assertEquals(1, request(d, 4068).fields.get(1));
			d.tapCtrl(6132);
			assertEquals(2, request(d, 4068).fields.get(1));
			// the close control
			d.tapCtrl(10348);
			assertTrue("menu closed", d.waitUntil(() -> screenId() == -1, 2000));
			// VIP: the request, and the menu shows the server's entries
			openMenu(d);
			d.tapCtrl(6129);
			assertEquals(me, request(d, 4455).fields.get(0));
			assertTrue("VIP menu", d.waitUntil(() -> screenId() == 1700
					&& "VIP礼包".equals(((StringList) CtrlManager.getInstance().getCurScreen().getCtrl(1702)).getSelString()), 2000));
			d.tapCtrl(1701);
			assertTrue(d.waitUntil(() -> screenId() == -1, 2000));
			// the transport list 2101 shows the packet's entries; its close returns to the world
			d.push("2101 b:2 i:1 str:\"新手村\" i:2 str:\"森林\"");
			assertTrue("transport list", d.waitUntil(() -> screenId() == 1700
					&& "新手村".equals(((StringList) CtrlManager.getInstance().getCurScreen().getCtrl(1702)).getSelString()), 2000));
			d.tapCtrl(1701);
			assertTrue("transport list closed", d.waitUntil(() -> screenId() == -1, 2000));
			// a choice sends 2102 with its row's entry id, also under a repeated name; the stand-in transports to map 2 (2041)
			d.push("2101 b:2 i:44 str:\"传送点\" i:2 str:\"传送点\"");
			assertTrue(d.waitUntil(() -> screenId() == 1700, 2000));
			d.tap(400, 80 + 48 + 24);
			assertEquals(2, request(d, 2102).fields.get(0));
			assertTrue("map 2", d.waitUntil(() -> canvas().currentMap == 2 && canvas().state == MyCanvas.STATE_GAME, 15000));
			// partner: its screen and request
			openMenu(d);
			d.tapCtrl(6115);
			assertTrue(d.waitUntil(() -> screenId() == 8500, 2000));
			assertNotNull(request(d, 4603));
			// change character: back to the role list
			CtrlManager.endLoading();
			d.back();
			menuEntry4Change(d);
		} finally {
			d.stop();
		}
	}

	private static void menuEntry4Change(GameDriver d) {
		openMenu(d);
		d.tapCtrl(6122);
		assertTrue(d.waitUntil(() -> screenId() == 1700, 2000));
		d.tap(400, 80 + 48 * 4 + 24);
		assertNotNull(request(d, 2112));
		assertTrue("role list", d.waitUntil(() -> screenId() == 300 && canvas().state == MyCanvas.STATE_LOGIN, 3000));
	}

	@Test
	public void quickKeysCombatPkModeAndDeath() {
		GameDriver d = new GameDriver();
		try {
			enter(d);
			MyCanvas c = canvas();
			MyRole p = MyCanvas.player;
			int me = p.id;
			// 2603 sets an item key and a skill key; a press sends 2602 or uses the skill, and cools down
			d.push("2603 b:0 b:0 s:1 s:5");
			d.push("2603 b:1 b:1 s:2 i:101 b:1 s:1 b:1 s:64 b:0 s:10");
			assertTrue("keys set", d.waitUntil(() -> QuickItemKey.quickKey[1] != null && QuickItemKey.quickKey[1].itemTypeId == 101, 2000));
			tapHud(d, "0");
			Request use = request(d, 2602);
			assertEquals((byte) 0, use.fields.get(1));
			assertFalse("item key cools down", QuickItemKey.quickKey[0].isCoolDown());
			tapHud(d, "1");
			assertEquals((short) 1, request(d, 2201).fields.get(2));
			assertTrue("2207 cools the skill down", d.waitUntil(() -> !QuickItemKey.quickKey[1].isCoolDown(), 2000));
			d.push("2604 i:101 s:200 s:20");
			assertTrue("2604", d.waitUntil(() -> SkillData.getSkillData(1).skillHitDistance == 200, 2000));
			// the normal attack on the aimed monster
			d.push("2024 b:1 b:2 i:9001 str:\"野狼\" s:500 s:320 s:1 b:3 b:0 i:80 i:80");
			assertTrue(d.waitUntil(() -> object(9001) != null, 2000));
			GameMap m = GameMap.getInstance();
			d.tap(500 - m.camX, 310 - m.camY);
			assertTrue("monster aimed", d.waitUntil(() -> object(9001).aimState == 1, 1000));
			tapHud(d, "attack");
			Request attack = request(d, 2201);
			assertEquals(9001, attack.fields.get(1));
			assertEquals((short) 0, attack.fields.get(2));

			// combat feedback
			d.push("2024 b:1 b:5 i:9002 str:\"路人\" s:440 s:340 s:1 b:5 b:0 i:100 i:100");
			d.push("2202 i:9001 i:1 s:500 s:320 b:1");
			d.push("2203 i:9001 s:1 b:1 i:" + me + " s:12 b:0 b:0");
			d.push("2203 i:" + me + " s:1 b:0 b:1 i:9001 b:1 i:9001 s:99");
			assertTrue("strong hit shakes the screen", d.waitUntil(() -> c.fxScreenEffectTimer < 0, 2000));
			d.push("2092 i:" + me + " b:1 i:-5");
			d.push("2205 i:9001 i:" + me);
			d.push("2206 i:9001 i:1 i:500");
			d.push("2208 i:9001 i:3 s:0");
			d.push("2209 i:9001 s:4");
			d.push("2210 i:9001 i:3 s:4");
			d.push("2211 i:9001 b:1");
			d.push("2220 i:9001");
			d.push("2222 i:9001");
			d.push("2033 i:50");
			assertTrue("exp", d.waitUntil(() -> p.curExperience == 50, 2000));
			d.push("2034 i:" + me + " b:2 i:300 b:1");
			assertTrue("level up", d.waitUntil(() -> p.level == 2 && p.maxExperience == 300, 2000));
			d.push("2039 i:" + me + " s:30 s:20 s:10 s:5 s:4 s:3 s:2 s:1 s:1 b:0 b:0 s:0 s:90 s:100 s:40 s:50 i:50 i:300 b:2");
			assertTrue("properties", d.waitUntil(() -> p.getProperty().atk == 30, 2000));
			d.push("4408 i:77");
			assertTrue("yuanbao", d.waitUntil(() -> p.yuanbao == 77, 2000));
			d.push("4003 i:9002 b:1 str:\"勇士\"");
			assertTrue("title", d.waitUntil(() -> "勇士".equals(((Role) object(9002)).titleName), 2000));
			d.push("4322 i:5 str:\"青龙会\" b:1");
			assertTrue("guild", d.waitUntil(() -> "青龙会".equals(p.guildName), 2000));
			d.push("4323 i:9002 b:1 str:\"白虎堂\"");
			assertTrue("other's guild", d.waitUntil(() -> "白虎堂".equals(((Role) object(9002)).guildName), 2000));
			assertEquals(MyCanvas.STATE_GAME, c.state);

			// PK mode: the button asks for the next mode; 2074 and 2075 set it; an aimed player is
			// attacked as checkPk allows (not in mode 0)
			d.push("2024 b:1 b:5 i:5009003 str:\"对手\" s:360 s:320 s:1 b:5 b:0 i:100 i:100");
			assertTrue(d.waitUntil(() -> object(5009003) != null, 2000));
			d.tap(360 - m.camX, 310 - m.camY);
			assertTrue("player aimed", d.waitUntil(() -> object(5009003).aimState == 1, 1000));
			tapHud(d, "attack");
			assertNull(d.server().waitForRequest(2201, 300));
			tapHud(d, "switch_attack_mode");
			assertEquals((byte) 1, request(d, 2073).fields.get(1));
			assertTrue("pk mode 1", d.waitUntil(() -> c.pkMode == 1, 2000));
			d.push("2075 b:2");
			assertTrue("pk mode 2", d.waitUntil(() -> c.pkMode == 2, 2000));
			tapHud(d, "attack");
			assertEquals(5009003, request(d, 2201).fields.get(1));

			// death: the relive choice; each choice sends its request; 2122 relives in place
			for (int choice = 1; choice <= 2; choice++) {
				d.push("2042 i:50 s:2 str:\"野狼\" b:1");
				assertTrue("dead, relive choice", d.waitUntil(() -> p.isDead() && CtrlManager.getInstance().getCurrentPopUp() != null, 2000));
				String title = ((Static) CtrlManager.getInstance().getCurrentPopUp().getCtrl(802)).getText();
				assertTrue("countdown: " + title, title.matches("选择复活方式 \\(\\d+\\)"));
				d.tapCtrl(choice == 1 ? 804 : 805);
				Request relive = request(d, 2043);
				assertEquals((byte) choice, relive.fields.get(1));
				assertTrue("relived", d.waitUntil(() -> !p.isDead(), 2000));
			}
			d.shot("combat");
		} finally {
			d.stop();
		}
	}
}
