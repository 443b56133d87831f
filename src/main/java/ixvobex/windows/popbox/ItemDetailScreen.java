package ixvobex.windows.popbox;

import com.jalrofen.sking.ui.AdvancedString;
import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.TextEx;

import ixvobex.game.GameItem;

/**
 * Item detail popup (popup 5), one shared instance: shows a rich text and closes on back or its
 * close button.
 */
public class ItemDetailScreen extends ScreenBase {
	private static final int UID_TEXT = 502;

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
		setPreviousScreen(parentScreen);
		TextEx text = (TextEx) getCtrl(UID_TEXT);
		text.clean();
		text.addString(content);
		text.resetPos();
		touchDirty();
	}

	/** The item shown changed (its 2513 description came): its detail replaces the text. */
	@Override
	public void update(Object observeable) {
		if (observeable == currentGameItem)
			setDetailInfo(currentGameItem.showGameItemDetail(), getPreviousScreen());
	}
}
