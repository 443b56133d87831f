package ixvobex.model;

import com.jalrofen.sking.network.Packet;
import com.jalrofen.sking.util.Const;

import ixvobex.CtrlManager;
import ixvobex.Def;
import ixvobex.MyCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The arena: its state flags, the arena being entered, the members of the own arena team and
 * the countdown watch drawn on the HUD. Reads the arena packets:
 * 4052 GC_REQ_BATTLE_ACK: readString message (shown in the waiting popup).
 * 4053 arena invitation: readInt arenaId, readString text, readInt seconds to answer. Sets
 *   arenaState 2 and opens the arena confirm box, whose immediate OK sends the match request
 *   (MyCanvas.notifyEvent); the player's answer later starts the countdown.
 * 4054 GC_SEND_BATTLE_MEMBER: readByte count, count x readInt role id (the own arena team).
 * 4055 GC_ARENA_COMMON_MSG, 4057 GC_ARENA_CONDITION: readString message (waiting popup).
 * 4059 GC_SEND_HANDLE_TIME: readInt seconds; the watch counts them down at the top right.
 */
public class ArenaModel extends AbstractModel {
	private static ArenaModel instance;

	public int arenaState;
	public boolean ifSenfArenaEnterance;
	public int arena_id;
	public ArenaWatch myWatch = new ArenaWatch();
	private final Vector<Integer> teamPlayers = new Vector<Integer>();

	public static ArenaModel getInstance() {
		if (instance == null) {
			instance = new ArenaModel();
		}
		return instance;
	}

	@Override
	public boolean handle(Packet p) {
		switch (p.getHeader()) {
		case Def.GC_REQ_BATTLE_ACK:
		case Def.GC_ARENA_COMMON_MSG:
		case Def.GC_ARENA_CONDITION:
			CtrlManager.openWaittingPopUpBox(p.readString());
			break;
		case 4053: {
			arena_id = p.readInt();
			String text = p.readString();
			int seconds = p.readInt();
			arenaState = 2;
			ifSenfArenaEnterance = true;
			CtrlManager.getInstance().openConfirmPopUpBoxForArena(MyCanvas.getInstance(), "竞技场", text, "确定", "取消",
					seconds, 0, 4);
			break;
		}
		case Def.GC_SEND_BATTLE_MEMBER: {
			teamPlayers.removeAllElements();
			int count = p.readByte();
			for (int i = 0; i < count; i++) {
				teamPlayers.addElement(Integer.valueOf(p.readInt()));
			}
			break;
		}
		case Def.GC_SEND_HANDLE_TIME:
			myWatch.setWatchText("");
			myWatch.drawMid(false);
			myWatch.setTotalTime(p.readInt());
			myWatch.setStartTime();
			break;
		default:
			return false;
		}
		notifyObservers();
		return true;
	}

	public boolean isArenaTeamPlayer(int id) {
		return teamPlayers.contains(Integer.valueOf(id));
	}

	/**
	 * Follows the role's arena state; -1 (out of the arena) drops the team, the flags and the
	 * watch.
	 */
	public void setRoleArenaState(int state) {
		if (state == -1) {
			teamPlayers.removeAllElements();
			arenaState = 0;
			ifSenfArenaEnterance = false;
			myWatch.setTotalTime(0);
			myWatch.resetTime();
			notifyObservers();
		}
	}

	/**
	 * A countdown in seconds with a label, drawn at the top right or in the screen centre.
	 */
	public static class ArenaWatch {
		private static final int PADDING = 4;
		private String text = "";
		private boolean mid;
		private int totalTime;
		private int leftTime;
		// System time of setStartTime, -1 while the watch is stopped.
		private long startMs = -1;

		public ArenaWatch() {
		}

		public void setWatchText(String text) {
			this.text = text == null ? "" : text;
		}

		public void drawMid(boolean mid) {
			this.mid = mid;
		}

		public boolean isDrawMid() {
			return mid;
		}

		public void setTotalTime(int seconds) {
			totalTime = seconds;
			leftTime = seconds;
		}

		public void setStartTime() {
			startMs = System.currentTimeMillis();
			leftTime = totalTime;
		}

		public void resetTime() {
			startMs = -1;
			leftTime = 0;
		}

		public boolean watchStart() {
			return startMs != -1;
		}

		/** Counts down from the start time; the watch stops at 0. */
		public void updateWatch() {
			if (startMs == -1) {
				return;
			}
			leftTime = totalTime - (int) ((System.currentTimeMillis() - startMs) / 1000);
			if (leftTime <= 0) {
				resetTime();
			}
		}

		private String label() {
			String time = (leftTime / 60 < 10 ? "0" : "") + leftTime / 60 + ":" + (leftTime % 60 < 10 ? "0" : "") + leftTime % 60;
			return text.length() > 0 ? text + " " + time : time;
		}

		public void drawWatch(Graphics g, int x, int y) {
			Font f = Const.fontMedium;
			g.setFont(f);
			g.setColor(0x000000, 0.6f);
			g.fillRect(x, y, getWidth(), getHeight());
			g.setColor(0xFFFF00, 1f);
			g.drawString(label(), x + PADDING, y + PADDING, Graphics.TOP | Graphics.LEFT);
		}

		public int getWidth() {
			return Const.fontMedium.stringWidth(label()) + PADDING * 2;
		}

		public int getHeight() {
			return Const.fontMedium.getHeight() + PADDING * 2;
		}
	}
}
