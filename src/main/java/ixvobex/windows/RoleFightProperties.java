package ixvobex.windows;

import com.jalrofen.sking.ui.ItemBase;
import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.Static;
import com.jalrofen.sking.ui.TabList;

import ixvobex.CtrlManager;
import ixvobex.RequestMaker;
import ixvobex.game.Role;
import ixvobex.model.RolePropertiesModel;

/**
 * Fight tab of the character screen (layout "06_1"). Its tab list (fight, social, arena) moves
 * between the three tabs: the social tab is nextTabScreen, the arena tab prevTabScreen (made once,
 * then reused). It shows the role's fight properties (RolePropertiesModel), asks for them (2038)
 * when it opens and follows each 2039 for its role.
 */
public class RoleFightProperties extends ScreenBase {
	private static final int UID_TAB = 603;
	private static final int UID_NAME = 604;
	private static final int UID_CLOSE = 10140;
	/** Values 630..643: attack, defences, rates, resistances, HP, MP, exp, level. */
	private static final int UID_VALUE = 630;

	public ScreenBase prevTabScreen = null;
	public ScreenBase nextTabScreen = null;
	private Role role;
	private TabList tabList;

	public RoleFightProperties(Role role) {
		this.role = role;
	}

	@Override
	public boolean onInit() {
		tabList = (TabList) getCtrl(UID_TAB);
		tabList.setImage(tabList.width, 3, new String[] { "战斗", "社交", "竞技" }, new byte[] { 8, 7, 9 });
		tabList.setCurIndex(0);
		((Static) getCtrl(UID_NAME)).setText(role.name + "  Lv." + role.level);
		show(role.getProperty());
		RequestMaker.sendReqProp(role.id);
		setCtrlFocus(tabList);
		return super.onInit();
	}

	private void show(RolePropertiesModel p) {
		String[] v = { "" + p.atk, "" + p.physicalDefense, "" + p.magicDefense, "" + p.critRate, "" + p.shanbiRate,
				"" + p.hitRate, "" + p.kangbaoRate, "" + p.fireDefenseRate, "" + p.iceDefenseRate, "" + p.thunderDefense,
				p.hp + "/" + p.hpMax, p.mp + "/" + p.mpMax, p.exp + "/" + p.expMax, "" + p.level };
		for (int i = 0; i < v.length; i++)
			((Static) getCtrl(UID_VALUE + i)).setText(v[i]);
	}

	/** A 2039 model (MyCanvas.addMyRoleProperties) for this tab's role. */
	@Override
	public void update(Object observeable) {
		if (observeable instanceof RolePropertiesModel && ((RolePropertiesModel) observeable).id == role.id)
			show((RolePropertiesModel) observeable);
	}

	private void moveTab(int index) {
		switch (index) {
		case 1:
			if (nextTabScreen != null) {
				CtrlManager.getInstance().setCurScreen(nextTabScreen, true);
				return;
			}
			RoleSocialProperties rsp = new RoleSocialProperties(role);
			rsp.prevTabScreen = this;
			rsp.nextTabScreen = prevTabScreen;
			rsp.setPreviousScreen(getPreviousScreen());
			CtrlManager.getInstance().setCurrentScreen(rsp, "06_2");
			nextTabScreen = rsp;
			break;
		case 2:
			if (prevTabScreen != null) {
				CtrlManager.getInstance().setCurScreen(prevTabScreen, true);
				return;
			}
			RoleJinjiProperties rjp = new RoleJinjiProperties(role.id, role.profession, role.name);
			rjp.prevTabScreen = nextTabScreen;
			rjp.nextTabScreen = this;
			rjp.setPreviousScreen(getPreviousScreen());
			CtrlManager.getInstance().setCurrentScreen(rjp, "06_3");
			prevTabScreen = rjp;
			break;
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
