package ixvobex;

import java.util.HashMap;

/**
 * A named local record (one per store name), kept in the private files directory of
 * Global.gGameActivity so it survives a restart. getRecord gives the data in memory; load reads
 * it from the file and save writes it back.
 */
public class RecordManager {
	private static final HashMap<String, RecordManager> instances = new HashMap<String, RecordManager>();

	private final String name;
	private RecordData record = new RecordData();

	private RecordManager(String name) {
		this.name = name;
	}

	public static RecordManager getInstance(String name) {
		RecordManager rm = instances.get(name);
		if (rm == null) {
			rm = new RecordManager(name);
			instances.put(name, rm);
		}
		return rm;
	}

	public RecordData getRecord() {
		return record;
	}

	public void load() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void save() {
		throw new UnsupportedOperationException("not written yet");
	}
}
