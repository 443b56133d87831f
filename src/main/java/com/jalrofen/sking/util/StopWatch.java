package com.jalrofen.sking.util;

/**
 * Measures milliseconds (System.currentTimeMillis) from startTime. endTime stops the watch and
 * records the moment (each call again: a caller reading "now" calls it every frame); getTime
 * then reads up to the last endTime. resetTime clears it.
 */
public class StopWatch {
	private long start;
	private long end;
	private boolean started;

	public StopWatch() {
	}

	/**
	 * A new watch: callers keep one each (frame counter, hint timer, network wait), so none may
	 * restart another's.
	 */
	public static StopWatch getInstance() {
		return new StopWatch();
	}

	public void startTime() {
		start = System.currentTimeMillis();
		end = start;
		started = true;
	}

	public void endTime() {
		end = System.currentTimeMillis();
		started = false;
	}

	public void resetTime() {
		start = 0;
		end = 0;
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * ms from startTime to now while running, to endTime once stopped, 0 after resetTime.
	 */
	public long getTime() {
		return (started ? System.currentTimeMillis() : end) - start;
	}

	/**
	 * getTime as an int.
	 */
	public int getTimeElaps() {
		return (int) getTime();
	}
}
