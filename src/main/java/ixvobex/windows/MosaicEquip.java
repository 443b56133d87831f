package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Equipment gem inlay screen (screen 13).
 */
public class MosaicEquip extends ScreenBase {

	public MosaicEquip() {
	}
}
