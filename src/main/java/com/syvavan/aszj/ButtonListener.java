package com.syvavan.aszj;

/**
 * Receives clicks on the HUD buttons.
 */
public interface ButtonListener {
	void onButtonClicked(Button button);
}
