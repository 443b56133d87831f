package ixvobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalrofen.sking.ui.Grid;
import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.Static;
import com.jalrofen.sking.ui.TextEx;
import com.syvavan.aszj.GameDriver;
import com.syvavan.aszj.GameTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import ixvobex.game.Bag;
import ixvobex.game.Equipment;
import ixvobex.game.GameItem;
import ixvobex.model.BoxModel;
import ixvobex.windows.popbox.ItemDetailScreen;
import server.Request;

/**
 * Jobs in the world: money and items arriving, the bag and its screen, item details,
 * time-limited items and renewal, boxes, the team drop screen and trade.
 */
@RunWith(GameTestRunner.Fresh.class)
public class ItemJobsTest {
	/** Bag of 20 slots: a worn sword with two holes (a ruby in hole 0), a potion, a gem, a horse of 3600 s. */
	static final String PACKAGE = "2504 b:20 b:4"
			+ " i:0x0001000A i:1 i:1001 str:\"铁剑\" b:1 b:1 b:0 b:5 b:17 b:1 i:100 b:0 b:0 i:0"
			+ " b:2 s:100 s:100 b:0 b:2 b:1 b:2 i:0x20 s:15 b:1 s:10 str:\"红宝石\" b:0 i:1 s:30 i:0"
			+ " i:0x0002000B i:2 i:2001 str:\"药水\" b:2 b:0 b:0 b:1 b:2 b:0 i:10 b:0 b:0 i:0"
			+ " i:0x0005000C i:3 i:5001 str:\"蓝宝石\" b:1 b:2 b:1 b:1 b:5 b:0 i:50 b:0 b:0 i:0 b:2 i:0x400200 s:8 s:20"
			+ " i:0x0007000A i:4 i:7001 str:\"白马\" b:1 b:3 b:2 b:10 b:7 b:0 i:500 b:0 b:1 i:3600 b:0 b:1 s:3000 b:1 i:0";

	private static void enter(GameDriver d) {
		d.enterWorld();
		d.closeEntryScreens();
	}

	private static ScreenBase popup() {
		return CtrlManager.getInstance().getCurrentPopUp();
	}

	private static String popupText(int id) {
		return popup() == null ? null : ((Static) popup().getCtrl(id)).getText();
	}

	private static String detail(GameItem item) {
		return item.showGameItemDetail().toString();
	}

