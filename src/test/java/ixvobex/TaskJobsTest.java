package ixvobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalrofen.sking.graphics.GameMap;
import com.jalrofen.sking.graphics.GameObject;
import com.jalrofen.sking.ui.Digit;
import com.jalrofen.sking.ui.ItemBase;
import com.jalrofen.sking.ui.ItemBaseForm;
import com.jalrofen.sking.ui.Static;
import com.jalrofen.sking.ui.StringList;
import com.jalrofen.sking.ui.TextEx;
import com.syvavan.aszj.Button;
import com.syvavan.aszj.GameDriver;
import com.syvavan.aszj.GameTestRunner;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;

import ixvobex.game.MyRole;
import ixvobex.game.NPC;
import ixvobex.game.ObjectManager;
import ixvobex.game.TaskDetailSubData;
import ixvobex.model.FindPathModel;
import ixvobex.model.HelperModel;
import ixvobex.windows.HelperScreen.HelperData;
import ixvobex.windows.ThingsToDoScreen;
import server.Request;

/**
 * The jobs of NPC talk, the task screen (72) and task detail (22), the HUD task guide,
 * path finding and the helper, played against the default replies.
 */
@RunWith(GameTestRunner.Fresh.class)
public class TaskJobsTest {
	private static CtrlManager cm() {
		return CtrlManager.getInstance();
	}

	private static String text(int id) {
		return ((Static) cm().getCurScreen().getCtrl(id)).getText();
	}

	private static GameDriver enter() {
		return enter(GameDriver.DEFAULT_REPLIES);
	}

	private static GameDriver enter(String replies) {
		GameDriver d = new GameDriver(replies);
		d.enterWorld();
		d.closeEntryScreens();
		return d;
	}

	private static void tapObject(GameDriver d, GameObject o) {
		GameMap m = GameMap.getInstance();
		d.tap(m.getWorldToScreenX(o), m.getWorldToScreenY(o) - 10);
	}

	private static void tapHud(GameDriver d, String action, int dy) {
		Button b = MyCanvas.keyboard.getButton(action);
		d.tap(b.rect[0] + b.rect[2] / 2, b.rect[1] + dy);
	}

	private static void tapRow(GameDriver d, int listId, int row) {
		StringList l = (StringList) cm().getCurScreen().getCtrl(listId);
		d.tap(l.px + l.width / 2, l.py + 4 + row * l.LINEHEIGHT + l.LINEHEIGHT / 2);
	}

	private static void assertWalksTo(GameDriver d, int x, int y) {
		assertTrue("walks to " + x + "," + y, d.waitUntil(() -> MyCanvas.player.getAutoState() == 1
				&& MyCanvas.player.getServerWorldPosition().x.intValue() == x
				&& MyCanvas.player.getServerWorldPosition().y.intValue() == y, 3000));
	}

	/** The guide's task state (1 unfinished, 3 done: its icon) and its visible text. */
	private static String guide() {
		TaskDetailSubData t = MyCanvas.getInstance().getCurrentTaskSubData();
		return MyCanvas.taskGuildText.getTextExSize() == 0 || t == null ? "" : t.taskState + t.makeTaskGuildText(t.taskState).toString();
	}

	private static void glows(GameDriver d, String what, boolean on) {
		assertTrue(what, d.waitUntil(() -> MyCanvas.keyboard.helperInEffect == on, 3000));
	}

