package com.jalrofen.sking.ui;

import com.jalrofen.sking.util.Const;
import com.jalrofen.sking.util.OFileReader;
import com.jalrofen.sking.util.Utils;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Base of every control: id, rectangle, mode flags, visibility, focus and neighbour ids for key
 * navigation.
 * Mode flags: 4 draws a background (alpha in the top byte of mode, TextEx/ScrollTextEx); 256 the
 * control can take focus; 262144 a tap on it raises event 7; 1048576 marked-up text centred
 * vertically (Static); 8388608 key navigation skips it.
 */
public class ItemBase {
	static final int MODE_BACKGROUND = 4;
	static final int MODE_FOCUSABLE = 256;
	static final int MODE_CLICK = 262144;
	static final int MODE_VCENTER = 1048576;
	static final int MODE_NO_FOCUS = 8388608;

	/** Animation frame counter shared by all controls, copied from MyCanvas every frame. */
	public static int globalAnimCounter;

	public int id;
	public int px;
	public int py;
	public int width;
	public int height;
	public int mode;
	/** Colour of the frame drawn around the focused control; 0 or -1: none. */
	public int focusColor = 0xFFE080;
	public int leftID;
	public int rightID;
	public int upID;
	public int downID;
	protected boolean visible = true;
	protected boolean focused;
	protected boolean active = true;
	protected boolean dirty = true;
	/** The screen that holds the control; it receives the control's events. */
	protected EventListener listener;

	public ItemBase() {
	}

	public int getID() {
		return id;
	}

	public void setID(int id) {
		this.id = id;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		touchDirty();
	}

	public void setMode(int flag, boolean on) {
		if (on) {
			mode |= flag;
		} else {
			mode &= ~flag;
		}
	}

	public boolean isFocused() {
		return focused;
	}

	/** Moves the control to px, py (anchor and offset: 0, top left). */
	public void setProps(int px, int py, int anchor, int offset) {
		this.px = px;
		this.py = py;
		touchDirty();
	}

	/** Recomputes what depends on the size and position; subclasses add their own. */
	public void init() {
		touchDirty();
	}

	public void touchDirty() {
		dirty = true;
	}

	/** Keys and pointer for this control; a plain control takes none. */
	public void update(int key, int clickKey, int nKeyx, int nKeyy, int fxDeltaTime) {
	}

	public void paint(Graphics g) {
		if (visible) {
			paintFocus(g);
		}
	}

	// helpers for subclasses

	protected boolean contains(int x, int y) {
		return x >= px && x < px + width && y >= py && y < py + height;
	}

	/** Whether a tap on the control is its business (the screen gives it the tap). */
	protected boolean takesTap() {
		return (mode & MODE_CLICK) != 0;
	}

	/** Whether keys may move the focus onto it. */
	protected boolean canFocus() {
		return (mode & MODE_NO_FOCUS) == 0 && ((mode & MODE_FOCUSABLE) != 0 || takesTap());
	}

	protected void sendEvent(int eventType) {
		if (listener != null) {
			listener.notifyEvent((byte) eventType, this);
		}
	}

	protected void paintFocus(Graphics g) {
		if (focused && focusColor != 0 && focusColor != -1) {
			g.setColor(focusColor);
			g.drawRect(px - 1, py - 1, width + 1, height + 1);
		}
	}

	/** Reads the common layout fields x y w h into c. */
	static void readRect(ItemBase c, int id, OFileReader fread) {
		c.id = id;
		c.px = fread.readInteger();
		c.py = fread.readInteger();
		c.width = fread.readInteger();
		c.height = fread.readInteger();
	}

	static String readText(OFileReader fread) {
		return fread.hasMoreTokens() ? fread.readString() : "";
	}

	/** A decimal or 0x number token, or def when the line has no more. */
	static int readNumber(OFileReader fread, int def) {
		if (!fread.hasMoreTokens()) {
			return def;
		}
		return Long.decode(fread.readString()).intValue();
	}

	/** Top of one line of text centred vertically in the control. */
	static int textY(ItemBase c, Font f) {
		return c.py + (c.height - f.getHeight()) / 2;
	}

	static void drawText(Graphics g, String s, int x, int y, Font f, int color, int border) {
		if (border != -1 && border != 0) {
			Utils.drawStringWithBorder(g, s, x, y, f, color, border, 0);
		} else {
			g.setFont(f);
			g.setColor(color);
			g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	static Font font() {
		return Const.fontSmall;
	}
}
