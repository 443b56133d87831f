package ixvobex.windows;

import com.jalrofen.sking.ui.ItemBase;
import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.Static;

import ixvobex.CtrlManager;
import ixvobex.game.TaskListData;

/**
 * Task detail screen (screen 22): the name and level of a task of the task list model; back or
 * close returns to the previous screen.
 */
public class TaskDetailScreen extends ScreenBase {
	private static final int UID_CLOSE = 2201;
	private static final int UID_NAME = 2202;

	public TaskDetailScreen() {
	}

	public void fromTaskListToDetail(int type, int taskID) {
		String text = "";
		ThingsToDoScreen tasks = CtrlManager.getInstance().taskScreenInstance;
		TaskListData data = tasks == null || tasks.curTaskListModel == null ? null
				: tasks.curTaskListModel.findTaskListData(taskID);
		if (data != null)
			text = data.taskName + " [" + data.needRoleLevel + "]";
		((Static) getCtrl(UID_NAME)).setText(text);
		touchDirty();
	}

	@Override
	public void keyPressed(int clickKey) {
		if (clickKey == 19)
			CtrlManager.getInstance().showScreenBack();
	}

	@Override
	public void notifyEvent(byte eventType, ItemBase obj) {
		if (eventType == 7 && obj.getID() == UID_CLOSE)
			CtrlManager.getInstance().showScreenBack();
	}
}
