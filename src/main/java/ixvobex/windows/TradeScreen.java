package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Trade screen (screen 16).
 */
public class TradeScreen extends ScreenBase {

	public TradeScreen() {
	}

	public void setTradeName(int playerId, String playerName) {
		throw new UnsupportedOperationException("not written yet");
	}
}
