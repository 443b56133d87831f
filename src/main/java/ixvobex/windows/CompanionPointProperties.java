/*
 * Companion points screen with no behaviour beyond ScreenBase, plus a static count of unassigned
 * points.
 */
package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Companion attribute points screen.
 */
public class CompanionPointProperties extends ScreenBase {
	public static short CurPointUnAdded;

	public CompanionPointProperties() {
	}
}
