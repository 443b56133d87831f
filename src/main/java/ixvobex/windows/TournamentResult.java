package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Tournament result screen (screen 33).
 */
public class TournamentResult extends ScreenBase {

	public TournamentResult() {
	}

	public void setTitleName(String first, String second, String third) {
		throw new UnsupportedOperationException("not written yet");
	}
}
