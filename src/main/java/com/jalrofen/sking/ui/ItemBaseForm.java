package com.jalrofen.sking.ui;

import com.jalrofen.sking.util.Utils;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Vertical form of rows (controls) in a rectangle of a screen, with one block of sub-rows that can
 * be inserted under a line. Line indexes count the main rows only (the expanded line's sub-rows
 * belong to it); the selection index counts every row. Keys 13/14 move the selection; a tap on a
 * row selects it and sends event 7 to the screen.
 */
public class ItemBaseForm {
	public int px;
	public int py;
	public int width;
	public int height;
	protected ScreenBase screen;
	protected Vector items = new Vector();
	protected boolean visible;
	private int selIndex;
	private int insertIndex;
	private ItemBase[] inserted;
	private int scroll;

	public ItemBaseForm(int width, int height, ScreenBase screen, int px, int py) {
		this.width = width;
		this.height = height;
		this.screen = screen;
		this.px = px;
		this.py = py;
	}

	/** Adds item after the row with id afterId (at the end when there is none). */
	public void addItemBase(ItemBase item, int afterId) {
		int at = items.size();
		for (int i = 0; i < items.size(); i++) {
			if (((ItemBase) items.elementAt(i)).id == afterId) {
				at = i + 1;
			}
		}
		if (getInsertItemBaseLen() > 0 && at < insertIndex) {
			insertIndex++;
		}
		item.listener = screen;
		items.insertElementAt(item, at);
		select(selIndex);
	}

	/** Inserts sub-rows under line. */
	public void insertItemBase(ItemBase[] list, int line) {
		int at = itemIndexOf(line) + 1;
		for (int i = 0, n = 0; i < list.length; i++) {
			if (list[i] == null) {
				continue; // a slot left without a row
			}
			list[i].listener = screen;
			items.insertElementAt(list[i], at + n++);
		}
		inserted = list;
		insertIndex = at;
		select(selIndex);
	}

	public void removeItemBase(ItemBase[] list) {
		if (list == null) {
			return;
		}
		for (int i = 0; i < list.length; i++) {
			int at = items.indexOf(list[i]);
			if (at >= 0) {
				items.removeElementAt(at);
				if (at < selIndex) {
					selIndex--;
				}
			}
		}
		select(selIndex);
	}

	public void removeAll() {
		items.removeAllElements();
		selIndex = 0;
		insertIndex = 0;
		inserted = null;
		scroll = 0;
		touchScreen();
	}

	/** Removes the main row of line index. */
	public void delItemBaes(int index) {
		int at = itemIndexOf(index);
		if (at < 0 || at >= items.size()) {
			return;
		}
		items.removeElementAt(at);
		if (getInsertItemBaseLen() > 0 && at < insertIndex) {
			insertIndex--;
		}
		select(selIndex);
	}

	/** The main row of line index. */
	public ItemBase elementAt(int index) {
		return (ItemBase) items.elementAt(itemIndexOf(index));
	}

	public ItemBase getCurFocusItemBsae() {
		return items.isEmpty() ? null : (ItemBase) items.elementAt(selIndex);
	}

	public void setItemBsaeFocus(int id) {
		for (int i = 0; i < items.size(); i++) {
			if (((ItemBase) items.elementAt(i)).id == id) {
				select(i);
				return;
			}
		}
	}

	public int getLineIndex() {
		int len = getInsertItemBaseLen();
		if (len == 0 || selIndex < insertIndex) {
			return selIndex;
		}
		if (selIndex < insertIndex + len) {
			return insertIndex - 1;
		}
		return selIndex - len;
	}

	public int getSelIndex() {
		return selIndex;
	}

	/** Row index where the sub-rows start; 0: none inserted. */
	public int getInsertIndex() {
		return insertIndex;
	}

	public void setInsertIndex(int index) {
		insertIndex = index;
	}

	/** How many inserted sub-rows are in the form. */
	public int getInsertItemBaseLen() {
		if (insertIndex == 0 || inserted == null) {
			return 0;
		}
		int n = 0;
		for (int i = 0; i < inserted.length; i++) {
			if (items.contains(inserted[i])) {
				n++;
			}
		}
		return n;
	}

	public int getSize() {
		return items.size();
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	/** Returns true when the form consumed the key or tap. */
	public boolean update(int key, int clickKey, int nKeyx, int nKeyy) {
		if (items.isEmpty()) {
			return false;
		}
		if (Utils.isPointerPressedReleased(nKeyx, nKeyy) && !Utils.isPointerDragged(nKeyx, nKeyy)) {
			int x = Utils.getPointerX(nKeyx);
			int y = Utils.getPointerY(nKeyy);
			if (x < px || x >= px + width || y < py || y >= py + height) {
				return false;
			}
			int top = py - scroll;
			for (int i = 0; i < items.size(); i++) {
				ItemBase row = (ItemBase) items.elementAt(i);
				if (y >= top && y < top + row.height) {
					select(i);
					screen.notifyEvent((byte) 7, row);
					return true;
				}
				top += row.height;
			}
			return true;
		}
		if (clickKey == 13 || clickKey == 14) {
			select(selIndex + (clickKey == 13 ? -1 : 1));
			return true;
		}
		return false;
	}

	public void drawItemBases(Graphics g) {
		if (!visible) {
			return;
		}
		g.setClip(px, py, width, height);
		int y = py - scroll;
		for (int i = 0; i < items.size(); i++) {
			ItemBase row = (ItemBase) items.elementAt(i);
			row.px = px;
			row.py = y;
			if (y + row.height > py && y < py + height) {
				row.paint(g);
			}
			y += row.height;
		}
		g.resetClip();
	}

	private int itemIndexOf(int line) {
		int len = getInsertItemBaseLen();
		if (len == 0 || line < insertIndex) {
			return line;
		}
		return line + len;
	}

	/** Selects row i (clamped), focuses it and scrolls it into view. */
	private void select(int i) {
		selIndex = Utils.sClampInt(0, i, Math.max(0, items.size() - 1));
		int top = 0;
		for (int k = 0; k < items.size(); k++) {
			ItemBase row = (ItemBase) items.elementAt(k);
			row.focused = k == selIndex;
			row.touchDirty();
			if (k == selIndex) {
				if (top < scroll) {
					scroll = top;
				} else if (top + row.height > scroll + height) {
					scroll = top + row.height - height;
				}
			}
			top += row.height;
		}
		touchScreen();
	}

	private void touchScreen() {
		if (screen != null) {
			screen.touchDirty();
		}
	}
}
