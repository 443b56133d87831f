/*
 * Describes one task entry in a list: `initialize` copies the task's id, type, name and required
 * level from a `TaskDetailModel` and records where its NPC stands. Its objectives are held as
 * `TaskDetailSubData` in `taskDetailSubData`.
 */
package ixvobex.game;

import java.util.Vector;

import ixvobex.model.TaskDetailModel;

public class TaskListData {
    public byte needRoleLevel;
    public int npcMapId;
    public short npcX;
    public short npcY;
    public int taskID;
    public byte taskMainType;
    public String taskName;
    public byte taskState;
    public Vector taskDetailSubData;

    public TaskListData() {
        this.taskDetailSubData = new Vector();
    }

    public void initialize(TaskDetailModel taskDetailModel, int npcMapId, int npcX, int npcY) {
        this.taskID = taskDetailModel.curTaskID;
        this.taskMainType = taskDetailModel.taskMainType;
        this.taskName = taskDetailModel.taskName;
        this.needRoleLevel = taskDetailModel.taskLevel;
        // The state is always reset to 1 here, whatever state the model holds.
        this.taskState = (byte) 1;
        this.npcMapId = npcMapId;
        // The coordinates are narrowed to short, so values outside the short range wrap around.
        this.npcX = (short) npcX;
        this.npcY = (short) npcY;
    }

    public void clearSubData() {
        this.taskDetailSubData.clear();
    }

    public void addElement(TaskDetailSubData purposeData) {
        this.taskDetailSubData.addElement(purposeData);
    }
}
