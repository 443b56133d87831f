package com.jalrofen.sking.ui;

import com.jalrofen.sking.util.Fx32;

/**
 * Moves a fixed-point value linearly to a target over a duration (in ms).
 */
public class TransitionLinear extends Transition {
	public Fx32 value;
	public Fx32 target;
	public int duration;
	private int start;
	private int elapsed;

	public TransitionLinear(Fx32 value, Fx32 target, int duration) {
		this.value = value;
		this.target = target;
		this.duration = duration;
		start = value.fxValue;
	}

	/** fxDeltaTime: the frame time in fixed-point seconds. */
	public void update(int fxDeltaTime) {
		elapsed += (fxDeltaTime * 1000) >> Fx32.FX_SHIFT;
		if (elapsed >= duration) {
			value.fxValue = target.fxValue;
		} else {
			value.fxValue = start + (int) ((long) (target.fxValue - start) * elapsed / duration);
		}
	}

	public boolean isEnd() {
		return elapsed >= duration;
	}
}
