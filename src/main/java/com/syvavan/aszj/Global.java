package com.syvavan.aszj;

/**
 * Process-wide references to the shell objects, and the settings handed to InputActivity.
 */
public class Global {
	public static Game gGame;

	public static GameActivity gGameActivity;

	public static GameView gGameView;

	/** The open input screen, or null. */
	public static InputActivity gInputActivity;

	public static SoundScript gSoundScript;

	/** Most characters the next input screen accepts. */
	public static int charInputLimit;

	/** Text the next input screen starts with. */
	public static String initContent;

	/** Kind of text the next input screen asks for. */
	public static int inputTxtType;
}
