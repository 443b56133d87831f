/*
 * Shows a role's social attributes (title, guild, guild position, prestige and evil value) as the
 * middle tab of a three-tab properties view. The constructor sends a social-properties request for
 * the role's id and starts a loading wait on GC_REQ_SOCIAL. handle passes that reply to
 * addMyRoleProperties, which writes the packet fields into the shared Role and RolePropertiesModel
 * and then calls updateUi. updateUi uses the controls bound in onInit, so onInit must run before
 * any reply is shown. moveTab creates or reuses the neighbouring tab screens and links them
 * through prevTabScreen and nextTabScreen.
 */
package ixvobex.windows;

import com.jalrofen.sking.network.Packet;
import com.jalrofen.sking.ui.Digit;
import com.jalrofen.sking.ui.ItemBase;
import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.Static;
import com.jalrofen.sking.ui.TabList;

import ixvobex.CtrlManager;
import ixvobex.Def;
import ixvobex.MyCanvas;
import ixvobex.RequestMaker;
import ixvobex.game.Role;
import ixvobex.model.GuildMemberModel;
import ixvobex.model.RolePropertiesModel;

//个人属性
public class RoleSocialProperties extends ScreenBase {
	public final int UID_CUSTOMSCREEN101 = 600;
	public final int UID_IMAGEBOX58 = 600;
	public final int UID_STATIC179 = 609;
	public final int UID_STATIC180 = 610;
	public final int UID_IMAGEBOX212 = 602;
	public final int UID_STATIC195 = 611;
	public final int UID_STATIC196 = 612;
	public final int UID_STATIC197 = 613;
	public final int UID_STATIC198 = 614;
	public final int UID_STATIC199 = 615;
	public final int UID_STATIC206 = 616;
	public final int UID_STATIC205 = 617;
	public final int UID_STATIC207 = 618;
	public final int UID_STATIC204 = 619;
	public final int UID_STATIC200 = 620;
	public final int UID_STATIC208 = 621;
	public final int UID_STATIC209 = 622;
	public final int UID_STATIC201 = 623;
	public final int UID_STATIC210 = 624;
	public final int UID_STATIC211 = 625;
	public final int UID_STATIC203 = 626;
	public final int UID_IMAGEBOX57 = 601;
	public final int UID_TABLIST103 = 603;
	public final int UID_IMAGEBOX59 = 627;
	public final int UID_DIGIT60 = 628;
	public final int UID_STRINGLIST209 = 608;
	private Role role;
	private boolean requestOnce;
	private RolePropertiesModel property = null;

	private TabList tabList;
	//头衔
	private Static titleName;
	//公会
	private Static guildName;
	//位置
	private Static guildPositionName;
	//伴侣
	private Static coupleName;
	//师徒
	private Static masterName;
	//声望
	private Digit shengwang;
	//邪恶
	private Digit evil;
	
	/**
	 * These are the cached neighbouring tab screens. moveTab reuses a non-null one instead of
	 * building a new screen, and hands these references to each new screen so the tabs point at
	 * one another.
	 */
	public ScreenBase prevTabScreen = null;
	public ScreenBase nextTabScreen = null;
	
	RoleSocialProperties(Role player) {
		role = player;
		// If the role has no model yet, a fresh one is used. Its id is then set so that replies
		// can be matched in addMyRoleProperties.
		property = player.getProperty();
		if(property == null)
			property = new RolePropertiesModel();
		property.id = player.id;
		this.requestOnce = false;
		// Sends the social request for this role and starts a loading wait on GC_REQ_SOCIAL, once
		// for each construction.
		if (!requestOnce) {
			RequestMaker.sendRolePropertiesSocial(player.id);
			CtrlManager.startLoading(null,Def.GC_REQ_SOCIAL);
			requestOnce = true;
		}
		titleVisible = true;
		softkeyVisible = true;
	}

	/**
	 * Consumes only GC_REQ_SOCIAL packets and returns true for them. Any other header returns
	 * false and leaves the packet unhandled here.
	 */
	public boolean handle(Packet packet) {
		int header = packet.getHeader();
		switch (header) {
		case Def.GC_REQ_SOCIAL:
			this.addMyRoleProperties(packet);
			break;
		default:
			return false;
		}
		return true;
	}
	//初始化UI
	public boolean onInit() {
		((Static) getCtrl(617)).setText("");
		((Static) getCtrl(616)).setText("");
		((Static) getCtrl(618)).setText("");
		((Static) getCtrl(621)).setText("");
		((Static) getCtrl(622)).setText("");
		((Digit) getCtrl(628)).setText("");
		// The tabs read fight, social and arena. Index 1 marks this screen as the social tab,
		// which matches cases 0 and 2 in moveTab.
		tabList = (TabList)getCtrl(603);
		tabList.setImage(tabList.width, 3, new String[] { "战斗", "社交", "竞技" } ,new byte[]{8,7,9});		
        tabList.setCurIndex(1);
		
		titleName = (Static) getCtrl(617);
		guildName = (Static) getCtrl(616);
		guildPositionName = (Static) getCtrl(618);
		coupleName = (Static) getCtrl(621);
		masterName = (Static) getCtrl(622);
		shengwang = (Digit) getCtrl(628);
		evil = (Digit) getCtrl(10106);
		// Fills the controls from data already cached on the role and model, before the server
		// reply arrives.
		updateUi();
		useDirtyRect = true;
		setCtrlFocus(tabList);
		return super.onInit();
	}

