package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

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
}
