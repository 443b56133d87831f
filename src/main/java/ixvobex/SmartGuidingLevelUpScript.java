package ixvobex;

import com.jalrofen.sking.util.OFileReader;

import java.util.Vector;

/**
 * The level-up guide, read from the smartguiding_levelup.properties asset. Each command waits
 * for a role level (currentCmdLevel); while active, update advances timer and runs the command.
 *
 * Script format (OFileReader): one command a line, in the order they run; the position of a
 * line (0 first) is its id, saved as GameSetting.smartGuidingScriptLevelUpId.
 *   <level> "<title>" "<text>"
 * A command runs once the role has reached its level and stood idle with no window open for
 * IDLE_TIME (MyCanvas resets timer to 0 otherwise): a story popup shows title and text.
 */
public class SmartGuidingLevelUpScript {
	// Two seconds in fx time (256 a second).
	static final int IDLE_TIME = 2 * 256;

	public int scriptId = -1;
	public int currentCmdLevel = 0;
	public int timer = 0;

	private final Vector<int[]> levels = new Vector<int[]>();
	private final Vector<String[]> texts = new Vector<String[]>();
	private boolean active;

	public SmartGuidingLevelUpScript() {
	}

	/**
	 * Reads the commands and starts at the first one, active; a missing script leaves it over.
	 */
	public void loadScript(String assetPath) {
		readCommands(assetPath, levels, texts);
		initialize(0);
		active = !isOver();
	}

	/**
	 * Reads a guide script (this one or the map guide's): a line a command, its number (level or
	 * map) into keys and its title and text into texts, after clearing both.
	 */
	static void readCommands(String assetPath, Vector<int[]> keys, Vector<String[]> texts) {
		keys.removeAllElements();
		texts.removeAllElements();
		try {
			OFileReader r = new OFileReader(assetPath);
			while (r.skipToNextLine()) {
				keys.addElement(new int[] { r.readInteger() });
				String title = r.readString();
				texts.addElement(new String[] { title, r.readString() });
			}
			r.close();
		} catch (Exception e) {
			System.out.println("读取引导脚本失败：" + assetPath);
			e.printStackTrace();
		}
	}

	/** Moves to command id; past the last command the script is over. */
	public void initialize(int id) {
		scriptId = id;
		timer = 0;
		if (isOver()) {
			active = false;
		} else {
			currentCmdLevel = levels.elementAt(id)[0];
		}
	}

	public boolean isScriptActive() {
		return active;
	}

	public void setActive() {
		active = !isOver();
		timer = 0;
	}

	public void setInactive() {
		active = false;
		timer = 0;
	}

	/**
	 * Counts the idle time; after IDLE_TIME the current command runs and the script moves to the
	 * next one. It stays active only when the role has already reached the next command's level.
	 */
	public void update(int fxDeltaTime) {
		if (!active) {
			return;
		}
		timer += fxDeltaTime;
		if (timer < IDLE_TIME) {
			return;
		}
		String[] t = texts.elementAt(scriptId);
		initialize(scriptId + 1);
		if (isOver() || MyCanvas.player == null || MyCanvas.player.level < currentCmdLevel) {
			setInactive();
		}
		showStory(t[0], t[1]);
	}

	void showStory(String title, String text) {
		MyCanvas.getInstance().scriptShowStory(title, text);
	}

	public boolean isOver() {
		return scriptId < 0 || scriptId >= levels.size();
	}
}
