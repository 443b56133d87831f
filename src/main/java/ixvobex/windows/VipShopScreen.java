package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * VIP shop screen (screen 62).
 */
public class VipShopScreen extends ScreenBase {

	public VipShopScreen() {
	}
}
