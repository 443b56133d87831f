package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Companion list screen (screen 85).
 */
public class PartnerList extends ScreenBase {

	public PartnerList() {
	}

	public void setTitleName(String name) {
		throw new UnsupportedOperationException("not written yet");
	}
}
