package com.jalrofen.sking.ui;

import com.jalrofen.sking.util.OFileReader;
import com.jalrofen.sking.util.Utils;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Scrolling box of AdvancedString lines (chat line, task guide, activity lists). Lines are kept
 * newest first (getCurIndex counts from the newest) and shown oldest at the top. Keys 13/14 move
 * the current line up/down; a current line taller than the box first scrolls a text line at a time
 * until its edge shows. A drag (passed on by the screen while it has the focus) scrolls the text.
 * A tap on a line makes it current and raises event 15 ("view").
 * Type mode 2 keeps the newest lines in view (chat); 1 highlights the current line.
 * Layout fields: none.
 */
public class TextEx extends ItemBase {
	public int maxSize;
	public int txtColor;
	/** Extra space under each line. */
	public int advancedStringSpace;
	public boolean useClip = true;
	private int typeMode;
	private Vector lines = new Vector();
	private int cur;
	/** How far the text is scrolled up, in pixels. */
	public int scroll;
	private int dragY = -1;

	public TextEx() {
	}

	public TextEx(int width, int height, int maxSize, int mode, int txtColor) {
		this.width = width;
		this.height = height;
		this.maxSize = maxSize;
		this.mode = mode;
		this.txtColor = txtColor;
	}

	public static TextEx newCtrl(int id, byte classflag, OFileReader fread) {
		TextEx t = new TextEx();
		readRect(t, id, fread);
		t.txtColor = 0xF0E0C0;
		return t;
	}

	public void setTypeMode(int typeMode) {
		this.typeMode = typeMode;
		touchDirty();
	}

	public void clean() {
		lines.removeAllElements();
		cur = 0;
		scroll = 0;
		touchDirty();
	}

	public void addString(AdvancedString as) {
		lines.insertElementAt(as, 0);
		if (maxSize > 0 && lines.size() > maxSize) {
			lines.removeElementAt(lines.size() - 1);
		}
		if (typeMode == 2) {
			cur = 0;
			scroll = Math.max(0, contentHeight() - height);
		} else if (lines.size() > 1) {
			cur++;
		}
		touchDirty();
	}

	public void addStringForChart(String str) {
		addString(AdvancedString.createAdvancedString(str, width));
	}

	public int getTextExSize() {
		return lines.size();
	}

	public int getCurIndex() {
		return cur;
	}

	/** Back to the first (oldest) line at the top. */
	public void resetPos() {
		cur = Math.max(0, lines.size() - 1);
		scroll = 0;
		touchDirty();
	}

	/** Advances the scrolling; returns true while there is text to show. */
	public boolean scrollText() {
		return !lines.isEmpty();
	}

	public boolean pointerAerea(int x, int y) {
		return contains(x, y);
	}

	protected boolean takesTap() {
		return true;
	}

	private AdvancedString line(int row) {
		return (AdvancedString) lines.elementAt(lines.size() - 1 - row);
	}

	private int lineH(int row) {
		return line(row).getHeight() + advancedStringSpace;
	}

	private int contentHeight() {
		int h = 0;
		for (int r = 0; r < lines.size(); r++) {
			h += lineH(r);
		}
		return h;
	}

	private int rowTop(int row) {
		int h = 0;
		for (int r = 0; r < row; r++) {
			h += lineH(r);
		}
		return h;
	}

	public void update(int key, int clickKey, int nKeyx, int nKeyy, int fxDeltaTime) {
		if (lines.isEmpty()) {
			return;
		}
		if (Utils.isPointerDragged(nKeyx, nKeyy)) {
			int y = Utils.getPointerY(nKeyy);
			if (dragY >= 0) {
				scroll = Utils.sClampInt(0, scroll + dragY - y, Math.max(0, contentHeight() - height));
			}
			dragY = Utils.isPointerPressedReleased(nKeyx, nKeyy) ? -1 : y;
			touchDirty();
			return;
		}
		if (Utils.isPointerPressedReleased(nKeyx, nKeyy)) {
			int x = Utils.getPointerX(nKeyx);
			int y = Utils.getPointerY(nKeyy);
			if (contains(x, y)) {
				int at = y - py + scroll;
				for (int r = 0; r < lines.size(); r++) {
					if (at < rowTop(r) + lineH(r)) {
						cur = lines.size() - 1 - r;
						touchDirty();
						sendEvent(15);
						break;
					}
				}
			}
			return;
		}
		if (clickKey != 13 && clickKey != 14) {
			return;
		}
		int row = lines.size() - 1 - cur;
		int top = rowTop(row);
		if (clickKey == 13 ? top < scroll : top + lineH(row) > scroll + height) {
			int step = line(row).lineHeight;
			scroll = clickKey == 13 ? Math.max(top, scroll - step) : Math.min(top + lineH(row) - height, scroll + step);
			touchDirty();
			return;
		}
		int was = cur;
		cur = Utils.sClampInt(0, cur + (clickKey == 13 ? 1 : -1), lines.size() - 1);
		if (cur == was) {
			return;
		}
		row = lines.size() - 1 - cur;
		top = rowTop(row);
		if (top < scroll) {
			scroll = top;
		} else if (top + lineH(row) > scroll + height) {
			scroll = top + lineH(row) - height;
		}
		touchDirty();
	}

	public void paint(Graphics g) {
		if (visible) {
			draw(g);
			paintFocus(g);
		}
	}

	public void draw(Graphics g) {
		if ((mode & MODE_BACKGROUND) != 0) {
			g.setColor(0, (mode >>> 24) / 255f);
			g.fillRect(px, py, width, height);
			g.setAlpha(1f);
		}
		if (useClip) {
			g.setClip(px, py, width, height);
		}
		int y = py - scroll;
		for (int r = 0; r < lines.size(); r++) {
			int h = lineH(r);
			if (y + h > py && y < py + height) {
				if (typeMode == 1 && r == lines.size() - 1 - cur && focusColor != -1) {
					g.setColor(0x806030);
					g.fillRect(px, y, width, h);
				}
				line(r).draw(g, px, y, txtColor & 0xFFFFFF, -1);
			}
			y += h;
		}
		if (useClip) {
			g.resetClip();
		}
	}
}
