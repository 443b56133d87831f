/*
 * Keeps a single in-memory inbox of incoming trade, team and guild invitations plus a mail
 * counter. handle() fills it from server packets, and onAcceptMessage/onRefuseMessage drain it by
 * sending the matching reply and deleting the entry. Every new entry passes through
 * onNewMessageReceived, which enforces the 45-entry cap and, outside the fresh-message window,
 * restarts the window timer and points the current message at the new entry. update() must be
 * called each frame to advance that timer and every message's fxActiveTimer, and each add or
 * delete tells the controller to refresh its views.
 */
package ixvobex.model;

import com.jalrofen.sking.network.Packet;
import com.jalrofen.sking.util.Assert;
import com.jalrofen.sking.util.Utils;

import java.util.Vector;

import ixvobex.CtrlManager;
import ixvobex.Def;
import ixvobex.MyCanvas;
import ixvobex.RequestMaker;
import ixvobex.game.ObjectManager;
import ixvobex.game.Role;

public class MessageCenterModel extends AbstractModel {

	public static final int ACCEPT_GROUP = 1;
	public static final int ACCEPT_TRADE = 2;
	public static final int ACCEPT_SOCIAL = 4;
	
	public static final int MAX_MESSAGE_PER_PAGE = 15;
	/**
	 * Hard cap on stored messages: three pages of 15, so 45, and onNewMessageReceived drops
	 * anything beyond it.
	 */
	public static final int MAX_SESSAGE_NUM = MAX_MESSAGE_PER_PAGE * 3;

	/**
	 * Holds the oldest message first and the newest last; it starts with room for one page and
	 * grows a page at a time.
	 */
	public Vector messageVector = new Vector(MAX_MESSAGE_PER_PAGE,
			MAX_MESSAGE_PER_PAGE);

	public boolean receiveGroup = true;
	public boolean receiveTrade = true;

	/**
	 * Integer.MAX_VALUE means no fresh-message window is running; 0 starts one and update() counts
	 * upward from there.
	 */
	private int fxNewMessageTimer = Integer.MAX_VALUE; // 新消息出现时间戳
	/**
	 * Index into messageVector of the message shown as current, or -1 when there is none.
	 */
	private int currentMessageIndex = -1;

	public int mailSize = 0;

	private MessageCenterModel() {
	}

	/**
	 * Adds a signed amount to the mail count and floors the result at zero, e.g. 2 plus -3 gives
	 * 0.
	 */
	public void removeMail(int addNum) {
		this.mailSize += addNum;
		if (mailSize < 0) {
			mailSize = 0;
		}
	}

	public void setMailNum(int num) {
		this.mailSize = num;
	}

	public int getMailSize() {
		return mailSize;
	}

	private static MessageCenterModel INSTANCE = null;

	public static MessageCenterModel getInstance() {
		if (INSTANCE == null)
			INSTANCE = new MessageCenterModel();

		return INSTANCE;
	}

	public static void destroy() {
		INSTANCE = null;
	}

	public void update(int fxDeltaTime) {
		// Holding at MAX_VALUE keeps an idle timer from growing, so only a running window
		// accumulates delta time.
		if (fxNewMessageTimer >= Integer.MAX_VALUE) {
			fxNewMessageTimer = Integer.MAX_VALUE;
		} else {
			fxNewMessageTimer += fxDeltaTime;
		}

		// update message fxActiveTimer
		for (int i = 0; i < messageVector.size(); i++) {
			MessageModel msg = (MessageModel) messageVector.elementAt(i);
			msg.fxActiveTimer += fxDeltaTime;
		}
	}

	public int getNumPages() {
		// Ceiling division: 16 messages give 16/15 = 1 plus 1 for the remainder, so 2 pages, and 0
		// messages give 0.
		int pages = messageVector.size() / MAX_MESSAGE_PER_PAGE;
		if (messageVector.size() % MAX_MESSAGE_PER_PAGE != 0) {
			pages++;
		}

		return pages;
	}

