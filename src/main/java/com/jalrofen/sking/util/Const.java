package com.jalrofen.sking.util;

import javax.microedition.lcdui.Font;

/**
 * Game-wide constants: the logical 800x480 screen, scales, HUD resources, pointer flag bits,
 * fonts, item quality colours and the server address.
 */
public class Const {
	// logical screen the game and the UI are laid out on
	public static final int UI_SCREEN_WIDTH = 800;
	public static final int UI_SCREEN_HEIGHT = 480;
	public static final int SCREEN_WIDTH = 800;
	public static final int SCREEN_HEIGHT = 480;
	// size the UI layout files were made for
	public static final int UI_RES_SCREEN_WIDTH = 800;
	public static final int UI_RES_SCREEN_HEIGHT = 480;
	// UI buffer to screen scale (callers divide by it as a float)
	public static final float UI_SCALE = 1f;
	// scene touch coordinates are divided by it
	public static final float VIEW_PORT_SCALE = 1f;
	// multiplies sprite heights in int arithmetic
	public static final int IMAGE_SCALE = 1;

	// HUD layout version and image folder
	public static final int HUD_RES_VERSION = 2;
	public static final String HUD = "hud/";
	// sprite holding every map effect animation
	public static final String EFFECT0 = "effect/effect_0";

	// ms a network wait may last before it is given up
	public static final int UI_RESPONSE_TIME_OUT = 15000;

	// pointer state bits ORed with a pointer coordinate, above any coordinate value
	public static final int FLAG_POINTER_PRESSED = 0x10000;
	public static final int FLAG_POINTER_DRAGGED = 0x20000;
	public static final int FLAG_POINTER_PRESSED_RELEASED = 0x40000;

	// server address; the logo screen's hidden entry can change both
	public static String SERVER_IP = "127.0.0.1";
	public static String IXVOBEX_LOGIN_WEB_URL = "http://127.0.0.1:8080/";
	public static int channel = 0;

	// battle field ids for the personal and the guild arena
	public static final int ID_MulRandomArena = 1;
	public static final int ID_MulRandomArenaUnion = 2;

	public static final Font fontSmall = new Font(20);
	public static final Font fontMedium = new Font(24);
	public static final Font fontLarge = new Font(28);
	public static final Font fontSmallForName = new Font(18);
	public static final Font fontSmallForMapName = new Font(20);
	public static final int fontSmallHeight = fontSmall.getHeight();
	public static final int fontSmallHeightForName = fontSmallForName.getHeight();

	// 0xRRGGBB text colour of each item quality: white, green, blue, purple, orange, red, yellow, gold
	public static final int[] colorValArray = { 0xFFFFFF, 0x1EFF00, 0x0070DD, 0xA335EE, 0xFF8000, 0xFF2020, 0xFFFF00, 0xE5CC80 };
	public static final int ITEM_BORDER_COLOR = 0x5D4A2E;
}
