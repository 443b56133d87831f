package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Popup menu screen (screen 17).
 */
public class PopupMenu extends ScreenBase {

	public PopupMenu() {
	}

	public void setList(int menuId, int index, String text, Object context) {
		throw new UnsupportedOperationException("not written yet");
	}
}
