package com.jalrofen.sking.ui;

import com.jalrofen.sking.util.OFileReader;
import com.jalrofen.sking.util.Utils;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Selectable list of text lines. A tap on a line selects it and raises event 17; keys 13/14 move
 * the selection and raise event 1. A line holding AdvancedString markup is drawn as one.
 * The list shows height / lineHeight rows, centred in its height (a height of n rows plus the border
 * or of n rows alone both show n); a drag over it scrolls the rows it holds past those.
 * Layout fields: lineHeight (0: DEFAULT_LINEHEIGHT).
 */
public class StringList extends ItemBase {
	private static final int BORDER = 4;

	/** Line height given to new lists (CtrlManager sets 48). */
	public static int DEFAULT_LINEHEIGHT;

	public int LINEHEIGHT = DEFAULT_LINEHEIGHT;
	public int txtFocusColor = 0xFFD463;
	public int txtBorderColor = -1;
	/** 1: the text gets a dark outline. */
	public int txtShadingMode;
	public int txtColor = 0xF0E0C0;
	private int selBarColor = 0x806030;
	private Vector strings = new Vector();
	/** Lines holding AdvancedString markup, laid out once. */
	private Hashtable marked = new Hashtable();
	private int selPos;
	private int top;
	private boolean bMove;
	private boolean draw = true;
	private int dragY = -1;

	public StringList() {
	}

	public static StringList newCtrl(int id, byte classflag, OFileReader fread) {
		StringList l = new StringList();
		readRect(l, id, fread);
		int lh = readNumber(fread, 0);
		if (lh > 0) {
			l.LINEHEIGHT = lh;
		}
		return l;
	}

	public void clean() {
		strings.removeAllElements();
		marked.clear();
		selPos = 0;
		top = 0;
		touchDirty();
	}

	public void addString(String str) {
		strings.addElement(str);
		touchDirty();
	}

	public void addStringArray(String[] strs) {
		for (int i = 0; i < strs.length; i++) {
			strings.addElement(strs[i]);
		}
		touchDirty();
	}

	public void setSelPos(int pos) {
		selPos = Utils.sClampInt(0, pos, Math.max(0, strings.size() - 1));
		int rows = visibleRows();
		if (selPos < top) {
			top = selPos;
		} else if (selPos >= top + rows) {
			top = selPos - rows + 1;
		}
		touchDirty();
	}

	public int getSelPos() {
		return selPos;
	}

	/** The selected line, or null when the list is empty. */
	public String getSelString() {
		if (strings.isEmpty()) {
			return null;
		}
		return (String) strings.elementAt(selPos);
	}

	/** Whether the selection wraps round at the ends. */
	public void setbMove(boolean bMove) {
		this.bMove = bMove;
	}

	/** -1: no bar behind the selected line. */
	public void setSelBarColor(int color) {
		selBarColor = color;
		touchDirty();
	}

	/** Makes the list exactly lines lines high. */
	public void setPerfectHeight(int lines) {
		height = lines * LINEHEIGHT + getOffsetBorderH();
		touchDirty();
	}

	/** Space the border takes from the height (and width). */
	public int getOffsetBorderH() {
		return BORDER * 2;
	}

	/** false: the screen leaves the list out of its painting (its owner draws it). */
	public void setDraw(boolean draw) {
		this.draw = draw;
	}

	public void init() {
		setSelPos(selPos);
		super.init();
	}

	protected boolean takesTap() {
		return true;
	}

	protected boolean canFocus() {
		return (mode & MODE_NO_FOCUS) == 0;
	}

	private int visibleRows() {
		int lh = LINEHEIGHT > 0 ? LINEHEIGHT : 1;
		return Math.max(1, height / lh);
	}

	/** Where the first shown row starts. */
	private int rowsY() {
		return py + Math.max(0, (height - visibleRows() * LINEHEIGHT) / 2);
	}

	public void update(int key, int clickKey, int nKeyx, int nKeyy, int fxDeltaTime) {
		if (Utils.isPointerDragged(nKeyx, nKeyy)) {
			int y = Utils.getPointerY(nKeyy);
			int rows = dragY < 0 ? 0 : (dragY - y) / Math.max(1, LINEHEIGHT);
			top = Utils.sClampInt(0, top + rows, Math.max(0, strings.size() - visibleRows()));
			dragY = Utils.isPointerPressedReleased(nKeyx, nKeyy) ? -1 : dragY < 0 ? y : dragY - rows * LINEHEIGHT;
			touchDirty();
			return;
		}
		if (Utils.isPointerPressedReleased(nKeyx, nKeyy)) {
			int y = Utils.getPointerY(nKeyy);
			int row = top + (y - rowsY()) / Math.max(1, LINEHEIGHT);
			if (contains(Utils.getPointerX(nKeyx), y) && row >= 0 && row < strings.size()) {
				setSelPos(row);
				sendEvent(17);
			}
			return;
		}
		if (strings.isEmpty() || (clickKey != 13 && clickKey != 14)) {
			return;
		}
		int pos = selPos + (clickKey == 13 ? -1 : 1);
		if (bMove) {
			pos = Utils.sClampIntLoop(0, pos, strings.size() - 1);
		}
		pos = Utils.sClampInt(0, pos, strings.size() - 1);
		if (pos != selPos) {
			setSelPos(pos);
			sendEvent(1);
		}
	}

	boolean isDrawn() {
		return draw;
	}

	public void paint(Graphics g) {
		if (visible && draw) {
			draw(g);
		}
	}

	public void draw(Graphics g) {
		int rows = visibleRows();
		g.setClip(px, py, width, height);
		for (int i = top; i < strings.size() && i < top + rows; i++) {
			int y = rowsY() + (i - top) * LINEHEIGHT;
			boolean sel = i == selPos;
			if (sel && selBarColor != -1) {
				g.setColor(selBarColor);
				g.fillRect(px + BORDER, y, width - BORDER * 2, LINEHEIGHT);
			}
			int color = sel ? txtFocusColor : txtColor;
			int border = txtShadingMode == 1 ? 0x201008 : txtBorderColor;
			String s = (String) strings.elementAt(i);
			int ty = y + (LINEHEIGHT - font().getHeight()) / 2;
			if (s.indexOf('{') >= 0) {
				AdvancedString as = (AdvancedString) marked.get(s);
				if (as == null) {
					as = AdvancedString.createAdvancedString(s, 0, font(), 0);
					marked.put(s, as);
				}
				as.draw(g, px + (width - as.getWidth()) / 2, ty, color, border);
			} else {
				drawText(g, s, px + (width - font().stringWidth(s)) / 2, ty, font(), color, border);
			}
		}
		g.resetClip();
		paintFocus(g);
	}
}
