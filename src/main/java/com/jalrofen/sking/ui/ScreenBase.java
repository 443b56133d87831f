package com.jalrofen.sking.ui;

import com.jalrofen.sking.network.Packet;
import com.jalrofen.sking.util.Const;
import com.jalrofen.sking.util.OFileReader;
import com.jalrofen.sking.util.Observer;
import com.jalrofen.sking.util.Utils;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import ixvobex.CtrlManager;

/**
 * A screen or popup built from a ui layout: holds its controls by id, passes input to them and
 * their events to notifyEvent, and paints with dirty-rect support. Window classes extend it.
 *
 * Layout files, src/main/assets/ui/<name>.ui, read with OFileReader: '#' comments; strings in
 * double quotes; numbers decimal (colours also 0xRRGGBB); image names are asset paths without
 * ".png", "-" for none; coordinates in the 800x480 UI space. Trailing fields may be left out
 * (empty text, no image, 0).
 * Line 1, the screen (read by newCtrl):
 *   screenId type x y w h "title"      screenId = 100*N; type 0 screen, 1 popup
 * Then one line per control (CtrlManager reads id and classflag, the control's newCtrl the rest):
 *   id 2  x y w h "caption" image0 image1   Button (image1: the state of setimgtxtIndex(1))
 *   id 3  x y w h "text"                    Static
 *   id 4  x y w h lineHeight                StringList
 *   id 5  x y w h image ninePatch(0|1)      ImageBox
 *   id 6  x y w h "text"                    Digit
 *   id 7  x y w h "text" maxLength inputType   Edit (inputType 2: password)
 *   id 8  x y w h colour                    ExpBar
 *   id 11 x y w h                           TextEx
 *   id 12 x y w h cols rows                 Grid
 *   id 16 x y w h "text"                    ScrollTextEx
 *   id 18 x y w h "tab1|tab2|..."           TabList
 *
 * Input: a tap (pointer released, not dragged) goes to the topmost control under it that takes
 * taps; it gets the focus, handles the tap itself (list row, tab, text box line, edit), and a
 * Button or a control with mode 262144 then raises event 7. Keys (clickKey) go to the focused
 * control; 17/18 on a clickable one raise event 7, 11/12/13/14 move the focus to its
 * left/right/up/down id when set; then keyPressed(clickKey) runs (19: back). A drag goes to the
 * StringList under it, which takes the focus, else to a focused TextEx (both scroll).
 */
public class ScreenBase extends ItemBase implements EventListener, Observer {
	/** 0: full screen; 1: popup. */
	protected int screenType;
	protected Vector ctrls = new Vector();
	protected ScreenBase previousScreen;
	private ItemBase lastFocus;

	public ItemBase focusedCtrl;
	public boolean readyToPaint;
	public boolean useDirtyRect;
	public boolean fullScreen = true;
	public int helpDisplayCount;
	public boolean enableHelp;
	public AdvancedString helpContent;
	public String title;
	public boolean titleVisible;
	public boolean softkeyVisible;
	public Font txtFont = Const.fontSmall;

	public ScreenBase() {
	}

	public ScreenBase(int px, int py, int width, int height) {
		this.px = px;
		this.py = py;
		this.width = width;
		this.height = height;
	}

	/**
	 * Reads the main screen line of a layout into sb and returns the same sb; its old controls
	 * are dropped.
	 */
	public static ScreenBase newCtrl(ScreenBase sb, OFileReader fread) {
		sb.id = fread.readInteger();
		sb.screenType = readNumber(fread, 0);
		sb.px = readNumber(fread, 0);
		sb.py = readNumber(fread, 0);
		sb.width = readNumber(fread, 0);
		sb.height = readNumber(fread, 0);
		sb.title = readText(fread);
		sb.ctrls.removeAllElements();
		sb.focusedCtrl = null;
		sb.lastFocus = null;
		sb.readyToPaint = true;
		sb.touchDirty();
		return sb;
	}

	public int getScreenType() {
		return screenType;
	}

	public boolean isFullScreen() {
		return fullScreen;
	}

