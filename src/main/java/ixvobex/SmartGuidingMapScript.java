package ixvobex;

/**
 * The map guide, read from the smartguiding_map.properties asset. Each command belongs to a map
 * (currentCmdMap); timer is 0 while the guide runs on that map and -1 while it waits.
 */
public class SmartGuidingMapScript {
	public int scriptId = -1;
	public int currentCmdMap = -1;
	public int timer = -1;

	public SmartGuidingMapScript() {
	}

	public void loadScript(String assetPath) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void initialize(int id) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isOver() {
		throw new UnsupportedOperationException("not written yet");
	}
}
