package com.syvavan.aszj;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import com.jalrofen.sking.util.OFileReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Plays the sound of each game event (event id, with an optional argument such as a map id).
 *
 * The table sound/events.txt (read with OFileReader) gives one event a line:
 *     <event id> <sound file, an asset path> <loop 0|1>
 * A looping sound is music: it plays until stopSounds or the next music. The argument of an event
 * does not change its sound. Events missing from the table are silent.
 */
public class SoundScript {
	private static final String TABLE = "sound/events.txt";

	// frames a sound that is still loading may wait before it is dropped
	private static final int PENDING_FRAMES = 40;

	private static final int MAX_STREAMS = 4;

	private SoundPool pool;

	private final HashMap<Integer, String> eventFiles = new HashMap<Integer, String>();
	private final HashMap<Integer, Boolean> eventLoops = new HashMap<Integer, Boolean>();

	// sound id of each loaded file
	private final HashMap<String, Integer> soundIds = new HashMap<String, Integer>();

	// sounds asked for while they were loading: {sound id, loop 0|1, frames left}
	private final ArrayList<int[]> pending = new ArrayList<int[]>();

	private final ArrayList<Integer> streams = new ArrayList<Integer>();
	private int musicStream;

	public SoundScript() {
	}

	public void initialize() {
		pool = new SoundPool.Builder().setMaxStreams(MAX_STREAMS).build();
		try {
			OFileReader r = new OFileReader(TABLE);
			while (r.skipToNextLine()) {
				int event = r.readInteger();
				eventFiles.put(event, r.readString());
				eventLoops.put(event, r.readInteger() != 0);
			}
			r.close();
		} catch (IOException e) {
			System.out.println("no sound table: " + TABLE);
		}
	}

	/** Loads every sound of the table ahead of its first use. */
	public void preload() {
		for (String file : eventFiles.values()) {
			soundId(file);
		}
	}

	public synchronized void playEventSound(int event, Integer arg) {
		String file = eventFiles.get(event);
		if (pool == null || file == null) {
			return;
		}
		int id = soundId(file);
		if (id == 0) {
			return;
		}
		boolean loop = eventLoops.get(event);
		if (loop && musicStream != 0) {
			pool.stop(musicStream);
			musicStream = 0;
		}
		if (!start(id, loop)) {
			pending.add(new int[] { id, loop ? 1 : 0, PENDING_FRAMES });
		}
	}

	/** Advances playback by one frame of fxDeltaTime: starts sounds that have finished loading. */
	public synchronized void update(int fxDeltaTime) {
		Iterator<int[]> it = pending.iterator();
		while (it.hasNext()) {
			int[] p = it.next();
			if (start(p[0], p[1] != 0) || --p[2] <= 0) {
				it.remove();
			}
		}
	}

	public synchronized void stopSounds() {
		pending.clear();
		if (pool == null) {
			return;
		}
		for (Integer s : streams) {
			pool.stop(s);
		}
		streams.clear();
		if (musicStream != 0) {
			pool.stop(musicStream);
			musicStream = 0;
		}
	}

	// plays a loaded sound; false while it is still loading
	private boolean start(int id, boolean loop) {
		int stream = pool.play(id, 1f, 1f, 1, loop ? -1 : 0, 1f);
		if (stream == 0) {
			return false;
		}
		// the pool plays at most MAX_STREAMS at once, so older streams have ended
		if (streams.size() >= MAX_STREAMS) {
			streams.remove(0);
		}
		streams.add(stream);
		if (loop) {
			musicStream = stream;
		}
		return true;
	}

	// the sound id of a file, loading it the first time (0 when it cannot be loaded)
	private synchronized int soundId(String file) {
		Integer id = soundIds.get(file);
		if (id == null) {
			id = 0;
			try {
				AssetFileDescriptor afd = Global.gGameActivity.getAssets().openFd(file);
				id = pool.load(afd, 1);
				afd.close();
			} catch (IOException | RuntimeException e) {
				// a sound that cannot be had stays silent; the game goes on
				System.out.println("cannot load sound " + file + ": " + e);
			}
			soundIds.put(file, id);
		}
		return id;
	}
}
