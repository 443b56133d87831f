package ixvobex.windows.popbox;

import com.jalrofen.sking.ui.AdvancedString;
import com.jalrofen.sking.ui.ScreenBase;
import ixvobex.game.GameItem;

/**
 * Item detail popup (popup 5), one shared instance.
 */
public class ItemDetailScreen extends ScreenBase {
	private static ItemDetailScreen instance;
	public static GameItem saleGameItem = new GameItem();
	public static GameItem currentGameItem = new GameItem();

	public static ItemDetailScreen getInstance() {
		if (instance == null)
			instance = new ItemDetailScreen();
		return instance;
	}

	public ItemDetailScreen() {
	}

	public void setDetailInfo(AdvancedString content, ScreenBase parentScreen) {
		throw new UnsupportedOperationException("not written yet");
	}
}