	@Test
	public void itemJobs() {
		GameDriver d = new GameDriver();
		try {
			enter(d);
			MyCanvas mc = MyCanvas.getInstance();
			int silver = MyCanvas.player.getProperty().silverCoin;
			d.push("2501 i:50");
			assertTrue("+50银币", d.waitUntil(() -> mc.hudGetItemVector.size() == 1, 2000));
			assertEquals(silver + 50, MyCanvas.player.getProperty().silverCoin);

			d.push(PACKAGE);
			assertTrue("bag filled", d.waitUntil(() -> Bag.getInstance().getGameItem(2) != null, 2000));
			GameItem sword = Equipment.getInstance().getGameItem(0);
			assertEquals("铁剑", sword.itemName);
			assertTrue(detail(sword), detail(sword).contains("[红孔] 红宝石HP:+30"));
			assertTrue(detail(sword).contains("[蓝孔] 未镶嵌"));
			assertEquals(3000, Bag.getInstance().getGameItem(2).horsePrepareTime);
			assertEquals(2, Bag.getInstance().getGameItem(1).mosaicColor);
			assertTrue(detail(Bag.getInstance().getGameItem(1)), detail(Bag.getInstance().getGameItem(1)).contains("雷耐"));

			// a stack grows (way 1), a good item (quality 2) plays its effect; 2532 enlarges the bag
			mc.hudGetItemVector.removeAllElements();
			d.push("2502 b:1 i:0x0002000B i:2 i:2001 str:\"药水\" b:3 b:2 b:0 b:1 b:2 b:0 i:10 b:0 b:0 i:0");
			d.push("2506 i:5");
			d.push("2532 b:48");
			d.push("2502 b:3 i:0x0003000A i:5 i:3001 str:\"铁矿\" b:4 b:0 b:45 b:1 b:3 b:0 i:1 b:0 b:0 i:0");
			assertTrue("slot 45", d.waitUntil(() -> mc.hudGetItemVector.size() == 2, 2000));
			assertEquals("铁矿", Bag.getInstance().getGameItem(45).itemName);
			assertEquals(5, Bag.getInstance().getGameItem(0).itemNum);
			assertTrue("effect", mc.gainItemTimer.getTime() < 2000);

			d.push("2507 b:0 b:4");
			d.push("2508 b:1");
			d.push("2513 i:" + MyCanvas.player.id + " i:1001 str:\"祖传宝剑\"");
			d.push("2528 b:17 b:0 s:10");
			assertTrue("durability warning", d.waitUntil(() -> "你的装备耐久即将用尽！".equals(popupText(702)), 2000));
			assertEquals(4, Bag.getInstance().getGameItem(0).itemNum);
			assertNull(Bag.getInstance().getGameItem(1));
			assertTrue(detail(sword).contains("耐久:10/100"));
			assertTrue(detail(sword).contains("祖传宝剑"));
			d.push("2511 str:\"无法使用\"");
			assertTrue("item error", d.waitUntil(() -> "无法使用".equals(popupText(702)), 2000));
			d.back();
			d.back();

			d.push("2514 b:17 b:0 b:1 b:3 b:0");
			assertTrue("moved", d.waitUntil(() -> Bag.getInstance().getGameItem(3) == sword, 2000));
			assertNull(Equipment.getInstance().getGameItem(0));

			// the bag screen from the head: a tap on an item shows its detail, the cool-down message pops up
			d.tap(40, 30);
			assertTrue("bag screen", d.waitUntil(() -> GameDriver.screenId() == 1100, 2000));
			assertEquals("银币: " + MyCanvas.player.getProperty().silverCoin, text(1100, 1104));
			d.tap(40 + 3 * 60 + 30, 100);
			assertTrue("detail popup", d.waitUntil(() -> popup() instanceof ItemDetailScreen, 2000));
			d.drag(400, 280, 400, 170); // the sword's detail is taller than the box: a drag scrolls it
			assertTrue("detail scrolled", ((TextEx) popup().getCtrl(502)).scroll > 0);
			d.back();
			d.tapCtrl(1107); // the bag's second page: slot 45 is its sixth cell
			d.tap(40 + 5 * 60 + 30, 100);
			assertTrue("page 2", d.waitUntil(() -> popup() instanceof ItemDetailScreen, 2000));
			assertEquals("铁矿", ((Grid) CtrlManager.getInstance().getCurScreen().getCtrl(1102)).getSelItem().itemName);
			// it has no description yet: 2512 asks for it, the stand-in's 2513 fills the open detail
			assertTrue("asked detail", d.waitUntil(() -> detail(ItemDetailScreen.currentGameItem).contains("一件寻常的物品")
					&& ItemDetailScreen.currentGameItem == Bag.getInstance().getGameItem(45), 2000));
			d.back();
			d.push("2044 str:\"物品还未冷却,请稍候\"");
			assertTrue("cool-down", d.waitUntil(() -> "物品还未冷却,请稍候".equals(popupText(702)), 2000));
			d.back();
			d.back(); // the award detail comes in the world: the closed bag is not left behind it

			d.push("2961 i:0x0002000B s:11 str:\"奖励药水\" b:1 b:1 b:2 b:0 b:0 i:5 str:\"回复生命\"");
			assertTrue("award detail", d.waitUntil(() -> popup() instanceof ItemDetailScreen, 2000));
			assertTrue("no bag behind", d.waitUntil(() -> CtrlManager.getInstance().bufferImage.mBitmap.getPixel(20, 240) == 0, 1000));
			d.push("5113 b:0 i:1 i:0 i:0x0002000B i:9 i:2001 str:\"寄售药水\" b:5 b:1 b:1 b:2 b:0 i:88"
					+ " b:0 b:0 i:0 i:7200 str:\"好药\"");
			assertTrue("sale detail", d.waitUntil(() -> detail(ItemDetailScreen.saleGameItem).contains("寄售价格:88金币"), 2000));
			assertTrue(detail(ItemDetailScreen.saleGameItem).contains("好药"));
			d.back();

			// (one driver for all the jobs: a second driver in one JVM does not get past the main menu)
			d.push(PACKAGE);
			// slot 1 was emptied above; the package clears the bag and then fills slots 0-2 in turn
			assertTrue(d.waitUntil(() -> Bag.getInstance().getGameItem(1) != null && Bag.getInstance().getGameItem(2) != null, 2000));
			GameItem horse = Bag.getInstance().getGameItem(2);
			d.push("2536 i:0x0007000A i:4 i:7200");
			assertTrue("time updated", d.waitUntil(() -> detail(horse).contains("剩余时间:1小时59分"), 2000));
			d.push("2536 i:0x0007000A i:4 i:0");
			assertTrue("expired", d.waitUntil(() -> detail(horse).contains("已过期"), 2000));

			// renewal without gold: 金币不足, whose OK opens the recharge menu; with gold OK sends 2538
			MyCanvas.player.yuanbao = 0;
			d.push("2537 i:0x0007000A i:4 i:90061 i:10");
			assertTrue("renew asked", d.waitUntil(() -> popupText(803) != null && popupText(803).contains("1天1时1分"), 2000));
			d.tapCtrl(804);
			assertTrue("no gold", d.waitUntil(() -> "金币不足".equals(popupText(802)), 2000));
			d.tapCtrl(804);
			assertTrue("recharge menu", d.waitUntil(() -> GameDriver.screenId() == 1700, 2000));
			d.tap(400, 108); // its entry pays through the SDK (the stand-in answers unpaid), no empty box
			assertTrue(d.waitUntil(() -> GameDriver.screenId() != 1700, 2000));
			assertNull("no charge box", popup());
			MyCanvas.player.yuanbao = 100;
			d.push("2537 i:0x0007000A i:4 i:90061 i:10");
			assertTrue(d.waitUntil(() -> popupText(803) != null, 2000));
			d.tapCtrl(804);
			Request r = d.server().waitForRequest(2538, 2000);
			assertEquals(0x0007000A, r.fields.get(0));
			assertTrue("renewed", d.waitUntil(() -> detail(horse).contains("剩余时间:6天23小时59分"), 2000));

			// a box: its items, picking with the countdown, a pick, a slot update, a detail, results
			int me = MyCanvas.player.id;
			d.push("2701 i:77 b:0 b:2 i:0x0002000B i:8 str:\"草药\" b:1 b:0 b:0 b:1 b:2 b:0 b:0"
					+ " i:0x0001000B i:9 str:\"铁盾\" b:1 b:1 b:1 b:3 b:1 b:0 b:0 s:50 b:0 i:0");
			assertTrue("box screen", d.waitUntil(() -> GameDriver.screenId() == 5100, 2000));
			d.push("2705 i:" + me + " i:77");
			assertTrue("picking " + info(), d.waitUntil(() -> info().matches("野外宝箱  勇者  拾取剩余(30|29)秒"), 2000));
			assertTrue("countdown " + info(), d.waitUntil(() -> info().contains("拾取剩余27秒"), 5000));
			d.tapCtrl(5103);
			Request pick = d.server().waitForRequest(2702, 2000);
			assertEquals(77, pick.fields.get(1));
			assertEquals((byte) 0, pick.fields.get(2));
			assertTrue("slot emptied", d.waitUntil(() -> BoxModel.getInstance().getGameItem(0) == null, 2000));
			assertTrue("herb in bag", d.waitUntil(() -> Bag.getInstance().getGameItem(5) != null, 2000));
			d.tapCtrl(5105);
			assertTrue("box detail", d.waitUntil(() -> popup() instanceof ItemDetailScreen, 2000));
			d.push("2707 i:77 i:0x0001000B i:9 str:\"坚固\"");
			assertTrue(d.waitUntil(() -> detail(BoxModel.getInstance().getGameItem(1)).contains("坚固"), 2000));
			d.back();
			d.push("2753 b:3");
			assertTrue("bag full", d.waitUntil(() -> "背包已满".equals(popupText(702)), 2000));
			d.back();

			d.push("4221 i:5 str:\"金刚石\"");
			assertTrue("team drop", d.waitUntil(() -> "队伍掉落: 金刚石".equals(text(3000, 3002)), 2000));
			d.tapCtrl(3003);
			assertEquals(5, d.server().waitForRequest(4222, 2000).fields.get(0));
			d.tapCtrl(3004); // 4223, answered by 4224: the detail popup over the drop
			assertTrue("drop detail", d.waitUntil(() -> popup() instanceof ItemDetailScreen && "队伍掉落: 金刚石".equals(text(3000, 3002)), 2000));
			d.back();
			d.back();

			d.push("2854 str:\"对方正在交易\"");
			assertTrue(d.waitUntil(() -> "对方正在交易".equals(popupText(702)), 2000));
			d.back();
			d.push("2855 i:88 str:\"路人\"");
			assertTrue("trade screen", d.waitUntil(() -> "路人 请求与你交易".equals(text(1600, 1602)), 2000));
			d.tapCtrl(1603);
			Request trade = d.server().waitForRequest(2853, 2000);
			assertNotNull(trade);
			assertEquals(88, trade.fields.get(0));
			assertEquals((byte) 2, trade.fields.get(1));
		} finally {
			d.stop();
		}
	}

	/** The text of control id when screen is current, else null. */
	private static String text(int screen, int id) {
		ScreenBase s = CtrlManager.getInstance().getCurScreen();
		return s == null || s.getID() != screen ? null : ((Static) s.getCtrl(id)).getText();
	}

	private static String info() {
		return String.valueOf(text(5100, 5104));
	}
}
