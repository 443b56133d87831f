/*
 * Holds one objective of a task: `taskType` is a bit set of the TASK_* kinds, plus target counts,
 * maps and coordinates. It also builds the guide line shown for the objective and a sort key based
 * on the task's main type.
 */
package ixvobex.game;

import com.jalrofen.sking.ui.AdvancedString;
import com.jalrofen.sking.util.Const;
import com.jalrofen.sking.util.Utils;

import javax.microedition.lcdui.Font;

import ixvobex.model.TaskDetailModel;

public class TaskDetailSubData {
    public static final short TASK_GOLD = 8;
    public static final short TASK_INVASTE = 64;
    public static final short TASK_ITEM = 1;
    public static final short TASK_MONSTER = 2;
    public static final short TASK_NPC = 4;
    public static final short TASK_POSITION = 256;
    public static final short TASK_TALK = 32;
    public static final short TASK_TIME = 16;
    public static final short TASK_USE_ITEM = 128;
    private static final int[] guildPriorityTable;
    public byte doneNum;
    public short doneCoordinateX;
    public short doneCoordinateY;
    public int mapID;
    public int mapID2;
    public String mapName;
    public String mapName2;
    public String purposeName;
    public short submitCoordinateX;
    public short submitCoordinateY;
    public String taskName;
    public short taskMainType;
    public byte taskState;
    public short taskType;
    public int taskId;
    public short totalNum;

    static {
        // Entry 0 keeps Java's default of 0, so main type 0 sorts first; main types 3 and 7 share
        // priority 8.
        int[] priorities = new int[9];
        priorities[1] = 1;
        priorities[2] = 3;
        priorities[3] = 8;
        priorities[4] = 2;
        priorities[5] = 4;
        priorities[6] = 7;
        priorities[7] = 8;
        priorities[8] = 6;
        guildPriorityTable = priorities;
    }

    public TaskDetailSubData() {
        // -1 marks the main and sub types as unset, which gives priority 1000 until real values
        // are assigned.
        this.taskMainType = -1;
        this.taskType = -1;
        this.taskState = (byte) 2;
        this.purposeName = "";
    }

    public boolean isFubenTask() {
        return this.taskMainType == 9;
    }

    public boolean triggerPathFinding() {
        // True only when neither the NPC bit nor the talk bit is set and the task is not main type
        // 9; e.g. `taskType` 0x21 (item plus talk) gives false.
        return (this.taskType & TASK_NPC) == 0 && (this.taskType & TASK_TALK) == 0 && this.taskMainType != 9;
    }

    public AdvancedString makeTaskGuildText(int taskEvent) {
        Font f = Const.fontLarge;
        int refWidth = 0;
        StringBuffer sb = new StringBuffer();
        sb.append(NPC.getNpcTaskType4Guild(taskEvent));
        // `refWidth` begins with 40 for the leading icon and then adds the pixel width of each
        // visible text piece; the colour markup is not counted because it is not drawn.
        refWidth = 0 + 40;
        sb.append(new StringBuilder(String.valueOf(AdvancedString.color(12861747))).append(TaskDetailModel.getMainType((byte) this.taskMainType)).toString());
        refWidth += f.stringWidth(TaskDetailModel.getMainType((byte) this.taskMainType));
        sb.append(AdvancedString.color(16777215));
        sb.append(this.purposeName);
        refWidth += f.stringWidth(this.purposeName);
        // The "+N" count is shown for monster objectives, or for item objectives whose state is
        // not 3, and only when the total is above 1; e.g. `totalNum` 5 appends "+5".
        if (((this.taskType & TASK_MONSTER) != 0 || ((this.taskType & TASK_ITEM) != 0 && this.taskState != 3)) && this.totalNum > 1) {
            sb.append("+");
            sb.append(this.totalNum);
            refWidth += f.stringWidth("+" + this.totalNum);
        }
        Utils.println(new StringBuilder("task guild is:").append(sb.toString()).toString());
        return AdvancedString.createAdvancedString(sb.toString(), refWidth, f, 0);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Builds the same text as `makeTaskGuildText`, always with the `icon_xl2` icon and without
        // measuring width.
        sb.append(NPC.getNpcTaskType4Guild(0));
        sb.append(new StringBuilder(String.valueOf(AdvancedString.color(12861747))).append(TaskDetailModel.getMainType((byte) this.taskMainType)).toString());
        sb.append(AdvancedString.color(16777215));
        sb.append(this.purposeName);
        if (((this.taskType & TASK_MONSTER) != 0 || ((this.taskType & TASK_ITEM) != 0 && this.taskState != 3)) && this.totalNum > 1) {
            sb.append("+");
            sb.append(this.totalNum);
        }
        return sb.toString();
    }

    public int getGuildPriority() {
        // unknown or unset main types sort last
        return this.taskMainType >= 0 && this.taskMainType <= 8 ? guildPriorityTable[this.taskMainType] : 1000;
    }
}
