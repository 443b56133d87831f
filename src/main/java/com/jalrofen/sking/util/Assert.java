package com.jalrofen.sking.util;

/**
 * Checks a condition that must hold; a failed check throws.
 */
public class Assert {
	public static void doAssert(boolean condition, String message) {
		if (!condition) {
			throw new RuntimeException(message);
		}
	}
}
