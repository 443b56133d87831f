package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Arena ranking list screen (screen 35).
 */
public class ArenaRankList extends ScreenBase {

	public ArenaRankList() {
	}
}
