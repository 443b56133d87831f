package ixvobex.game;

/**
 * Kill counters and gained money of the multi-player random arena, shown on the HUD panel and
 * as a result popup.
 */
public class MulRandomArenaData {
	/** Time since the result arrived; -1 while no result is waiting. */
	public int timer = -1;
	public int killingGainMoney;
	public int killedGainMoney;
	/** 0 shows the kill panel. */
	public byte ifShow;
	public String killCount;
	public String chainKillCount;
	public String killedCount;
	public int drawPx;
	public int drawNumPx;
	public int drawNumPy;
	public int iconHalfModuleHeight;

	public MulRandomArenaData() {
	}

	public void showResult() {
		throw new UnsupportedOperationException("not written yet");
	}
}
