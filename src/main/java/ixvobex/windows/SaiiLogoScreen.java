/*
 * Shows a single logo image. onInit binds the image box, and setLogoImage swaps in a new image and
 * marks the screen dirty, so setLogoImage must be called after onInit.
 */
package ixvobex.windows;

import com.jalrofen.sking.graphics.GameImage;
import com.jalrofen.sking.ui.ImageBox;
import com.jalrofen.sking.ui.ScreenBase;

/**
 * Logo画面
 */
public class SaiiLogoScreen extends ScreenBase {
	public final int UID_CUSTOMSCREEN41 = 9900;
	public final int UID_IMAGEBOX42 = 1;
	ImageBox logoImageBox = null;
	
	public SaiiLogoScreen() {
		super(0, 0, 0, -1);
	}

	public boolean onInit() {
		super.onInit();
		logoImageBox = (ImageBox) getCtrl(UID_IMAGEBOX42);
		return true;
	}
	
	public void setLogoImage(GameImage logoImage) {
		logoImageBox.image = logoImage;
		touchDirty();
	}
	
}
