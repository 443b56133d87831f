/*
 * Parses two server layouts of task detail into public fields that observers read. Header 2812
 * reads the task header and rewards, then builds a TaskDetailSubData with the objective and
 * turn-in locations and hands it to the script recorder. For tasks where isFubenTask() is false,
 * it also passes that data to the canvas path finder and task guide. Header 2959 reads the detail
 * view: each objective, an optional turn-in entry and the rewards. Every read must follow the wire
 * order exactly because the packet is consumed sequentially, and both branches end with
 * notifyObservers().
 */
package ixvobex.model;

import com.jalrofen.sking.network.Packet;

import java.util.Vector;

import ixvobex.MyCanvas;
import ixvobex.game.GameItem;
import ixvobex.game.TaskDetailSubData;

public class TaskDetailModel extends AbstractModel {

	/**
	 * Reward type codes that prefix each entry in the reward loop; they decide how many bytes
	 * follow.
	 */
	public static final byte AWARD_GOLD = 1;
	public static final byte AWARD_EXP = 2;
	public static final byte AWARD_ITEM = 3;
	public static final byte AWARD_BUFF = 4;
	public static final byte AWARD_SKILL = 5;
	public static final byte AWARD_PRESTIGE = 6;
	public static final byte AWARD_SELECT_ITEM = 7;

	public byte isDoneTask;// 是否是完成界面的调用; 1 完成 0未完成
	
	public int curTaskID;
	public byte taskMainType;
	public String taskName;
	public byte taskLevel;
	public byte curTaskState;
	public String taskDescription;
	public byte taskDone;

	public short gold;
	public int exp;
	public short prestige;
	/**
	 * Set to 1 when a selectable item reward was read.
	 */
	public byte isSelAward;
	
	/**
	 * Objective entries filled by header 2959, appended to whatever is already here.
	 */
	public Vector aTaskDetailSubData = new Vector();
	/**
	 * Item rewards from both headers, appended in packet order.
	 */
	public Vector ItemVector = new Vector();

