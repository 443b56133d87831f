package ixvobex.model;

/**
 * One entry of the message centre: a team (1), trade (2) or guild (5) invitation, or a mail
 * notice, with the id of the sender and how long it has been queued.
 */
public class MessageModel {
	public int type;
	public String title;
	public String content;
	public int id;
	public int guildId;
	public int fxActiveTimer;
}
