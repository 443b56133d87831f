// Stand-in for the UC game SDK, which cannot be had here.
package cn.uc.gamesdk.info;

/**
 * The ids the SDK is initialised with.
 */
public class GameParamInfo {
	private int cpId;
	private int gameId;
	private int serverId;

	public void setCpId(int cpId) {
		this.cpId = cpId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}
}
