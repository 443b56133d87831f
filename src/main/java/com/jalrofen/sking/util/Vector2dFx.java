package com.jalrofen.sking.util;

/**
 * A 2D vector of two Fx32 values (8 fraction bits).
 */
public class Vector2dFx {
	public static final Vector2dFx ZERO = new Vector2dFx();

	public Fx32 x;
	public Fx32 y;

	public Vector2dFx() {
		x = new Fx32();
		y = new Fx32();
	}

	/**
	 * From whole numbers: (3, 4) holds 3.0 and 4.0.
	 */
	public Vector2dFx(int x, int y) {
		this.x = new Fx32(x);
		this.y = new Fx32(y);
	}

	public Vector2dFx(Vector2dFx v) {
		x = new Fx32(v.x);
		y = new Fx32(v.y);
	}

	/**
	 * Sets whole numbers.
	 */
	public void set(int x, int y) {
		this.x.set(x);
		this.y.set(y);
	}

	public void set(Vector2dFx v) {
		x.set(v.x);
		y.set(v.y);
	}

	public void add(Vector2dFx v) {
		x.add(v.x);
		y.add(v.y);
	}

	public void subtract(Vector2dFx v) {
		x.subtract(v.x);
		y.subtract(v.y);
	}

	/**
	 * Multiplies both parts by the Fx32 value fx.
	 */
	public void scaleFx(int fx) {
		x.multiplyFx(fx);
		y.multiplyFx(fx);
	}

	/**
	 * Scales to length 1.0 (Fx32.ONE); a zero vector stays zero.
	 */
	public void normalize() {
		double len = Math.sqrt((double) x.fxValue * x.fxValue + (double) y.fxValue * y.fxValue);
		if (len == 0) {
			return;
		}
		x.fxValue = (int) Math.round(x.fxValue * Fx32.ONE / len);
		y.fxValue = (int) Math.round(y.fxValue * Fx32.ONE / len);
	}

	/**
	 * Approximate distance (Fx32.trueDistanceFx) to the point given as Fx32 values, as an Fx32 value.
	 */
	public int distanceTrueFx(int fxX, int fxY) {
		return Fx32.trueDistanceFx(fxX - x.fxValue, fxY - y.fxValue);
	}

	/**
	 * Approximate distance to the point given in whole numbers, as an Fx32 value.
	 */
	public int distanceFastFx(int px, int py) {
		return Fx32.trueDistanceFx((px << Fx32.FX_SHIFT) - x.fxValue, (py << Fx32.FX_SHIFT) - y.fxValue);
	}

	public boolean equals(Object o) {
		if (!(o instanceof Vector2dFx)) {
			return false;
		}
		Vector2dFx v = (Vector2dFx) o;
		return x.fxValue == v.x.fxValue && y.fxValue == v.y.fxValue;
	}

	public int hashCode() {
		return x.fxValue * 31 + y.fxValue;
	}

	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
