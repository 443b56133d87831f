package ixvobex;

import ixvobex.game.TaskDetailSubData;

/**
 * The tutorial script, read from the jiaocheng.properties asset. It steps through its commands
 * on task events and NPC dialogs; scriptId and bagScriptID are the current steps, saved in
 * GameSetting when the game ends.
 */
public class GuildScript {
	public int scriptId = -1;
	public int bagScriptID = -1;

	public GuildScript() {
	}

	public void loadScript(String assetPath) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void initialize(int id) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isOver() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void onNpcDialogOpen() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void onTaskEvent(int taskId, int event) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void recordTaskData(int taskId, TaskDetailSubData data) {
		throw new UnsupportedOperationException("not written yet");
	}
}
