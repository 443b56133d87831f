package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.Static;

/**
 * Tournament result screen (screen 33): the three placed names in Statics 3302..3304.
 */
public class TournamentResult extends ScreenBase {

	public TournamentResult() {
	}

	public void setTitleName(String first, String second, String third) {
		((Static) getCtrl(3302)).setText(first);
		((Static) getCtrl(3303)).setText(second);
		((Static) getCtrl(3304)).setText(third);
		touchDirty();
	}
}
