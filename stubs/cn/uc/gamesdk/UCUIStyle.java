// Stand-in for the UC game SDK, which cannot be had here.
package cn.uc.gamesdk;

/**
 * Look of the SDK's own screens.
 */
public enum UCUIStyle {
	STANDARD
}