	@Test
	public void npcTalkTaskGuideAndMonsterHp() throws Exception {
		GameDriver d = enter();
		try {
			NPC npc = (NPC) ObjectManager.getInstance().findObjectById(3000001);
			assertEquals(2, npc.getNpcTaskFlag());
			tapObject(d, npc);
			Request r = d.server().waitForRequest(2801, 8000);
			assertEquals(3000001, r.fields.get(1));
			assertTrue(d.waitUntil(() -> d.screenId() == 1500, 2000));
			assertEquals("欢迎来到新手村！", text(1502));
			StringList l = (StringList) cm().getCurScreen().getCtrl(1503);
			assertTrue(l.getSelString(), l.getSelString().matches(".*wenhao14:2.*\\[支\\]\\[2\\].*清除野狼"));
			// the tutorial's story popup (it may come a frame after the dialog): its OK also drops the
			// dialog; tap the NPC again
			if (d.waitUntil(() -> cm().getCurrentPopUp() != null, 1000)) {
				d.tapCtrl(804);
				tapObject(d, npc);
				assertTrue(d.waitUntil(() -> d.screenId() == 1500, 3000));
			}
			tapRow(d, 1503, 0);
			assertEquals(1003, d.server().waitForRequest(2803, 2000).fields.get(0));
			assertTrue(d.waitUntil(() -> "村外野狼成灾，请帮忙消灭它们！".equals(text(1502)), 2000));
			assertEquals(1, npc.getNpcTaskFlag());
			assertEquals("1[支]消灭野狼", guide());

			d.back();
			TextEx g = MyCanvas.taskGuildText;
			d.tap(g.px + g.width / 2, g.py + g.height / 2);
			assertWalksTo(d, 35 * 16, 20 * 16);

			d.push("2962 str:\"野狼\" b:3 b:10");
			Field f = MyCanvas.class.getDeclaredField("taskHitVector");
			f.setAccessible(true);
			Vector hits = (Vector) f.get(MyCanvas.getInstance());
			assertTrue(d.waitUntil(() -> hits.contains("野狼(3/10)"), 2000));

			d.push("2969 i:1003");
			assertTrue(d.waitUntil(() -> guide().startsWith("3"), 2000));
			dismiss(d);
			assertTrue(HelperModel.getInstance().taskFinishList.contains(1003));
			// the hand-in point (25,16) shows its marker in the scene (shot once the walk and camera rest)
			assertTrue(d.waitUntil(() -> MyCanvas.player.getAutoState() == 0, 5000));
			d.waitMs(300);
			GameMap m = GameMap.getInstance();
			assertEquals(0xFFFF00FF, ImageIO.read(d.shot("point")).getRGB(25 * 16 - m.camX, 16 * 16 - m.camY));
			// the walk to the NPC that stands on the point stops 40 px away: talking to it drops the marker
			Field point = MyRole.class.getDeclaredField("pathPoint");
			point.setAccessible(true);
			tapObject(d, npc);
			assertTrue(d.waitUntil(() -> d.screenId() == 1500, 8000));
			assertNull(point.get(MyCanvas.player));
			d.back();
			d.tap(g.px + g.width / 2, g.py + g.height / 2);
			assertWalksTo(d, 25 * 16, 16 * 16);

			// a monster in view: aiming shows its HP bar, its death hides it
			d.push("2024 b:1 b:2 i:2000001 str:\"野狼\" s:560 s:300 s:1 b:3 b:1 i:40 i:80");
			assertTrue(d.waitUntil(() -> ObjectManager.getInstance().findObjectById(2000001) != null, 2000));
			GameObject wolf = ObjectManager.getInstance().findObjectById(2000001);
			tapObject(d, wolf);
			assertTrue(d.waitUntil(() -> MyCanvas.getInstance().hudMonsterHp.show
					&& MyCanvas.getInstance().hudMonsterHp.currentObserveable == wolf, 2000));
			d.push("2021 i:2000001 b:3");
			assertTrue(d.waitUntil(() -> !MyCanvas.getInstance().hudMonsterHp.show, 3000));
			// aiming the NPC after the monster gives the bar the NPC
			tapObject(d, npc);
			assertTrue(d.waitUntil(() -> MyCanvas.getInstance().hudMonsterHp.show
					&& MyCanvas.getInstance().hudMonsterHp.currentObserveable == npc, 2000));
		} finally {
			d.stop();
		}
	}

