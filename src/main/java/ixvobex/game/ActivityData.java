package ixvobex.game;

/**
 * One activity row of the things-to-do screen, as sent in the activity list reply.
 */
public class ActivityData {
	public int activityID;
	public String activityName;
	public byte minLevel;
	public byte maxLevel;
	public int MapId;
	public short npcX;
	public short npcY;
	/** Boss tab only: 0 when the boss does not refresh. */
	public byte ifRefresh;
}
