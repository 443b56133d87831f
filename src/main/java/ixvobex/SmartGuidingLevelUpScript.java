package ixvobex;

/**
 * The level-up guide, read from the smartguiding_levelup.properties asset. Each command waits
 * for a role level (currentCmdLevel); while active, update advances timer and runs the command.
 */
public class SmartGuidingLevelUpScript {
	public int scriptId = -1;
	public int currentCmdLevel = 0;
	public int timer = 0;

	public SmartGuidingLevelUpScript() {
	}

	public void loadScript(String assetPath) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void initialize(int id) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isScriptActive() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setActive() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setInactive() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void update(int fxDeltaTime) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isOver() {
		throw new UnsupportedOperationException("not written yet");
	}
}
