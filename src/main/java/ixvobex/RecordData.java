package ixvobex;

/**
 * The data of the local record: account, last server, role and map, play statistics, help
 * counters and the game settings.
 */
public class RecordData {
	public String accountName = "";
	public String accountPassWord = "";
	public boolean savePassword = true;
	public int lastServerId = 0;
	public int lastRoleId = -1;
	public String lastMapName = "";

	public long playTimeInMs = 0;
	public long totalBytes = 0;
	public boolean showDebugInfo = false;
	public int shortcutLineIndex = 0;
	public boolean showJiaoXueOnce = true;
	public byte showSkillScreenHelpCount = 0;
	public byte showTaskScreenHelpCount = 0;
	public byte showMakeScreenHelpCount = 0;
	public byte showStoreScreenHelpCount = 0;

	public GameSetting gameSetting = new GameSetting();
}
