package ixvobex.windows.popbox;

import com.jalrofen.sking.ui.Button;
import com.jalrofen.sking.ui.EventListener;
import com.jalrofen.sking.ui.ItemBase;
import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.Static;

import ixvobex.CtrlManager;

/**
 * Confirm popup (popup 8): a title, a text and OK/cancel buttons. Either answer closes the popup
 * and reports its event to the listener with the popup as source. An optional countdown (seconds)
 * (shown after the title) gives the default command when it runs out: 1 = OK, 2 = cancel, anything
 * else just closes.
 */
public class ConfirmPopUpBox extends ScreenBase {
	private static final int UID_TITLE = 802;
	private static final int UID_TEXT = 803;
	private static final int UID_OK = 804;
	private static final int UID_CANCEL = 805;

	public static Object confirmContext;
	private int adStringWidth;
	private EventListener listener;
	private byte event;
	private byte eventCancel;
	private int displayTime;
	private int defaultCommand;
	private boolean timed;
	private long startTime;
	private String title;

	public ConfirmPopUpBox() {
	}

	public void setPopupBox2(EventListener listener, String title, String text, byte event, byte eventCancel) {
		setPopupBox2(listener, title, text, event, eventCancel, "确定", "取消", 0, 0, false, 0);
	}

	public void setPopupBox2(EventListener listener, String title, String text, byte event, byte eventCancel,
			String softKey1, String softKey2, int displayTime, int defaultCommand, boolean timed, int maxLineCount) {
		this.listener = listener;
		this.event = event;
		this.eventCancel = eventCancel;
		this.displayTime = displayTime;
		this.defaultCommand = defaultCommand;
		this.timed = timed && displayTime > 0;
		startTime = System.currentTimeMillis();
		this.title = title;
		((Static) getCtrl(UID_TITLE)).setText(this.timed ? title + " (" + displayTime + ")" : title);
		Static content = (Static) getCtrl(UID_TEXT);
		if (adStringWidth > 0)
			content.width = adStringWidth;
		// the text may hold AdvancedString colours and NEWLINE
		content.useAdvancedString = true;
		content.setText(text);
		setCaption(UID_OK, softKey1);
		setCaption(UID_CANCEL, softKey2);
		touchDirty();
	}

	/** An empty caption hides that button. */
	private void setCaption(int id, String caption) {
		Button b = (Button) getCtrl(id);
		boolean shown = caption != null && caption.length() > 0;
		if (shown)
			b.setText(caption);
		b.setVisible(shown);
	}

	public void setADStringSidth(int width) {
		adStringWidth = width;
	}

	/** Reports the OK event without closing the popup. */
	public void sendEventOk() {
		if (listener != null)
			listener.notifyEvent(event, this);
	}

	/** Seconds left on the countdown, 0 when there is none or it has run out. */
	public int getTime() {
		if (displayTime <= 0)
			return 0;
		int left = displayTime - (int) ((System.currentTimeMillis() - startTime) / 1000);
		return left > 0 ? left : 0;
	}

	private void answer(byte e) {
		CtrlManager.getInstance().removePopup(this);
		if (listener != null)
			listener.notifyEvent(e, this);
	}

	@Override
	public void update(int key, int clickKey, int nKeyx, int nKeyy, int fxDeltaTime) {
		if (timed && getTime() == 0) {
			timed = false;
			if (defaultCommand == 1)
				answer(event);
			else if (defaultCommand == 2)
				answer(eventCancel);
			else
				CtrlManager.getInstance().removePopup(this);
			return;
		}
		if (timed)
			((Static) getCtrl(UID_TITLE)).setText(title + " (" + getTime() + ")");
		super.update(key, clickKey, nKeyx, nKeyy, fxDeltaTime);
	}

	@Override
	public void keyPressed(int clickKey) {
		if (clickKey == 19)
			answer(eventCancel);
	}

	@Override
	public void notifyEvent(byte eventType, ItemBase obj) {
		if (eventType != 7)
			return;
		if (obj.getID() == UID_OK)
			answer(event);
		else if (obj.getID() == UID_CANCEL)
			answer(eventCancel);
	}
}