	@Test
	public void taskScreenTabsDetailGiveUpAndActivities() throws Exception {
		// tab 3's activities never come, so its list stays pending
		Path replies = Paths.get("target/task-jobs.replies");
		Files.write(replies, Files.readAllLines(Paths.get(GameDriver.DEFAULT_REPLIES)).stream()
				.filter(l -> !l.startsWith("reply 2127 2128 b:2")).toList());
		GameDriver d = enter(replies.toString());
		try {
			// the button opens the screen (its release is no tap on it); a tap on row 0 opens its goals
			tapHud(d, "task_screen", 2);
			assertEquals(7200, d.screenId());
			d.tap(300, 128);
			ThingsToDoScreen t = cm().taskScreenInstance;
			assertEquals(1001, d.server().waitForRequest(2956, 2000).fields.get(0));
			assertTrue(d.waitUntil(() -> t.curTaskListModel.getTaskDetailSubData(0).size() == 1, 2000));
			assertEquals(2, t.curTaskListModel.taskVector.size());
			d.tapCtrl(10458);
			d.tapCtrl(10457);

			// the left button walks to goal 0, on map 2: the route is asked (2053) and the portal is the way
			d.tapCtrl(10437);
			assertEquals(-1, d.screenId());
			assertEquals(2, d.server().waitForRequest(2053, 2000).fields.get(0));
			assertWalksTo(d, 880, 320);

			// opened again, the first tap on the row expanded before opens its goals
			tapHud(d, "task_screen", 2);
			Field form = ThingsToDoScreen.class.getDeclaredField("aItemBaseForm");
			form.setAccessible(true);
			ItemBaseForm rows = (ItemBaseForm) form.get(t);
			d.tap(300, 128);
			assertTrue(d.waitUntil(() -> rows.getInsertItemBaseLen() == 1, 1000));
			d.tapCtrl(10085);
			assertEquals(2200, d.screenId());
			assertEquals(1001, d.server().waitForRequest(2958, 2000).fields.get(0));
			assertTrue(d.waitUntil(() -> text(2203).contains("目标:与村长对话[新手村25:16]"), 2000));
			assertEquals("[主]拜见村长 [1]", text(2202));
			assertTrue(text(2203).contains("金币100"));
			d.tapCtrl(2201);
			assertEquals(7200, d.screenId());

			d.tapCtrl(10084);
			assertNotNull(cm().getCurrentPopUp());
			d.tapCtrl(804);
			assertEquals(1001, d.server().waitForRequest(2953, 2000).fields.get(0));
			assertEquals(1, t.curTaskListModel.taskVector.size());

			d.push("2964 b:1 i:1005 b:5 str:\"共享任务\" b:1");
			assertTrue(d.waitUntil(() -> t.curTaskListModel.findTaskListData(1005) != null, 2000));
			d.push("2966 i:1005");
			assertTrue(d.waitUntil(() -> t.curTaskListModel.findTaskListData(1005) == null, 2000));
			// back from the detail the screen follows its model: the left button asks 1002's goals, then the route
			d.tapCtrl(10437);
			assertEquals(2, d.server().waitForRequest(2053, 3000).fields.get(0));
			tapHud(d, "task_screen", 2);

			// a goal without a purpose gets no row; the row of the next goal walks to that goal
			int map = MyCanvas.getInstance().currentMap;
			d.push("2964 b:1 i:1006 b:5 str:\"采药任务\" b:1");
			d.push("2957 b:2 str:\"\" i:" + map + " str:\"新手村\" s:5 s:5 str:\"采药\" i:" + map
					+ " str:\"新手村\" s:20 s:12 b:0 i:1006");
			assertTrue(d.waitUntil(() -> t.curTaskListModel.findTaskListData(1006) != null
					&& t.curTaskListModel.findTaskListData(1006).taskDetailSubData.size() == 2, 2000));
			int line = t.curTaskListModel.taskVector.indexOf(t.curTaskListModel.findTaskListData(1006));
			d.waitMs(200);
			d.tap(300, rows.elementAt(line).py + rows.elementAt(line).height / 2);
			assertTrue(d.waitUntil(() -> rows.getLineIndex() == line && rows.getInsertItemBaseLen() == 1, 2000));
			Field subRows = ThingsToDoScreen.class.getDeclaredField("subList");
			subRows.setAccessible(true);
			ItemBase goal = ((ItemBase[]) subRows.get(t))[1];
			d.waitMs(200);
			d.tap(300, goal.py + goal.height / 2);
			assertEquals(-1, d.screenId());
			assertEquals(20 * 16, FindPathModel.getInstance().findTarget.x.intValue());
			assertEquals(12 * 16, FindPathModel.getInstance().findTarget.y.intValue());
			tapHud(d, "task_screen", 2);

			// tab 1: acceptable tasks; a row walks to its NPC (on map 2, so through the portal)
			d.tap(20 + 112 + 56, 35);
			assertEquals(501, d.server().waitForRequest(2967, 2000).fields.get(0));
			assertEquals(1, d.server().requests().stream().filter(q -> q.header == 2967).count());
			d.tap(380, 130);
			assertEquals(-1, d.screenId());
			assertWalksTo(d, 880, 320);

			// tabs 2-4: activities by level; a row opens its detail, the left button walks there
			tapHud(d, "task_screen", 2);
			d.tap(20 + 112 * 2 + 56, 35);
			assertEquals((byte) 1, d.server().waitForRequest(2127, 2000).fields.get(0));
			TextEx list = (TextEx) cm().getCurScreen().getCtrl(10132);
			assertTrue(d.waitUntil(() -> list.getTextExSize() == 2, 2000));
			d.tap(list.px + 100, list.py + 10);
			assertTrue(d.server().waitForRequest(2129, 2000) != null);
			assertTrue(d.waitUntil(() -> cm().getCurrentPopUp() != null, 2000));
			d.back();
			d.tap(20 + 112 * 4 + 56, 35);
			assertEquals((byte) 3, d.server().waitForRequest(2127, 2000).fields.get(0));
			assertTrue(d.waitUntil(() -> list.getTextExSize() == 1, 2000));
			d.tapCtrl(10437);
			assertEquals(-1, d.screenId());
			assertWalksTo(d, 880, 320);
			tapHud(d, "task_screen", 2);
			// tab 3, its reply still pending: the left button says that the place is not known
			d.tap(20 + 112 * 3 + 56, 35);
			assertTrue(d.waitUntil(() -> d.server().requests().stream()
					.anyMatch(q -> q.header == 2127 && q.fields.get(0).equals((byte) 2)), 2000));
			d.tapCtrl(10437);
			assertTrue(d.waitUntil(() -> cm().getCurrentPopUp() != null
					&& "获取活动地点失败".equals(((Static) cm().getCurrentPopUp().getCtrl(702)).getText()), 2000));
			d.back();
			d.tapCtrl(10307);
			assertEquals(-1, d.screenId());
		} finally {
			d.stop();
		}
	}

