package ixvobex.windows.popbox;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Tutorial popup (popup 67).
 */
public class JiaoXuePop extends ScreenBase {

	public JiaoXuePop() {
	}
}
