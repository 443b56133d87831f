package com.syvavan.aszj;

/**
 * Plays the sound of each game event (event id, with an optional argument such as a map id).
 */
public class SoundScript {
	public SoundScript() {
	}

	public void initialize() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void preload() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void playEventSound(int event, Integer arg) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Advances playback by one frame of fxDeltaTime. */
	public void update(int fxDeltaTime) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void stopSounds() {
		throw new UnsupportedOperationException("not written yet");
	}
}