	public ScreenBase getPreviousScreen() {
		return previousScreen;
	}

	public void setPreviousScreen(ScreenBase previousScreen) {
		this.previousScreen = previousScreen;
	}

	// controls

	public void addCtrl(ItemBase ctrl) {
		ctrl.listener = this;
		ctrls.addElement(ctrl);
		touchDirty();
	}

	/** The control with that id, or null. */
	public ItemBase getCtrl(int id) {
		for (int i = 0; i < ctrls.size(); i++) {
			ItemBase c = (ItemBase) ctrls.elementAt(i);
			if (c.id == id) {
				return c;
			}
		}
		return null;
	}

	public void removeCtrl(ItemBase ctrl) {
		ctrls.removeElement(ctrl);
		if (focusedCtrl == ctrl) {
			setCtrlFocus(null);
		}
		touchDirty();
	}

	public void activeCtrl(int id, boolean focus) {
		activeCtrl(getCtrl(id), focus);
	}

	/** Makes the control take input (and shows it); with focus, it also gets the focus. */
	public void activeCtrl(ItemBase ctrl, boolean focus) {
		if (ctrl == null) {
			return;
		}
		ctrl.active = true;
		ctrl.visible = true;
		if (focus && focusedCtrl != ctrl) {
			lastFocus = focusedCtrl;
			setCtrlFocus(ctrl);
		}
		touchDirty();
	}

	/** The control takes no more input; if it had the focus, the focus goes back. */
	public void disactiveCtrl(int id) {
		ItemBase c = getCtrl(id);
		if (c == null) {
			return;
		}
		c.active = false;
		if (focusedCtrl == c) {
			setCtrlFocus(lastFocus != null && ctrls.contains(lastFocus) ? lastFocus : null);
		}
		touchDirty();
	}

	/** Paints the control last and gives it taps first. */
	public void moveToTop(ItemBase ctrl) {
		if (ctrls.removeElement(ctrl)) {
			ctrls.addElement(ctrl);
		}
		touchDirty();
	}

	public void setCtrlFocus(ItemBase ctrl) {
		if (focusedCtrl != null) {
			focusedCtrl.focused = false;
			focusedCtrl.touchDirty();
		}
		focusedCtrl = ctrl;
		if (ctrl != null) {
			ctrl.focused = true;
			ctrl.touchDirty();
		}
		touchDirty();
	}

	public void setFocusedId(int id) {
		ItemBase c = getCtrl(id);
		if (c != null) {
			setCtrlFocus(c);
		}
	}

	// lifecycle and input

	/** Focuses the first control that can take the focus, if none has it. */
	public boolean onInit() {
		if (focusedCtrl == null) {
			for (int i = 0; i < ctrls.size(); i++) {
				ItemBase c = (ItemBase) ctrls.elementAt(i);
				if (c.visible && c.canFocus()) {
					setCtrlFocus(c);
					break;
				}
			}
		}
		readyToPaint = true;
		touchDirty();
		return true;
	}

	/** Called when the screen closes; it keeps its controls, since some screens are reused. */
	public void destroy() {
	}

	/** Returns true when the screen consumed the packet. */
	public boolean handle(Packet p) {
		return false;
	}

	/** A model the screen watches changed. */
	public void update(Object observeable) {
	}

