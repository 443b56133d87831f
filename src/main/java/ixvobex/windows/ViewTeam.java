package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Team view screen (screen 54).
 */
public class ViewTeam extends ScreenBase {

	public ViewTeam() {
	}
}
