package ixvobex.windows.popbox;

import com.jalrofen.sking.ui.EventListener;
import com.jalrofen.sking.ui.ScreenBase;

/**
 * NPC dialog (layout "15").
 */
public class NPCDialog extends ScreenBase {

	public NPCDialog() {
	}

	public void setNPCDialog(EventListener listener, int[] select, String[] lines) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setNpc() {
		throw new UnsupportedOperationException("not written yet");
	}
}
