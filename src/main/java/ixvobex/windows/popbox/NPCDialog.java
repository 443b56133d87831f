/*
 * Shows an NPC's greeting and the reply choices, and sends the chosen reply to the server.
 * setNPCDialog fills the text and the list and keeps the lines and the id array. Taps on the list,
 * the close button and key presses all lead to choose or to showScreenBack. choose sends a packet
 * only after setNpc has been called on this instance. Example: lines {"Hi", "Buy", "Leave"} with
 * select {11, 12} shows Buy and Leave, and choosing Leave sends 12.
 */
package ixvobex.windows.popbox;

import com.jalrofen.sking.network.DataStream;
import com.jalrofen.sking.ui.EventListener;
import com.jalrofen.sking.ui.ItemBase;
import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.Static;
import com.jalrofen.sking.ui.StringList;

import ixvobex.CtrlManager;
import ixvobex.Def;
import ixvobex.MyCanvas;

/**
 * NPC dialog (layout "15"): the NPC's greeting (lines[0]) and its choices (lines[1..], whose ids
 * are select[0..]). Once setNpc marks it as a talk with an NPC, a chosen line is sent to the
 * server as 2803 CG_CLICK_NPCMENU (int choiceId) and the dialog closes.
 */
public class NPCDialog extends ScreenBase {
	private static final int UID_CLOSE = 1501;
	private static final int UID_TEXT = 1502;
	private static final int UID_LIST = 1503;

	private EventListener listener;
	private int[] select;
	private String[] lines;
	private boolean npc;

	public NPCDialog() {
	}

	@Override
	public boolean onInit() {
		// Set before super.onInit runs, so the base initialisation already sees the value.
		fullScreen = false;
		return super.onInit();
	}

	public void setNPCDialog(EventListener listener, int[] select, String[] lines) {
		this.listener = listener;
		this.select = select;
		this.lines = lines;
		((Static) getCtrl(UID_TEXT)).setText(lines.length > 0 ? lines[0] : "");
		StringList list = (StringList) getCtrl(UID_LIST);
		list.clean();
		for (int i = 1; i < lines.length; i++)
			list.addString(lines[i]);
		// The first choice is selected only when there is at least one choice; a greeting-only
		// dialog leaves the list empty.
		if (lines.length > 1)
			list.setSelPos(0);
		touchDirty();
	}

	public void setNpc() {
		npc = true;
	}

	/**
	 * The selection is matched back to its id by text, so if two choices have the same text, the
	 * first one's id is used. A line past the end of select sends nothing and leaves the dialog
	 * open.
	 */
	private void choose() {
		String chosen = ((StringList) getCtrl(UID_LIST)).getSelString();
		if (chosen == null || select == null)
			return;
		for (int i = 1; i < lines.length; i++) {
			if (chosen.equals(lines[i]) && i - 1 < select.length) {
				if (npc) {
					DataStream p = new DataStream();
					p.writeHeader(Def.CG_CLICK_NPCMENU);
					p.writeInt(select[i - 1]);
					p.flush(MyCanvas.socket);
				}
				CtrlManager.getInstance().showScreenBack();
				return;
			}
		}
	}

	@Override
	public void keyPressed(int clickKey) {
		// Key 19 closes the dialog without sending; keys 17 and 18 act on the current list
		// selection.
		if (clickKey == 19)
			CtrlManager.getInstance().showScreenBack();
		else if (clickKey == 17 || clickKey == 18)
			choose();
	}

	@Override
	public void notifyEvent(byte eventType, ItemBase obj) {
		if (obj.getID() == UID_LIST && eventType == 17)
			choose();
		else if (obj.getID() == UID_CLOSE && eventType == 7)
			CtrlManager.getInstance().showScreenBack();
	}
}
