package ixvobex.windows;

import com.jalrofen.sking.ui.Digit;
import com.jalrofen.sking.ui.Grid;
import com.jalrofen.sking.ui.ItemBase;
import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.Static;
import com.jalrofen.sking.util.Utils;

import ixvobex.CtrlManager;
import ixvobex.MyCanvas;
import ixvobex.RequestMaker;
import ixvobex.game.Bag;
import ixvobex.game.Equipment;
import ixvobex.game.GameItem;
import ixvobex.windows.popbox.ItemDetailScreen;

/**
 * Bag, equipment and role attribute screen (screen 11): a grid of the bag's slots, a grid of the
 * ten equipment slots and the silver; a tap on an item opens its detail popup. A bag of more
 * than 40 slots shows 40 a page: 上页/下页 turn the pages (wrapping round), the digit shows
 * "page/pages".
 */
public class BagAndEquipAndRoleAttriBase extends ScreenBase {
	private static final int UID_BAG = 1102;
	private static final int UID_EQUIP = 1103;
	private static final int UID_MONEY = 1104;
	private static final int UID_PREV = 1105;
	private static final int UID_PAGE = 1106;
	private static final int UID_NEXT = 1107;
	/** Cells of the bag grid (8 x 5) and of the equipment grid (2 x 5) in ui/11.ui. */
	private static final int BAG_CELLS = 40;
	private static final int EQUIP_CELLS = 10;
	private int page;

	public BagAndEquipAndRoleAttriBase() {
	}

	@Override
	public boolean onInit() {
		showItems();
		return super.onInit();
	}

	/** Bag, Equipment or the player changed. */
	@Override
	public void update(Object observeable) {
		showItems();
	}

	private void showItems() {
		Grid bag = (Grid) getCtrl(UID_BAG);
		Grid equip = (Grid) getCtrl(UID_EQUIP);
		page = Math.min(page, pages() - 1);
		for (int i = 0; i < BAG_CELLS; i++) {
			setCell(bag, i, Bag.getInstance().getGameItem(page * BAG_CELLS + i));
		}
		((Digit) getCtrl(UID_PAGE)).setText((page + 1) + "/" + pages());
		for (int i = 0; i < EQUIP_CELLS; i++) {
			setCell(equip, i, Equipment.getInstance().getGameItem(i));
		}
		((Static) getCtrl(UID_MONEY)).setText("银币: " + MyCanvas.player.getProperty().silverCoin);
	}

	private static int pages() {
		return Math.max(1, (Bag.getInstance().size() + BAG_CELLS - 1) / BAG_CELLS);
	}

	@Override
	public void notifyEvent(byte eventType, ItemBase obj) {
		if (eventType == 7 && (obj.getID() == UID_PREV || obj.getID() == UID_NEXT)) {
			page = (page + (obj.getID() == UID_NEXT ? 1 : pages() - 1)) % pages();
			showItems();
		}
		super.notifyEvent(eventType, obj);
	}

	private static void setCell(Grid g, int i, GameItem item) {
		if (item == null)
			g.setData(i, 0, null, 0, null, -1, null);
		else
			CtrlManager.setGridData(g, i, item, null);
	}

	@Override
	public void update(int key, int clickKey, int nKeyx, int nKeyy, int fxDeltaTime) {
		super.update(key, clickKey, nKeyx, nKeyy, fxDeltaTime);
		ItemBase f = focusedCtrl;
		if (f instanceof Grid && Utils.isPointerPressedReleased(nKeyx, nKeyy)
				&& Utils.isPointerInArea(Utils.getPointerX(nKeyx), Utils.getPointerY(nKeyy), f.px, f.py, f.width, f.height)) {
			GameItem item = ((Grid) f).getSelItem();
			if (item != null) {
				// an item without its description yet asks for it: 2513 fills the item shown
				ItemDetailScreen.currentGameItem = item;
				if (item.itemDescription == null)
					RequestMaker.sendReqItemDetail(MyCanvas.player.id, item.itemTypeId);
				CtrlManager.getInstance().openItemDetailPopUpBox(item.showGameItemDetail(), this);
			}
		}
	}
}
