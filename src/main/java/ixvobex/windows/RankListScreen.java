package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Ranking list screen (screen 69).
 */
public class RankListScreen extends ScreenBase {

	public RankListScreen() {
	}
}
