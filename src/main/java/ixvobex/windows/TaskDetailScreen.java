package ixvobex.windows;

import com.jalrofen.sking.network.Packet;
import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.Static;

import ixvobex.CtrlManager;
import ixvobex.Def;
import ixvobex.RequestMaker;
import ixvobex.game.TaskDetailSubData;
import ixvobex.game.TaskListData;
import ixvobex.model.TaskDetailModel;

/**
 * Task detail screen (screen 22): a task of the task list model, whose details it asks the server
 * for (CG_REQ_TASK_DETAIL 2958); GC_ACK_TASK_DETAIL 2959 or GC_UPDATE_NPC_TASK_INFO 2812 then shows
 * its name, level, description, goals and awards. Back or close returns to the previous screen.
 */
public class TaskDetailScreen extends ScreenBase {
	private static final int UID_NAME = 2202;
	private static final int UID_TEXT = 2203;

	private final TaskDetailModel model = new TaskDetailModel();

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
		RequestMaker.sendReqTaskDetail(taskID);
		CtrlManager.startLoading(null, Def.GC_ACK_TASK_DETAIL);
		touchDirty();
	}

	/** Back returns to the task screen (openFile destroyed it), which follows its models again. */
	@Override
	public void keyPressed(int clickKey) {
		super.keyPressed(clickKey);
		if (clickKey == 19)
			((ThingsToDoScreen) getPreviousScreen()).setCurTabIndex(0);
	}

	@Override
	public boolean handle(Packet p) {
		if (!model.handle(p))
			return false;
		((Static) getCtrl(UID_NAME)).setText(TaskDetailModel.getMainType(model.taskMainType) + model.taskName
				+ " [" + model.taskLevel + "]");
		StringBuffer sb = new StringBuffer(model.taskDescription);
		for (int i = 0; i < model.aTaskDetailSubData.size(); i++) {
			TaskDetailSubData d = (TaskDetailSubData) model.aTaskDetailSubData.elementAt(i);
			sb.append("NEWLINE目标:").append(d.purposeName).append('[').append(d.mapName).append(d.doneCoordinateX)
					.append(':').append(d.doneCoordinateY).append(']');
		}
		sb.append("NEWLINE奖励:金币").append(model.gold).append(" 经验").append(model.exp);
		Static text = (Static) getCtrl(UID_TEXT);
		text.useAdvancedString = true;
		text.setText(sb.toString());
		return true;
	}
}
