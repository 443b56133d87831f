package ixvobex.windows;

import com.jalrofen.sking.ui.ItemBase;
import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.Static;

import ixvobex.CtrlManager;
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

	/** Back closes the screen. */
	@Override
	public void keyPressed(int clickKey) {
		if (clickKey == 19)
			CtrlManager.getInstance().showScreenBack();
	}

	/** The close button is the control whose id follows the screen's. */
	@Override
	public void notifyEvent(byte eventType, ItemBase obj) {
		if (eventType == 7 && obj.getID() == getID() + 1)
			CtrlManager.getInstance().showScreenBack();
	}
}
