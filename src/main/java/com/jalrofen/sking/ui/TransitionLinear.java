package com.jalrofen.sking.ui;

import com.jalrofen.sking.util.Fx32;

/**
 * Moves a fixed-point value linearly to a target over a duration.
 */
public class TransitionLinear extends Transition {
	public Fx32 value;
	public Fx32 target;
	public int duration;

	public TransitionLinear(Fx32 value, Fx32 target, int duration) {
		this.value = value;
		this.target = target;
		this.duration = duration;
	}

	public void update(int fxDeltaTime) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isEnd() {
		throw new UnsupportedOperationException("not written yet");
	}
}