	public boolean handle(Packet packet) {
		boolean handled = true;

		switch (packet.getHeader()) {
		case 2812: {
			curTaskID = packet.readInt();
			taskMainType = packet.readByte();
			// Kept only locally and copied into the path data below as taskType.
			short taskLogicType = packet.readShort();
			taskName = packet.readString();
			taskLevel = packet.readByte();
			curTaskState = packet.readByte();
			taskDescription = packet.readString();
			
			
			// 开始读取服务器端获取的任务奖励
			byte awardNum = packet.readByte();
			// Rewards not present in the packet leave gold, exp and prestige at their previous
			// values.
			for (int i = 0; i < awardNum; i++) {
				byte awardType = packet.readByte();
				switch (awardType) {
				case AWARD_GOLD: {
					gold = packet.readShort();
				}
					break;
				case AWARD_EXP: {
					exp = packet.readInt();
				}
					break;
				case AWARD_PRESTIGE:
					prestige = packet.readShort();
					break;
				case AWARD_ITEM: {
					GameItem aItem = new GameItem();
					aItem.readTaskItem(packet);
					ItemVector.addElement(aItem);
				}
					break;
				// Buff and skill rewards carry no payload here, so only the type byte is consumed.
				case AWARD_BUFF:
					break;
				case AWARD_SKILL:
					break;

				case AWARD_SELECT_ITEM: {
					isSelAward = 1;
					GameItem aItem = new GameItem();
					aItem.readTaskItem(packet);
					ItemVector.addElement(aItem);
				}
					break;
				default:
					break;
				}
			}
			
			TaskDetailSubData data = new TaskDetailSubData();
			data.taskId = curTaskID;
			data.taskName = taskName;
			data.taskMainType = taskMainType;
			data.taskType = taskLogicType;
			// A positive count means one objective location follows as map ID, then done X and Y;
			// otherwise those fields stay unset.
			byte taskPopuseNum2 = packet.readByte();
			if (taskPopuseNum2 > 0) {
				data.mapID = packet.readInt();
				data.doneCoordinateX = packet.readShort();
				data.doneCoordinateY = packet.readShort();
			}

			data.mapID2 = packet.readInt();
			// Map ID 0 means no turn-in location is sent, and the coordinates are set to zero.
			if (data.mapID2 != 0) {
				data.submitCoordinateX = packet.readShort();
				data.submitCoordinateY = packet.readShort();
			} else {
				data.submitCoordinateX = 0;
				data.submitCoordinateY = 0;
			}
			
			if (MyCanvas.gscript != null) {
				MyCanvas.gscript.recordTaskData(curTaskID, data);
			}
			
			// Read after the recorder call because it follows the coordinates on the wire.
			data.purposeName = packet.readString();
			// Tasks for which isFubenTask() is true skip path-finding registration and the guide
			// update.
			if (!data.isFubenTask()) {
				MyCanvas.getInstance().addTaskFindPathData(data);
				MyCanvas.getInstance().updateTaskGuild(curTaskID, curTaskState);
			}
			
			notifyObservers();
		}
			break;

		case 2959: {
			isDoneTask = packet.readByte();
			curTaskID = packet.readInt();
			taskMainType = packet.readByte();
			taskName = packet.readString();
			taskLevel = packet.readByte();
			curTaskState = packet.readByte();
			taskDescription = packet.readString();

			byte taskPopuseNum = packet.readByte();
			for (int i = 0; i < taskPopuseNum; i++) {
				TaskDetailSubData data = new TaskDetailSubData();
				data.taskType = packet.readByte();
				data.taskState = packet.readByte();
				// Each objective type has its own layout. Gold sends only a short total; item and
				// monster send a name, done and total counts as bytes, and a location; talk and
				// NPC send a name and a location. Any other type reads nothing more.
				if (data.taskType == TaskDetailSubData.TASK_GOLD)
				{
					data.totalNum = packet.readShort();
				} else if (data.taskType == TaskDetailSubData.TASK_ITEM
						|| data.taskType == TaskDetailSubData.TASK_MONSTER)
				{
					data.purposeName = packet.readString();
					data.doneNum = packet.readByte();
					data.totalNum = packet.readByte();
					data.mapID = packet.readInt();
					data.mapName = packet.readString();
					data.doneCoordinateX = packet.readShort();
					data.doneCoordinateY = packet.readShort();
				} else if (data.taskType == TaskDetailSubData.TASK_TALK)
				{
					data.purposeName = packet.readString();
					data.mapID = packet.readInt();
					data.mapName = packet.readString();
					data.doneCoordinateX = packet.readShort();
					data.doneCoordinateY = packet.readShort();
				} else if (data.taskType == TaskDetailSubData.TASK_NPC)
				{
					data.purposeName = packet.readString();
					data.mapID = packet.readInt();
					data.mapName = packet.readString();
					data.doneCoordinateX = packet.readShort();
					data.doneCoordinateY = packet.readShort();
				}
				aTaskDetailSubData.addElement(data);
			}

			taskDone = packet.readByte();
			// A nonzero flag means a turn-in location follows; it is added as one more entry with
			// only name and location set.
			if (taskDone != 0) {
				TaskDetailSubData data = new TaskDetailSubData();
				data.purposeName = packet.readString();
				data.mapID = packet.readInt();
				data.mapName = packet.readString();
				data.doneCoordinateX = packet.readShort();
				data.doneCoordinateY = packet.readShort();
				
				aTaskDetailSubData.addElement(data);
			}

			// 开始读取服务器端获取的任务奖励
			byte taskAwardNum = packet.readByte();
			for (int i = 0; i < taskAwardNum; i++) {
				byte awardType = packet.readByte();
				switch (awardType) {
				case AWARD_GOLD: {
					gold = packet.readShort();
				}
					break;
				case AWARD_EXP: {
					exp = packet.readInt();
				}
					break;
				case AWARD_PRESTIGE:
					prestige = packet.readShort();
					break;
				case AWARD_ITEM: {
					GameItem aItem = new GameItem();
					aItem.readTaskItem(packet);
					ItemVector.addElement(aItem);
				}
					break;
				case AWARD_BUFF:
					break;
				case AWARD_SKILL:
					break;

				case AWARD_SELECT_ITEM: {
					isSelAward = 1;
					GameItem aItem = new GameItem();
					aItem.readTaskItem(packet);
					ItemVector.addElement(aItem);
				}
					break;
				default:

					break;
				}
			}

			notifyObservers();
		}
			break;
		default:
			handled = false;
			break;
		}

		return handled;
	}

	public static String getMainType(byte mainType) {
		// Maps the main type code to a short bracketed label, and unknown codes give an empty
		// string. Case order does not matter, so 10 sitting before 8 has no effect.
		String str = "";
		switch (mainType) {
		case 1:
			str = "[主]";
			break;
		case 2:
			str = "[支]";
			break;
		case 3:
			str = "[阵]";
			break;
		case 4:
			str = "[职]";
			break;
		case 5:
			str = "[日]";
			break;
		case 6:
			str = "[金]";
			break;
		case 7:
			str = "[称]";
			break;
		case 10:
			str = "[隐]";
			break;
		case 8:
			str = "[会]";
			break;
		case 9:
			str = "[副]";
			break;
		default:
			break;
		}
		return str;
	}

}
