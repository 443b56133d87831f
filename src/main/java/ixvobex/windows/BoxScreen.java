package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;
import ixvobex.model.BoxModel;

/**
 * Treasure box screen (screen 51).
 */
public class BoxScreen extends ScreenBase {

	public BoxScreen() {
	}

	public BoxModel getModel() {
		return BoxModel.getInstance();
	}
}
