/*
 * A text box control built from layout tokens by newCtrl. On a tap inside it or key code 17 or 18,
 * update sets the Global input fields and starts the platform input activity. The typed text comes
 * back through processInput to setEditString. Paint draws the box and the text, masked with stars
 * for the password type.
 */
package ixvobex.ui;

import com.jalrofen.sking.ui.ItemBase;
import com.jalrofen.sking.util.Const;
import com.jalrofen.sking.util.OFileReader;
import com.jalrofen.sking.util.Utils;
import com.syvavan.aszj.Global;

import javax.microedition.lcdui.Graphics;

/**
 * Text input field; a tap asks for the text through the input activity, whose answer arrives in
 * processInput. Layout fields: "initial text" maxLength inputType (2: password, shown as '*').
 */
public class Edit extends ItemBase implements InputListener {
	private static final int PASSWORD = 2;

	private String text = "";
	private int maxLength;
	private int inputType;

	public Edit() {
	}

	public static Edit newCtrl(int id, byte classflag, OFileReader fread) {
		Edit e = new Edit();
		e.id = id;
		e.px = fread.readInteger();
		e.py = fread.readInteger();
		e.width = fread.readInteger();
		e.height = fread.readInteger();
		// The three trailing tokens are optional; missing ones give an empty text and 0 for length
		// and type.
		e.text = fread.hasMoreTokens() ? fread.readString() : "";
		e.maxLength = fread.hasMoreTokens() ? fread.readInteger() : 0;
		e.inputType = fread.hasMoreTokens() ? fread.readInteger() : 0;
		return e;
	}

	public String getString() {
		return text;
	}

	public void setEditString(String str) {
		text = str;
		touchDirty();
	}

	/** The text typed in the input activity. */
	public void processInput(String text, int param) {
		setEditString(text);
	}

	protected boolean takesTap() {
		return true;
	}

	public void update(int key, int clickKey, int nKeyx, int nKeyy, int fxDeltaTime) {
		boolean tap = Utils.isPointerPressedReleased(nKeyx, nKeyy)
				&& contains(Utils.getPointerX(nKeyx), Utils.getPointerY(nKeyy));
		if (tap || clickKey == 17 || clickKey == 18) {
			// The Global fields are assigned before the activity starts, with a null text passed
			// as "".
			Global.charInputLimit = maxLength;
			Global.inputTxtType = inputType;
			Global.initContent = text == null ? "" : text;
			Global.gGameActivity.startInputActivity("", "", maxLength, inputType, listener, this,
					id, 7, null, inputType == PASSWORD);
		}
	}

	public void paint(Graphics g) {
		if (!visible) {
			return;
		}
		g.setColor(0xF4EDDD);
		g.fillRect(px, py, width, height);
		g.setColor(0x8A7050);
		g.drawRect(px, py, width - 1, height - 1);
		String s = text == null ? "" : text;
		if (inputType == PASSWORD) {
			// The mask is as long as the text but at most 32 stars, the length of the literal: 5
			// characters give "*****", 40 give 32 stars.
			s = "********************************".substring(0, Math.min(32, s.length()));
		}
		g.setFont(Const.fontSmall);
		g.setColor(0x2B1A08);
		// Clipping keeps long text inside the box. The text sits 6 pixels from the left edge and
		// is centred vertically: with height 30 and font height 14 it starts at py + 8.
		g.setClip(px, py, width, height);
		g.drawString(s, px + 6, py + (height - Const.fontSmall.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
		g.resetClip();
		paintFocus(g);
	}
}
