package ixvobex.model;

/**
 * Guild membership: names the guild positions.
 */
public class GuildMemberModel {

	/**
	 * The display name of a guild position, as stored in Role.guildPosition.
	 */
	public static String getPositionName(byte position) {
		throw new UnsupportedOperationException("not written yet");
	}
}
