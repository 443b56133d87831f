package ixvobex.ui;

import com.jalrofen.sking.ui.ItemBase;
import com.jalrofen.sking.util.OFileReader;

/**
 * Text input field; a tap asks for the text through the input activity.
 */
public class Edit extends ItemBase {

	public Edit() {
	}

	public static Edit newCtrl(int id, byte classflag, OFileReader fread) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getString() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setEditString(String str) {
		throw new UnsupportedOperationException("not written yet");
	}
}
