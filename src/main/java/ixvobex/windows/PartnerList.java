package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.Static;

/**
 * Companion list screen (screen 85): its title in Static 8502.
 */
public class PartnerList extends ScreenBase {

	public PartnerList() {
	}

	public void setTitleName(String name) {
		((Static) getCtrl(8502)).setText(name);
		touchDirty();
	}
}