	public MessageModel getCurrentPageMessage(int index) {
		MessageModel message = null;
		if (!messageVector.isEmpty()) {
			// Counts from the newest end: with 5 messages, index 0 returns element 4 and index 4
			// returns element 0.
			final int i = messageVector.size() - 1 - index;
			if (i < messageVector.size()) {
				message = (MessageModel) messageVector.elementAt(i);
			}
		}

		return message;
	}

	public boolean handle(Packet packet) {

		// Returns true for each of the four headers it consumes and false otherwise, so another
		// handler can take the packet.
		switch (packet.getHeader()) {
		case Def.GC_RES_TRADE: {
			// When trade requests are off, the payload is left unread but the packet is still
			// reported as handled.
			if (receiveTrade) {
				int requestID = packet.readInt();
				String requestName = packet.readString();
				// The requester must already be known locally, because its level and profession
				// fill the content; if it is missing, the request is only logged and dropped.
				Role requestMan = (Role) ObjectManager.getInstance()
						.findObjectById(requestID);
				if (requestMan != null) {
					MessageModel msg = new MessageModel();
					msg.type = 2;
					msg.title = requestName + "邀请你交易！";
					msg.content = requestMan.name + "[LV" + requestMan.getLevel()
							+ "]" + Role.getProfessionName(requestMan.profession) + "邀请你交易！";
					msg.id = requestID;
					onNewMessageReceived(msg);
				} else {
					System.out
							.println("警告：发起交易请求的玩家已经不存在，请求被忽略。请求者ID："
									+ requestID);
				}
			}
		}
			return true;

		case Def.GC_TEAM_RES_JOIN: {
			if (receiveGroup) {
				int inviter = packet.readInt();
				String inviterName = packet.readString();
				byte level = packet.readByte();
				MessageModel msg = new MessageModel();
				msg.type = 1;
				msg.title = inviterName + "请求组队";
				msg.content = inviterName + "[LV" + level + "]" + "请求组队！";
				msg.id = inviter;

				// If the inbox is full, the invitation is answered at once with reply code 3
				// instead of being queued.
				if (!onNewMessageReceived(msg)) {
					RequestMaker.sendTeamResponseJoin(inviter,
							MyCanvas.player.id,
							(byte) 3);
				}
			}
		}
			return true;

		// Guild invitations are stored regardless of the receiveGroup and receiveTrade switches.
		case Def.GC_UNION_INVITE: {
			final int tempGuildId = packet.readInt();
			final int inviter = packet.readInt();
			String inviteMessage = packet.readString();
			{
				final MessageModel msg = new MessageModel();
				msg.type = 5;
				msg.title = "邀请入会";
				msg.content = inviteMessage;
				msg.id = inviter;
				msg.guildId = tempGuildId;
				onNewMessageReceived(msg);
			}

		}
			return true;
			
		case Def.GC_NEW_MAIL: {
			// The server's count replaces the local one outright.
			mailSize = packet.readInt();
		}
			return true;

		default:
			return false;
		}

	}

	public MessageModel getLatestMessage() {
		return messageVector.isEmpty() ? null : (MessageModel) messageVector
				.lastElement();
	}

	public void onAcceptMessage(MessageModel message) {
		Assert.doAssert(message != null, "断言失败：应该存在消息对象！");

		// Reply codes per type are team 0, trade 2 and guild 1. Type 4 opens the mail detail
		// screen, asks for that mail and waits for GC_SAVE_MAIL_RES, and any other type is only
		// deleted.
		switch (message.type) {
		case 1:
			RequestMaker.sendTeamResponseJoin(message.id, MyCanvas.player.id,
					(byte) 0);
			break;

		case 2:
			RequestMaker.sendReplyTrade(message.id,
					(byte) 2);
			break;

		case 4:
			CtrlManager.getInstance().openFile(CtrlManager.EMAIL_DETAIL_SCREEN);
			RequestMaker.sendCheckMailInfo(message.id);
			CtrlManager.startLoading(null, Def.GC_SAVE_MAIL_RES);
			break;

		case 5:
			RequestMaker.sendReplyGuildJoin(message.id, message.guildId,
					(byte) 1);
			break;
		}

		onDeleteMessage(message);
	}

