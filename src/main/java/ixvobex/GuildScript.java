package ixvobex;

import com.jalrofen.sking.util.OFileReader;

import ixvobex.game.TaskDetailSubData;

import java.util.Vector;

/**
 * The tutorial script, read from the jiaocheng.properties asset. It steps through its commands
 * on task events and NPC dialogs; scriptId and bagScriptID are the current steps, saved in
 * GameSetting when the game ends.
 *
 * Script format (OFileReader): one step a line, in the order they run; the position of a line
 * (0 first) is its id, saved as GameSetting.guildScriptId.
 *   <event> <taskId> <action> "<title>" "<text>"
 * event: 0 = an NPC dialog opens, 3 = a task is finished (the task events of MyCanvas.onTaskEvent);
 * taskId: the task the event must come from, 0 for any.
 * action: story = a story popup with title and text; findpath = the same popup, then the player
 * walks to the target of the task whose details came last (recordTaskData).
 */
public class GuildScript {
	static final int EVENT_NPC_DIALOG = 0;

	public int scriptId = -1;
	public int bagScriptID = -1;

	private final Vector<int[]> triggers = new Vector<int[]>();
	private final Vector<String[]> actions = new Vector<String[]>();
	private TaskDetailSubData lastTaskData;

	public GuildScript() {
	}

	public void loadScript(String assetPath) {
		triggers.removeAllElements();
		actions.removeAllElements();
		try {
			OFileReader r = new OFileReader(assetPath);
			while (r.skipToNextLine()) {
				int event = r.readInteger();
				int taskId = r.readInteger();
				triggers.addElement(new int[] { event, taskId });
				String action = r.readString();
				String title = r.readString();
				actions.addElement(new String[] { action, title, r.readString() });
			}
			r.close();
		} catch (Exception e) {
			System.out.println("读取教程脚本失败：" + assetPath);
			e.printStackTrace();
		}
		scriptId = 0;
		bagScriptID = MyCanvas.sGameSetting.bagGuildingScriptId;
	}

	public void initialize(int id) {
		scriptId = id;
	}

	public boolean isOver() {
		return scriptId < 0 || scriptId >= triggers.size();
	}

	public void onNpcDialogOpen() {
		onEvent(EVENT_NPC_DIALOG, 0);
	}

	public void onTaskEvent(int taskId, int event) {
		onEvent(event, taskId);
	}

	/** Keeps the task details, so a later findpath step knows where the task leads. */
	public void recordTaskData(int taskId, TaskDetailSubData data) {
		lastTaskData = data;
	}

	private void onEvent(int event, int taskId) {
		if (isOver()) {
			return;
		}
		int[] trigger = triggers.elementAt(scriptId);
		if (trigger[0] != event || (trigger[1] != 0 && trigger[1] != taskId)) {
			return;
		}
		String[] action = actions.elementAt(scriptId);
		scriptId++;
		showStory(action[1], action[2]);
		if ("findpath".equals(action[0])) {
			if (lastTaskData != null) {
				MyCanvas.getInstance().scriptFindPath(lastTaskData.mapID, lastTaskData.doneCoordinateX,
						lastTaskData.doneCoordinateY);
			}
		}
	}

	void showStory(String title, String text) {
		MyCanvas.getInstance().scriptShowStory(title, text);
	}
}
