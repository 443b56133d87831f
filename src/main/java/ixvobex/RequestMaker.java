package ixvobex;

import com.jalrofen.sking.network.DataStream;

/**
 * Builds and queues every request the client sends: one DataStream per request, the header from
 * Def, then the fields in the order listed. The socket sends them on its next flushRequestData.
 */
public class RequestMaker {

	private static DataStream begin(int header) {
		DataStream p = new DataStream();
		p.writeHeader(header);
		return p;
	}

	/** 4: int serverId, String account, String password. */
	public static void sendAccountLogin(int serverId, String account, String password) {
		DataStream p = begin(Def.CL_ACCOUNT_LOGIN_MSG);
		p.writeInt(serverId);
		p.writeString(account);
		p.writeString(password);
		p.flush(MyCanvas.socket);
	}

	/** 8: no fields. */
	public static void sendVisitorRegisterMsg() {
		begin(Def.CL_VISITOR_REG_MSG).flush(MyCanvas.socket);
	}

	/** 11: no fields. */
	public static void sendRequestListCancelMsg() {
		begin(Def.CL_LIST_CANCAL_MSG).flush(MyCanvas.socket);
	}

	/** 2005: int accountId, int verifyCode. Asks for the role list (answered by 2010). */
	public static void sendPlayerLogin(int accountId, int verifyCode) {
		DataStream p = begin(Def.CG_PLAYER_LOGIN);
		p.writeInt(accountId);
		p.writeInt(verifyCode);
		p.flush(MyCanvas.socket);
	}

	/** 2009: int playerId, int roleId. */
	public static void sendSelectActor(int playerId, int roleId) {
		DataStream p = begin(Def.CG_SELECT_ROLE);
		p.writeInt(playerId);
		p.writeInt(roleId);
		p.flush(MyCanvas.socket);
	}

	/** 2038: int playerId. Answered by 2039, the role's fight properties. */
	public static void sendReqProp(int playerId) {
		DataStream p = begin(Def.CG_REQ_PROP);
		p.writeInt(playerId);
		p.flush(MyCanvas.socket);
	}

	/** 2043: int playerId, byte reliveType (1 relive here, 2 back to town). */
	public static void sendPlayerRelive(int playerId, int reliveType) {
		DataStream p = begin(Def.CG_PLAYER_RELIVE);
		p.writeInt(playerId);
		p.writeByte(reliveType);
		p.flush(MyCanvas.socket);
	}

	/** 2052: int playerId, byte flags. */
	public static void sendPlayerSetting(int playerId, byte flags) {
		DataStream p = begin(Def.CG_PLAYER_SETTINGS);
		p.writeInt(playerId);
		p.writeByte(flags);
		p.flush(MyCanvas.socket);
	}

	/** 2053: int mapId. */
	public static void sendFindPath(int mapId) {
		DataStream p = begin(Def.CG_REQ_SEARCH_MAP_PATH);
		p.writeInt(mapId);
		p.flush(MyCanvas.socket);
	}

	/** 2073: int playerId, byte mode. */
	public static void sendChangeAttackMode(int playerId, int mode) {
		DataStream p = begin(Def.CG_PLAYER_CHANGE_PKMOD);
		p.writeInt(playerId);
		p.writeByte(mode);
		p.flush(MyCanvas.socket);
	}

	/** 2102: int entryId, the chosen entry of the transport list 2101. */
	public static void sendClickTransport(int entryId) {
		DataStream p = begin(Def.CG_CLICK_TRANSPORT);
		p.writeInt(entryId);
		p.flush(MyCanvas.socket);
	}

	/** 2108: int playerId. */
	public static void sendRolePropertiesSocial(int playerId) {
		DataStream p = begin(Def.CG_REQ_SOCIAL);
		p.writeInt(playerId);
		p.flush(MyCanvas.socket);
	}

	/** 2110: no fields. */
	public static void sendReqPing() {
		begin(Def.CG_REQ_PING).flush(MyCanvas.socket);
	}

	/** 2112: int playerId. */
	public static void sendRequestChangeCharactor(int playerId) {
		DataStream p = begin(Def.CG_REQ_CHANGEROLE);
		p.writeInt(playerId);
		p.flush(MyCanvas.socket);
	}

	/** 2127: byte tab. */
	public static void sendReqActivityList(byte tab) {
		DataStream p = begin(Def.CG_REQ_ACTIVITY_LIST);
		p.writeByte(tab);
		p.flush(MyCanvas.socket);
	}

	/** 2129: int activityId. */
	public static void sendReqActivityDetail(int activityId) {
		DataStream p = begin(Def.CG_REQ_ACTIVITY_DETAIL);
		p.writeInt(activityId);
		p.flush(MyCanvas.socket);
	}

	/** 2512: int playerId, int itemTypeId (as 2513 answers them). Answered by 2513, the item's description. */
	public static void sendReqItemDetail(int playerId, int itemTypeId) {
		DataStream p = begin(Def.CG_REQ_ITEM_DETAIL);
		p.writeInt(playerId);
		p.writeInt(itemTypeId);
		p.flush(MyCanvas.socket);
	}

	/** 2538: int itemLowId, int itemHighId. */
	public static void sendActiveItem(int itemLowId, int itemHighId) {
		DataStream p = begin(Def.CG_ACTIVE_ITEM);
		p.writeInt(itemLowId);
		p.writeInt(itemHighId);
		p.flush(MyCanvas.socket);
	}

