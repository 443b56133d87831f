package ixvobex.windows;

import com.jalrofen.sking.ui.ItemBase;
import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.Static;
import com.jalrofen.sking.ui.TabList;

import ixvobex.CtrlManager;
import ixvobex.MyCanvas;

/**
 * Arena tab of the character screen (layout "06_3"). Its tab list (fight, social, arena) moves
 * between the three tabs: the social tab is prevTabScreen, the fight tab nextTabScreen. A missing
 * fight or social tab is made for the local player when this is the player's own role.
 */
public class RoleJinjiProperties extends ScreenBase {
	private static final int UID_TAB = 603;
	private static final int UID_NAME = 604;
	private static final int UID_CLOSE = 10140;

	public ScreenBase prevTabScreen = null;
	public ScreenBase nextTabScreen = null;
	private int roleId;
	private byte profession;
	private String roleName;
	private TabList tabList;

	public RoleJinjiProperties(int roleId, byte profession, String roleName) {
		this.roleId = roleId;
		this.profession = profession;
		this.roleName = roleName;
	}

	@Override
	public boolean onInit() {
		tabList = (TabList) getCtrl(UID_TAB);
		tabList.setImage(tabList.width, 3, new String[] { "战斗", "社交", "竞技" }, new byte[] { 8, 7, 9 });
		tabList.setCurIndex(2);
		((Static) getCtrl(UID_NAME)).setText(roleName);
		setCtrlFocus(tabList);
		return super.onInit();
	}

	private void moveTab(int index) {
		ScreenBase target = index == 0 ? nextTabScreen : index == 1 ? prevTabScreen : null;
		if (target != null) {
			CtrlManager.getInstance().setCurScreen(target, true);
			return;
		}
		if (MyCanvas.player == null || MyCanvas.player.id != roleId) {
			return;
		}
		if (index == 0) {
			RoleFightProperties rfp = new RoleFightProperties(MyCanvas.player);
			rfp.prevTabScreen = this;
			rfp.nextTabScreen = prevTabScreen;
			rfp.setPreviousScreen(getPreviousScreen());
			CtrlManager.getInstance().setCurrentScreen(rfp, "06_1");
			nextTabScreen = rfp;
		} else if (index == 1) {
			RoleSocialProperties rsp = new RoleSocialProperties(MyCanvas.player);
			rsp.prevTabScreen = nextTabScreen;
			rsp.nextTabScreen = this;
			rsp.setPreviousScreen(getPreviousScreen());
			CtrlManager.getInstance().setCurrentScreen(rsp, "06_2");
			prevTabScreen = rsp;
		}
	}

	@Override
	public void notifyEvent(byte eventType, ItemBase obj) {
		if (eventType == 23)
			moveTab(tabList.getCurIndex());
		if (eventType == 7 && obj.getID() == UID_CLOSE)
			CtrlManager.getInstance().openFile(-1);
	}
}
