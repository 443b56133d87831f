package ixvobex;

/**
 * The client settings kept in the local record: frame rate, map and HUD options, how many
 * players are shown, and the progress of the tutorial scripts (-1 once a script is over).
 */
public class GameSetting {
	public byte fps = 21;
	public byte minimapScale = 8;
	public boolean enableScenenAnimation = true;
	public boolean enableRadar = true;
	// The radar is redrawn every radarRate * 128 fx (half seconds).
	public int radarRate = 2;
	public boolean enableBottomChatMsg = true;
	public boolean displayOpponentBattle = true;
	public int numMaxPlayersOnScreen = 20;
	// Holds numMaxPlayersOnScreen while other players are hidden.
	public int temp_numMaxPlayersOnScreen = 0;
	// 0 keeps every chat message.
	public int chatBufferSize = 50;

	public short guildScriptId = 0;
	public short bagGuildingScriptId = 0;
	public short smartGuidingScriptLevelUpId = 0;
	public short smartGuidingScriptMapId = 0;
}
