package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Task detail screen (screen 22).
 */
public class TaskDetailScreen extends ScreenBase {

	public TaskDetailScreen() {
	}

	public void fromTaskListToDetail(int type, int taskID) {
		throw new UnsupportedOperationException("not written yet");
	}
}