	/** 2702: int playerId, int boxId, byte position. */
	public static void sendPickBoxItem(int playerId, int boxId, byte position) {
		DataStream p = begin(Def.CG_PICK_BOX_ITEM);
		p.writeInt(playerId);
		p.writeInt(boxId);
		p.writeByte(position);
		p.flush(MyCanvas.socket);
	}

	/** 2708: int playerId, int boxId. Answered by 2701, which opens the box screen. */
	public static void sendOpenMapItem(int playerId, int boxId) {
		DataStream p = begin(Def.CG_REQ_BOX_ITEM);
		p.writeInt(playerId);
		p.writeInt(boxId);
		p.flush(MyCanvas.socket);
	}

	/** 2816: String code. */
	public static void sendExchangeEvent(String code) {
		DataStream p = begin(Def.CG_NPC_EXCHANGE_EVENT);
		p.writeString(code);
		p.flush(MyCanvas.socket);
	}

	/**
	 * 4222 CG_REQ_CRAPBOX_ITE (asks for the team drop) or 4223 CG_REQ_CRAPITEM_DETAIL (its detail,
	 * answered by 4224): int dropId.
	 */
	public static void sendCrapItem(int header, int dropId) {
		DataStream p = begin(header);
		p.writeInt(dropId);
		p.flush(MyCanvas.socket);
	}

	/** 2853: int traderId, byte answer (2 accept, 1 refuse). */
	public static void sendReplyTrade(int traderId, byte answer) {
		DataStream p = begin(Def.CG_RES_TRADE);
		p.writeInt(traderId);
		p.writeByte(answer);
		p.flush(MyCanvas.socket);
	}

	/** 2902: int inviterId, int playerId, byte answer (0 accept, 2 refuse, 3 inbox full). */
	public static void sendTeamResponseJoin(int inviterId, int playerId, byte answer) {
		DataStream p = begin(Def.CG_TEAM_RES_JOIN);
		p.writeInt(inviterId);
		p.writeInt(playerId);
		p.writeByte(answer);
		p.flush(MyCanvas.socket);
	}

	/** 2953: int taskId. */
	public static void sendGiveUpTask(int taskId) {
		DataStream p = begin(Def.CG_REQ_DEL_TASK);
		p.writeInt(taskId);
		p.flush(MyCanvas.socket);
	}

	/** 2954: no fields. */
	public static void sendAddTaskList() {
		begin(Def.CG_REQ_TASK_LIST).flush(MyCanvas.socket);
	}

	/** 2956: int taskId. */
	public static void sendTaskPopuse(int taskId) {
		DataStream p = begin(Def.CG_REQ_TASK_DES);
		p.writeInt(taskId);
		p.flush(MyCanvas.socket);
	}

	/** 2958: int taskId. */
	public static void sendReqTaskDetail(int taskId) {
		DataStream p = begin(Def.CG_REQ_TASK_DETAIL);
		p.writeInt(taskId);
		p.flush(MyCanvas.socket);
	}

	/** 2967: int playerId. */
	public static void sendRequestTaskAcceptList(int playerId) {
		DataStream p = begin(Def.CG_TASK_ACC_LIST);
		p.writeInt(playerId);
		p.flush(MyCanvas.socket);
	}

	/** 4051: int arenaId, byte answer. */
	public static void sendArenaMatch(int arenaId, byte answer) {
		DataStream p = begin(Def.CG_REQ_BATTLE);
		p.writeInt(arenaId);
		p.writeByte(answer);
		p.flush(MyCanvas.socket);
	}

	/** 4068: int playerId, int battleFieldId. */
	public static void sendEnterBattleField(int playerId, int battleFieldId) {
		DataStream p = begin(Def.CG_REQ_ENTER_FIGHT);
		p.writeInt(playerId);
		p.writeInt(battleFieldId);
		p.flush(MyCanvas.socket);
	}

	/** 4157: int mailId. */
	public static void sendCheckMailInfo(int mailId) {
		DataStream p = begin(Def.CG_MAIL_INFO_REQ);
		p.writeInt(mailId);
		p.flush(MyCanvas.socket);
	}

	/** 4329: int inviterId, int guildId, byte answer (1 accept, 0 refuse). */
	public static void sendReplyGuildJoin(int inviterId, int guildId, byte answer) {
		DataStream p = begin(Def.CG_UNION_INVITE_RES);
		p.writeInt(inviterId);
		p.writeInt(guildId);
		p.writeByte(answer);
		p.flush(MyCanvas.socket);
	}

	/** 4455: int playerId. */
	public static void sendRequestVipMenu(int playerId) {
		DataStream p = begin(Def.CG_VIP_FUC_MENU);
		p.writeInt(playerId);
		p.flush(MyCanvas.socket);
	}

	/** 4603: no fields. */
	public static void sendRequestPetMGR() {
		begin(Def.CG_REQ_PETMGR).flush(MyCanvas.socket);
	}

	/** 4610 CG_REQ_PET_PROP or 4612 CG_REQ_PET_ADDPROP: int playerId, byte companionId. */
	public static void sendRequestPetProp(short header, int playerId, byte companionId) {
		DataStream p = begin(header);
		p.writeInt(playerId);
		p.writeByte(companionId);
		p.flush(MyCanvas.socket);
	}
}
