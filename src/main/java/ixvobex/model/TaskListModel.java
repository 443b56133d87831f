/*
 * Holds the task list and each task's objectives for list views. Four server packet kinds fill it,
 * and a delete packet removes entries. Each load sets state to say whether the list or a task's
 * objectives changed, then calls notifyObservers() so views can read taskVector.
 */
package ixvobex.model;

import com.jalrofen.sking.network.Packet;
import com.jalrofen.sking.util.Utils;

import java.util.Vector;

import ixvobex.game.TaskDetailSubData;
import ixvobex.game.TaskListData;

public class TaskListModel extends AbstractModel {

	/**
	 * Values of state that tell observers whether the last update touched the list or a task's
	 * objectives.
	 */
	public static final int STATE_LOAD_LIST = 0;
	public static final int STATE_LOAD_PURPOSE = 1;
	
	public int state;
	public Vector taskVector = new Vector(15);
	
	public int index;
	
	public boolean handle(Packet packet) {
		switch (packet.getHeader()) {
		case 2955: {
			byte taskNum = packet.readByte();
			// Header 2955 entries carry a task state byte; header 2964 uses the same layout
			// without it.
			for (int i = 0; i < taskNum; i++) {
				TaskListData aTaskListData = new TaskListData();
				aTaskListData.taskID = packet.readInt();
				aTaskListData.taskMainType = packet.readByte();
				aTaskListData.taskName = packet.readString();//任务名
				aTaskListData.needRoleLevel = packet.readByte(); //需求等级
				aTaskListData.taskState = packet.readByte();
				
				taskVector.addElement(aTaskListData);
			}
			
			state = STATE_LOAD_LIST;
			notifyObservers();
		}
			return true;
			
		case 2964: {
			byte taskNum = packet.readByte();
			for (int i = 0; i < taskNum; i++) {
				TaskListData aTaskListData = new TaskListData();
				aTaskListData.taskID = packet.readInt();
				aTaskListData.taskMainType = packet.readByte();
				aTaskListData.taskName = packet.readString();//任务名
				aTaskListData.needRoleLevel = packet.readByte(); //需求等级
				
				taskVector.addElement(aTaskListData);
			}
			
			state = STATE_LOAD_LIST;
			notifyObservers();
		}
			return true;
			
		case 2957: {
			byte popuseNum = packet.readByte();
			// Objectives are buffered because the task ID arrives only after them.
			Vector purposes = new Vector();
			for (int i = 0; i < popuseNum; i++) {
				TaskDetailSubData data = new TaskDetailSubData();
				data.purposeName = packet.readString();
				Utils.println("purpose name:" + data.purposeName);
				data.mapID = packet.readInt();
				data.mapName = packet.readString();
				data.doneCoordinateX = packet.readShort();
				data.doneCoordinateY = packet.readShort();
				
				purposes.addElement(data);
			}

			byte isTaskDone = packet.readByte();
			// A nonzero flag adds a turn-in location as the last objective.
			if (isTaskDone != 0) {
				TaskDetailSubData data = new TaskDetailSubData();
				data.purposeName = packet.readString();
				data.mapID = packet.readInt();
				data.mapName = packet.readString();
				data.doneCoordinateX = packet.readShort();
				data.doneCoordinateY = packet.readShort();
				
				purposes.addElement(data);
			}

			int tid = packet.readInt();
			// If no listed task has this ID, the objectives are dropped and observers are not
			// notified.
			TaskListData tld = findTaskListData(tid);
			if (tld != null) {
				for (int i = 0; i < purposes.size(); i++) {
					tld.addElement((TaskDetailSubData) purposes.elementAt(i));
				}
			} else {
				Utils.println("警告：任务目标没有对应的任务数据，任务id：" + tid);
				return true;
			}
			
			state = STATE_LOAD_PURPOSE;
			notifyObservers();
		}
			return true;
			
		case 2968: {
			// The count is a short here. Entries carry no task ID but do carry the accepting NPC's
			// map and coordinates, and their state is fixed at 2.
			short numTasks = packet.readShort();
			for (int i = 0; i < numTasks; i++) {
				TaskListData aTaskListData = new TaskListData();
				aTaskListData.taskMainType = packet.readByte();
				aTaskListData.taskName = packet.readString(); // 任务名
				aTaskListData.needRoleLevel = packet.readByte(); // 需求等级
				aTaskListData.npcMapId = packet.readInt();// npc地图id
				aTaskListData.npcX = packet.readShort();// 接任务npc坐标
				aTaskListData.npcY = packet.readShort();
				aTaskListData.taskState = 2;

				taskVector.addElement(aTaskListData);
			}
			
			state = STATE_LOAD_LIST;
			notifyObservers();
		}
			return true;
			
		case 2966:
		{
			int taskId = packet.readInt();
			deleteTask(taskId);
		}
			return true;
		}
		return false;
	}

	public void addTaskListData(TaskListData task) {
		// Inserts at the front without notifying observers.
		taskVector.insertElementAt(task, 0);
	}
	
	public TaskDetailSubData getTaskDetailSubData(int taskIndex, int subIndex) {
		// Indexes are not checked, so an out-of-range taskIndex or subIndex makes Vector.elementAt
		// throw.
		return (TaskDetailSubData) getTaskDetailSubData(taskIndex)
				.elementAt(subIndex);
	}
	
	public Vector getTaskDetailSubData(int taskIndex) {
		TaskListData data = (TaskListData) taskVector.elementAt(taskIndex);
		return data.taskDetailSubData;
	}

	public TaskListData findTaskListData(int taskId) {
		// A linear scan that returns the first task with the ID, or null.
		for (int i = 0; i < taskVector.size(); i++) {
			TaskListData td = (TaskListData) taskVector.elementAt(i);
			if (td.taskID == taskId) {
				return td;
			}
		}

		return null;
	}

	public void deleteTask(int taskId) {
		// Removes only the first match, and observers are notified even when nothing matched.
		for (int i = 0; i < taskVector.size(); i++) {
			TaskListData td = (TaskListData) taskVector.elementAt(i);
			if (td.taskID == taskId) {
				taskVector.removeElementAt(i);
				break;
			}
		}
		
		state = STATE_LOAD_LIST;
		notifyObservers();
	}

}
