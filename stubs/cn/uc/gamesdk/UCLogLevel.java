// Stand-in for the UC game SDK, which cannot be had here.
package cn.uc.gamesdk;

/**
 * How much the SDK logs.
 */
public enum UCLogLevel {
	DEBUG
}
