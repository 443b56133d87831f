package ixvobex.windows;

import com.jalrofen.sking.ui.ItemBase;
import com.jalrofen.sking.ui.ScreenBase;

import ixvobex.CtrlManager;

/**
 * General properties screen of a companion (layout "73_1").
 */
public class CompanionGerneralProperties extends ScreenBase {
	private byte companionId;
	private byte modelId;
	private byte palette;

	public CompanionGerneralProperties(byte companionId, byte modelId, byte palette) {
		this.companionId = companionId;
		this.modelId = modelId;
		this.palette = palette;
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
