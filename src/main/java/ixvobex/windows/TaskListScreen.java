package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Task list screen (screen 21).
 */
public class TaskListScreen extends ScreenBase {

	public TaskListScreen() {
	}
}
