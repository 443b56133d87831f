package ixvobex.game;

/**
 * One other member of the player's team, as listed by the team update packet.
 */
public class TeamPlayer {
	public int id;
	public String name;
	public byte profession;
	public String level;
	public byte hpPercentage;
	public byte mpPercentage;
}
