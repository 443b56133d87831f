package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.Static;

import ixvobex.MyCanvas;

/**
 * Role title screen (screen 26): the player's own title (only the player's own is opened).
 */
public class TitleScreen extends ScreenBase {

	public TitleScreen() {
	}

	@Override
	public boolean onInit() {
		String t = MyCanvas.player.titleName;
		((Static) getCtrl(2602)).setText(t == null || t.length() == 0 ? "无称号" : t);
		return super.onInit();
	}
}