	public void update(int key, int clickKey, int nKeyx, int nKeyy, int fxDeltaTime) {
		if (Utils.isPointerDragged(nKeyx, nKeyy)) {
			ItemBase under = ctrlAt(Utils.getPointerX(nKeyx), Utils.getPointerY(nKeyy));
			if (under instanceof StringList) {
				setCtrlFocus(under);
			}
			if (focusedCtrl instanceof TextEx || focusedCtrl instanceof StringList) {
				focusedCtrl.update(key, 0, nKeyx, nKeyy, fxDeltaTime);
			}
		}
		if (Utils.isPointerPressedReleased(nKeyx, nKeyy) && !Utils.isPointerDragged(nKeyx, nKeyy)) {
			ItemBase hit = ctrlAt(Utils.getPointerX(nKeyx), Utils.getPointerY(nKeyy));
			if (hit != null) {
				setCtrlFocus(hit);
				hit.update(key, 0, nKeyx, nKeyy, fxDeltaTime);
				if (isClickable(hit)) {
					notifyEvent((byte) 7, hit);
				}
			}
			touchDirty();
		}
		if (clickKey != 0) {
			ItemBase f = focusedCtrl;
			if (f != null && f.active) {
				f.update(key, clickKey, -1, -1, fxDeltaTime);
				if ((clickKey == 17 || clickKey == 18) && isClickable(f)) {
					notifyEvent((byte) 7, f);
				} else {
					int next = clickKey == 11 ? f.leftID : clickKey == 12 ? f.rightID
							: clickKey == 13 ? f.upID : clickKey == 14 ? f.downID : 0;
					if (next != 0 && getCtrl(next) != null) {
						setCtrlFocus(getCtrl(next));
					}
				}
			}
			keyPressed(clickKey);
			touchDirty();
		}
	}

	private static boolean isClickable(ItemBase c) {
		return c instanceof Button || (c.mode & MODE_CLICK) != 0;
	}

	/** The topmost shown, active control under x, y that takes taps. */
	private ItemBase ctrlAt(int x, int y) {
		for (int i = ctrls.size() - 1; i >= 0; i--) {
			ItemBase c = (ItemBase) ctrls.elementAt(i);
			if (c.visible && c.active && c.takesTap() && c.contains(x, y)
					&& !(c instanceof StringList && !((StringList) c).isDrawn())) {
				return c;
			}
		}
		return null;
	}

	/** Key 19 goes back: a popup closes, a screen returns to the previous one. */
	public void keyPressed(int clickKey) {
		if (clickKey == 19) {
			if (screenType == 1) {
				CtrlManager.getInstance().removePopup(this);
			} else {
				CtrlManager.getInstance().showScreenBack();
			}
		}
	}

	/** A tap (event 7) on the close button, the control whose id follows the screen's, goes back. */
	public void notifyEvent(byte eventType, ItemBase obj) {
		if (eventType == 7 && obj.getID() == getID() + 1) {
			keyPressed(19);
		}
	}

	// painting

	public void paint(Graphics g) {
		if (visible) {
			draw(g);
		}
	}

	/** The panel, the title, the controls in order, then the help box. */
	public void draw(Graphics g) {
		if (width > 0 && height > 0) {
			g.setColor(0x2B2118);
			g.fillRect(px, py, width, height);
			g.setColor(0xC8A060);
			g.drawRect(px, py, width - 1, height - 1);
		}
		if (title != null && title.length() > 0) {
			Font f = Const.fontMedium;
			int x = (width > 0 ? px + width / 2 : Const.UI_SCREEN_WIDTH / 2) - f.stringWidth(title) / 2;
			drawText(g, title, x, py + 8, f, 0xFFE0A0, 0x201008);
		}
		for (int i = 0; i < ctrls.size(); i++) {
			((ItemBase) ctrls.elementAt(i)).paint(g);
		}
		if (enableHelp && helpContent != null) {
			int w = helpContent.getWidth() + 20;
			int h = helpContent.getHeight() + 20;
			int x = (Const.UI_SCREEN_WIDTH - w) / 2;
			int y = Const.UI_SCREEN_HEIGHT - h - 20;
			g.setColor(0, 0.75f);
			g.fillRect(x, y, w, h);
			g.setAlpha(1f);
			helpContent.draw(g, x + 10, y + 10, 0xFFFFFF, -1);
		}
	}

	public void touchDirty() {
		dirty = true;
	}

	/** True when the screen or one of its controls changed since the last paint. */
	public boolean isDirty() {
		if (dirty) {
			return true;
		}
		for (int i = 0; i < ctrls.size(); i++) {
			if (((ItemBase) ctrls.elementAt(i)).dirty) {
				return true;
			}
		}
		return false;
	}

	public void clearDirtyRect() {
		dirty = false;
		for (int i = 0; i < ctrls.size(); i++) {
			((ItemBase) ctrls.elementAt(i)).dirty = false;
		}
	}
}
