package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Task award selection screen (screen 23).
 */
public class TaskAwardSelect extends ScreenBase {

	public TaskAwardSelect() {
	}
}
