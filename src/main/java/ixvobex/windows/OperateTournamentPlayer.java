package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Tournament player operation screen (screen 34).
 */
public class OperateTournamentPlayer extends ScreenBase {

	public OperateTournamentPlayer() {
	}
}