	public void keyPressed(int clickKey) {
		switch (clickKey) {
		// Key code 19 goes back through showScreenBack. Every other key is ignored.
		case 19:
			CtrlManager.getInstance().showScreenBack();
			break;
		}
	}

	public void notifyEvent(byte eventType, ItemBase obj) {
		//滚屏
        if(eventType == 23)
        	moveTab(tabList.getCurIndex());
        //点击事件
        if (eventType == 7) {
			if (obj.getID() == 10143) {
				// Editing titles is allowed only when this screen shows the local player, that is
				// when property.id equals MyCanvas.player.id. Otherwise a popup refuses.
				if(property.id == MyCanvas.player.id)
					CtrlManager.getInstance().setCurrentScreen(new TitleScreen(),"26");				
				else
					CtrlManager.openWaittingPopUpBox("不能操作他人称号！");
			}
			if (obj.getID() == 10140) {
				CtrlManager.getInstance().openFile(-1);
			}
			
		}
	}
	
	//滚屏
	public void moveTab(int index){
		// Index 0 opens the fight tab and index 2 the arena tab. Index 1, this tab, and any other
		// value do nothing. A cached neighbour is brought back with setCurScreen. Otherwise a new
		// screen is built, linked to this one, given this screen's previous screen, and cached.
		switch (index){
		case 0:
			if (prevTabScreen!=null) {
				CtrlManager.getInstance().setCurScreen(prevTabScreen,true);
				return;
			}
			RoleFightProperties rfp = new RoleFightProperties(role);
			// The fight tab's previous neighbour is this tab's next one, so the tabs wrap around:
			// fight's prev is arena and its next is social.
			rfp.prevTabScreen = nextTabScreen;
			rfp.nextTabScreen = this;
			rfp.setPreviousScreen(getPreviousScreen());
			CtrlManager.getInstance().setCurrentScreen(rfp,"06_1");
			prevTabScreen = rfp;
			break;
		case 2:
			if (nextTabScreen!=null) {
				CtrlManager.getInstance().setCurScreen(nextTabScreen,true);
				return;
			}
			RoleJinjiProperties rjp = new RoleJinjiProperties(role.id,role.profession,role.name);
			rjp.prevTabScreen = this;
			// This mirrors case 0: arena's next neighbour is the cached fight tab, if there is
			// one.
			rjp.nextTabScreen = prevTabScreen;
			rjp.setPreviousScreen(getPreviousScreen());
			CtrlManager.getInstance().setCurrentScreen(rjp, "06_3");
			nextTabScreen = rjp;
			break;
		default:
			break;
		}
	}
	private void updateUi() {
		// 角色称号
		titleName.setText(role.titleName);
		// 公会名称
		guildName.setText(role.guildName);
		// 公会职务
		guildPositionName.setText(GuildMemberModel
				.getPositionName(role.guildPosition));
		// 声望
		shengwang.setText(String.valueOf(property.socialityPrestige));
		// 邪恶值
		evil.setText(String.valueOf(role.evilValue));
	}
	public void addMyRoleProperties(Packet packet) {
		int header = packet.getHeader();
		switch (header) {
		case Def.GC_REQ_SOCIAL:
			// The reply starts with the role id. A reply whose id differs from property.id is
			// logged and dropped before any other field is read.
			int id = packet.readInt();
			if(property.id != id){
				System.out.println("id不同，返回的人物属性被忽略：res id："+id+" player id:"+property.id);
				return;
			}
			role.titleName = packet.readString();
			// A value of "0" is treated as having no title and is stored as empty. The guild name
			// gets the same treatment below.
			if(role.titleName.equals("0"))
				role.titleName = "";
			// 公会名称
			role.guildName = packet.readString();
			if(role.guildName.equals("0"))
				role.guildName = "";
			// 公会职位
			role.guildPosition = packet.readByte();
			// The read order must match the packet layout: int id, string title, string guild,
			// byte position, int prestige, int evil value.
			property.socialityPrestige = packet.readInt();
			role.evilValue = packet.readInt();
			updateUi();
			break;
		}
	}
}
