// Stand-in for the payment screen of the DJoy SDK, which cannot be had here.
package com.syvavan.aszj.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * The payment screen. Payment is not available: the screen closes at once, nothing paid.
 */
public class DJoyActivity extends Activity {
	/** Which payment the screen was opened for; set before starting it. */
	public static int CONTEXT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("DJoy stand-in: payment is not available, nothing paid");
		finish();
	}
}
