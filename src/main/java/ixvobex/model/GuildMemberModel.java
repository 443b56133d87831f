package ixvobex.model;

/**
 * Guild membership: names the guild positions.
 */
public class GuildMemberModel {
	// Indexed by position: 0 is no position (not in a guild), 1 the leader, 5 a plain member.
	private static final String[] POSITION_NAMES = { "无", "帮主", "副帮主", "长老", "堂主", "帮众" };

	/**
	 * The display name of a guild position, as stored in Role.guildPosition; "" for an unknown
	 * position.
	 */
	public static String getPositionName(byte position) {
		if (position < 0 || position >= POSITION_NAMES.length) {
			return "";
		}
		return POSITION_NAMES[position];
	}
}
