package ixvobex.model;

import com.jalrofen.sking.network.Packet;

import javax.microedition.lcdui.Graphics;

/**
 * The arena: its state flags, the arena being entered, the members of the own arena team and
 * the countdown watch drawn on the HUD. Reads the arena packets 4052-4059.
 */
public class ArenaModel extends AbstractModel {
	private static ArenaModel instance;

	public int arenaState;
	public boolean ifSenfArenaEnterance;
	public int arena_id;
	public ArenaWatch myWatch = new ArenaWatch();

	public static ArenaModel getInstance() {
		if (instance == null) {
			instance = new ArenaModel();
		}
		return instance;
	}

	@Override
	public boolean handle(Packet p) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isArenaTeamPlayer(int id) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setRoleArenaState(int state) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * A countdown in seconds with a label, drawn at the top right or in the screen centre.
	 */
	public static class ArenaWatch {

		public ArenaWatch() {
		}

		public void setWatchText(String text) {
			throw new UnsupportedOperationException("not written yet");
		}

		public void drawMid(boolean mid) {
			throw new UnsupportedOperationException("not written yet");
		}

		public boolean isDrawMid() {
			throw new UnsupportedOperationException("not written yet");
		}

		public void setTotalTime(int seconds) {
			throw new UnsupportedOperationException("not written yet");
		}

		public void setStartTime() {
			throw new UnsupportedOperationException("not written yet");
		}

		public void resetTime() {
			throw new UnsupportedOperationException("not written yet");
		}

		public boolean watchStart() {
			throw new UnsupportedOperationException("not written yet");
		}

		public void updateWatch() {
			throw new UnsupportedOperationException("not written yet");
		}

		public void drawWatch(Graphics g, int x, int y) {
			throw new UnsupportedOperationException("not written yet");
		}

		public int getWidth() {
			throw new UnsupportedOperationException("not written yet");
		}

		public int getHeight() {
			throw new UnsupportedOperationException("not written yet");
		}
	}
}
