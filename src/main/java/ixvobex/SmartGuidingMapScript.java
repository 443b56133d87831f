package ixvobex;

import java.util.Vector;

/**
 * The map guide, read from the smartguiding_map.properties asset. Each command belongs to a map
 * (currentCmdMap); timer is 0 while the guide runs on that map and -1 while it waits.
 *
 * Script format (OFileReader): one command a line, in the order they run; the position of a
 * line (0 first) is its id, saved as GameSetting.smartGuidingScriptMapId.
 *   <mapId> "<title>" "<text>"
 * When the player has been on the command's map for DELAY (timer counts up from 0), a story
 * popup shows title and text and the next command waits for its own map.
 */
public class SmartGuidingMapScript {
	// One second in fx time (256 a second).
	static final int DELAY = 256;

	public int scriptId = -1;
	public int currentCmdMap = -1;
	public int timer = -1;

	private final Vector<int[]> maps = new Vector<int[]>();
	private final Vector<String[]> texts = new Vector<String[]>();

	public SmartGuidingMapScript() {
	}

	public void loadScript(String assetPath) {
		SmartGuidingLevelUpScript.readCommands(assetPath, maps, texts);
		initialize(0);
	}

	/** Moves to command id; past the last command the script is over and waits for no map. */
	public void initialize(int id) {
		scriptId = id;
		currentCmdMap = isOver() ? -1 : maps.elementAt(id)[0];
	}

	/**
	 * Advances timer while it runs (not -1); after DELAY the command runs. A next command for
	 * the same map keeps running, any other waits until the player enters its map.
	 */
	public void update(int fxDeltaTime) {
		if (timer == -1 || isOver()) {
			return;
		}
		timer += fxDeltaTime;
		if (timer < DELAY) {
			return;
		}
		int map = currentCmdMap;
		String[] t = texts.elementAt(scriptId);
		initialize(scriptId + 1);
		timer = currentCmdMap == map ? 0 : -1;
		showStory(t[0], t[1]);
	}

	void showStory(String title, String text) {
		MyCanvas.getInstance().scriptShowStory(title, text);
	}

	public boolean isOver() {
		return scriptId < 0 || scriptId >= maps.size();
	}
}
