package ixvobex.game;

import com.jalrofen.sking.graphics.GameMap;
import com.jalrofen.sking.util.Const;

import ixvobex.CtrlManager;

/**
 * Kill counters and gained money of the multi-player random arena, shown on the HUD panel and
 * as a result popup.
 */
public class MulRandomArenaData {
	/** Half the height of the HUD kill icons (hud sprite modules 16-18). */
	private static final int ICON_HALF_HEIGHT = 12;

	/** Time since the result arrived; -1 while no result is waiting. */
	public int timer = -1;
	public int killingGainMoney;
	public int killedGainMoney;
	/** 0 shows the kill panel. */
	public byte ifShow;
	public String killCount;
	public String chainKillCount;
	public String killedCount;
	/** Panel place left of the minimap: icons at drawPx, numbers right of them. */
	public int drawPx;
	public int drawNumPx;
	public int drawNumPy;
	public int iconHalfModuleHeight;

	public MulRandomArenaData() {
		iconHalfModuleHeight = ICON_HALF_HEIGHT;
		drawPx = Const.SCREEN_WIDTH - GameMap.MINI_MAP_SIZE_X - 100;
		drawNumPx = drawPx + 2 * ICON_HALF_HEIGHT + 6;
		drawNumPy = ICON_HALF_HEIGHT / 2;
	}

	/** The popup with the money gained by kills and the money lost when killed. */
	public void showResult() {
		CtrlManager.openWaittingPopUpBox("乱斗结束NEWLINE击杀获得:" + killingGainMoney + "银币NEWLINE被杀损失:"
				+ killedGainMoney + "银币");
	}
}