	public void onRefuseMessage(MessageModel message) {
		Assert.doAssert(message != null, "断言失败：应该存在消息对象！");

		// Refusal codes are team 2, trade 1 and guild 0; any other type, including 4, sends
		// nothing and is only deleted.
		switch (message.type) {
		case 1:
			RequestMaker.sendTeamResponseJoin(message.id, MyCanvas.player.id,
					(byte) 2);
			break;
		case 2:
			RequestMaker.sendReplyTrade(message.id,
					(byte) 1);
			break;

		case 5:
			RequestMaker.sendReplyGuildJoin(message.id, message.guildId,
					(byte) 0);
			break;
		}

		onDeleteMessage(message);
	}

	private void onDeleteMessage(MessageModel message) {
		messageVector.removeElement(message);

		// Keeps currentMessageIndex inside the first page; an empty inbox resets it to -1 (no
		// current message).
		if (getNumMessages(0) > 0) {
			currentMessageIndex = Utils.sClampInt(0, currentMessageIndex,
					getNumMessages(0) - 1);
		} else {
			currentMessageIndex = -1;
		}

		CtrlManager.getInstance().update(this); // 通知更新View
	}

	public void exitFreshTime() {
		// Ends the fresh window at once, so isInFreshTime turns false and update() stops counting.
		fxNewMessageTimer = Integer.MAX_VALUE;
	}

	private boolean onNewMessageReceived(MessageModel msg) {
		boolean added = false;
		// At 45 entries nothing is added and false is returned, so the caller can react.
		if (messageVector.size() != MAX_SESSAGE_NUM) {
			// Only the first message of a window moves the current index and notifies the canvas;
			// later ones inside the window are appended without changing the selection.
			if (!isInFreshTime()) {
				fxNewMessageTimer = 0;
				// The size before the append is the index the new message will take.
				currentMessageIndex = messageVector.size();

				MyCanvas.getInstance().onEnterMessageFreshTime();
			}
			messageVector.addElement(msg);
			CtrlManager.getInstance().update(this); // 通知更新View
			added = true;
		} else {
			System.out.println("消息中心队列满，新消息被忽略！");
		}

		return added;
	}

	public int getNumMessages(int page) {
		int numMsg = 0;
		if (!messageVector.isEmpty()) {
			numMsg = messageVector.size();
			numMsg = Utils.sClampInt(numMsg, numMsg, MAX_MESSAGE_PER_PAGE);
		}
		return numMsg;
	}

	public MessageModel getCurrentMessage() {
		// Returns null when the index is -1; otherwise the index is used directly with elementAt.
		return (currentMessageIndex != -1) ? (MessageModel) messageVector
				.elementAt(currentMessageIndex) : null;
	}

	public int getNumMessages() {
		return messageVector.size();
	}

	public boolean isInFreshTime() {
		// Stays true until 3840 units of delta time have accumulated since the window started.
		return fxNewMessageTimer <= 3840;
	}

	public void sendServerPlayerSettig() {
		// Bit 1 set means team invitations are refused and bit 2 set means trade requests are
		// refused, so having both off gives 3.
		byte modeFlags = 0;
		if (!receiveGroup) {
			modeFlags |= 1;
		}

		if (!receiveTrade) {
			modeFlags |= 2;
		}

		RequestMaker.sendPlayerSetting(MyCanvas.player.id, modeFlags);
	}

	public void setFlags(byte flags) {
		// Reverses sendServerPlayerSettig: a clear bit turns that kind of request on, e.g. flags 2
		// gives receiveGroup true and receiveTrade false.
		receiveGroup = (flags & 1) == 0;
		receiveTrade = (flags & 2) == 0;
	}
}
