// Stand-in for the 91 platform SDK, which cannot be had here.
package com.nd.commplatform;

import android.content.Context;

/**
 * The platform's entry point. Payment is not available: nothing is paid.
 */
public class NdCommplatform {
	private static NdCommplatform instance;

	private NdCommplatform() {
	}

	public static synchronized NdCommplatform getInstance() {
		if (instance == null) {
			instance = new NdCommplatform();
		}
		return instance;
	}

	/** Pays nothing and returns a failure code. */
	public int ndUniPayForCoin(String orderSerial, int coins, String description, Context context) {
		System.out.println("91 SDK stand-in: payment is not available, nothing paid");
		return -1;
	}
}
