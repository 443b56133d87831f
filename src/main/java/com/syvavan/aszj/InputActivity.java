package com.syvavan.aszj;

import android.app.Activity;
import android.os.Bundle;

/**
 * Asks the player for a line of text: an edit field and an OK button.
 */
public class InputActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		throw new UnsupportedOperationException("not written yet");
	}
}
