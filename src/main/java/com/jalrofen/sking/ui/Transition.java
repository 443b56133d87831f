package com.jalrofen.sking.ui;

/**
 * A value animated over time; MyCanvas updates its transitions each frame and drops ended ones.
 */
public abstract class Transition {

	public abstract void update(int fxDeltaTime);

	public abstract boolean isEnd();
}