	@Test
	public void pathFindingAndHelper() {
		GameDriver d = enter();
		try {
			d.push("6001 str:\"2026-08-03 21:10:00\"");
			d.push("6002 i:1 str:\"高级指引\" str:\"等级高了再来\" str:\"1|bag\" str:\"do_now\" i:-1 i:50 i:60");
			d.push("6002 i:1 str:\"背包\" str:\"" + "整理背包NEWLINE".repeat(40) + "\" str:\"1|bag\" str:\"do_now\" i:-1 i:1 i:10");
			glows(d, "do_now", true);
			tapHud(d, "helper", 24);
			assertEquals(9800, d.screenId());
			java.util.ArrayList<HelperData> data = HelperModel.getInstance().getData();
			assertFalse("the filtered-out entry stays unread", data.get(0).hasShow);
			assertTrue(data.get(1).hasShow);
			assertEquals("背包", titles());
			d.tapCtrl(10104);
			assertTrue(((Digit) cm().getCurScreen().getCtrl(10108)).text.startsWith("2/"));
			d.tapCtrl(10092);
			assertEquals(1100, d.screenId());
			d.back();
			glows(d, "read", false);

			// task_finish, level and time triggers
			d.push("6002 i:1 str:\"完成\" str:\"去看看\" str:\"1|find|1|50|20\" str:\"task_finish|1001\" i:-1 i:1 i:10");
			d.waitMs(1500);
			assertFalse(MyCanvas.keyboard.helperInEffect);
			d.push("2969 i:1001");
			glows(d, "task_finish", true);
			dismiss(d);
			tapHud(d, "helper", 24);
			assertEquals("完成", titles());
			// find on the same map walks to the tile
			d.tapCtrl(10092);
			assertWalksTo(d, 50 * 16, 20 * 16);
			d.push("6002 i:1 str:\"晚间\" str:\"活动\" str:\"1|shop\" str:\"time|每天20:30\" i:3600 i:1 i:10");
			glows(d, "time", true);
			tapHud(d, "helper", 24);
			d.tapCtrl(10092);
			assertEquals(6200, d.screenId());
			d.back();
			glows(d, "read", false);

			// another map: the route (2054) leads through the portal; no route says so
			d.push("6002 i:1 str:\"森林\" str:\"去森林\" str:\"1|find|2|10|15\" str:\"level|2\" i:-1 i:1 i:10");
			d.push("2034 i:501 b:2 i:500 b:1");
			glows(d, "level", true);
			tapHud(d, "helper", 24);
			d.tapCtrl(10092);
			assertEquals(2, d.server().waitForRequest(2053, 2000).fields.get(0));
			assertWalksTo(d, 880, 320);
			assertTrue("at the goal on map 2", d.waitUntil(() -> MyCanvas.getInstance().currentMap == 2
					&& MyCanvas.player.worldPosition.x.intValue() == 10 * 16 && MyCanvas.player.worldPosition.y.intValue() == 15 * 16
					&& MyCanvas.getInstance().state == MyCanvas.STATE_GAME, 15000));
			d.push("2054 b:0");
			assertTrue(d.waitUntil(() -> cm().getCurrentPopUp() != null
					&& "无法达到目的地.".equals(((Static) cm().getCurrentPopUp().getCtrl(702)).getText()), 2000));
		} finally {
			d.stop();
		}
	}

	/** Closes story popups (a finished task brings one). */
	private static void dismiss(GameDriver d) {
		d.waitMs(500);
		while (cm().getCurrentPopUp() != null) {
			d.tapCtrl(804);
		}
		d.waitMs(300);
	}

	private static String titles() {
		return ((StringList) cm().getCurScreen().getCtrl(10106)).getSelString();
	}
}
