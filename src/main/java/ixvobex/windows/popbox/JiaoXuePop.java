package ixvobex.windows.popbox;

import com.jalrofen.sking.ui.ScreenBase;

import ixvobex.CtrlManager;
import ixvobex.MyCanvas;

/**
 * Tutorial popup (popup 67).
 */
public class JiaoXuePop extends ScreenBase {

	public JiaoXuePop() {
	}

	/** Back, or the close button, hands on to the login notice, which ends the tutorial's hold on the HUD text. */
	@Override
	public void keyPressed(int clickKey) {
		if (clickKey == 19) {
			CtrlManager.getInstance().removePopup(this);
			MyCanvas.getInstance().showNotice();
		}
	}
}
