package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;
import com.jalrofen.sking.ui.StringList;

import ixvobex.MyCanvas;
import ixvobex.game.TeamPlayer;

/**
 * Team view screen (screen 54): the team 2906 gave, one row each in StringList 5402 (name, level,
 * 队长 for the leader), the leader first. teamPlayers leaves the player out: its row (MyCanvas.player)
 * is the leader's, or follows the leader's.
 */
public class ViewTeam extends ScreenBase {

	public ViewTeam() {
	}

	@Override
	public boolean onInit() {
		update(MyCanvas.getInstance());
		return super.onInit();
	}

	@Override
	public void update(Object observeable) {
		if (!(observeable instanceof MyCanvas))
			return;
		MyCanvas mc = (MyCanvas) observeable;
		StringList list = (StringList) getCtrl(5402);
		list.clean();
		if (mc.teamPlayers.isEmpty())
			return;
		String me = MyCanvas.player.name + " Lv." + MyCanvas.player.level;
		if (!mc.teamPlayers.contains(mc.teamLeader))
			list.addString(me + " 队长");
		for (int i = 0; i < mc.teamPlayers.size(); i++) {
			TeamPlayer tp = (TeamPlayer) mc.teamPlayers.elementAt(i);
			list.addString(tp.name + " Lv." + tp.level + (tp == mc.teamLeader ? " 队长" : ""));
			if (tp == mc.teamLeader)
				list.addString(me);
		}
	}
}
