/*
 * Fixed-point arithmetic with 8 fraction bits: fxValue holds value×256, so 1.5 is 384. Instance
 * methods change fxValue in place, and most throw once the integer part leaves the short range;
 * static helpers work on raw ints. sin and cos look up whole degrees in SIN_TABLE using quadrant
 * symmetry.
 */
package com.jalrofen.sking.util;

public class Fx32 {
	public static final int FX_SHIFT = 8;
	public static final int FX_MASK = (1 << FX_SHIFT) - 1;
	public static final int ONE = 1 << FX_SHIFT;
	public static final int HALF = (1 << FX_SHIFT) / 2;
	public static final int ONE_TENTH = (1 << FX_SHIFT) / 10;
	/**
	 * Indexed by whole degrees 0 to 90 through sin and cos.
	 */
	public static short[] SIN_TABLE = {
		0,4,8,13,17,22,26,31,35,40,44,48,53,57,61,66,70,74,79,83,87,91,95,100,104,108,112,116,120,124,127,131,135,139,143,146,150,154,157,161,164,167,171,174,177,181,184,187,190,193,196,198,201,204,207,209,212,214,217,219,221,223,226,228,230,232,233,235,237,238,240,242,243,244,246,247,248,249,250,251,252,252,253,254,254,255,255,255,255,255,256
	};
	public int fxValue;

	public Fx32() {
		fxValue = 0;
	}

	public Fx32(int value) {
		this.fxValue = value << 8;
	}

	public Fx32(Fx32 value) {
		this.fxValue = value.fxValue;
	}

	public static int fxThousandValueOf(int thousandValue) {
		// 500 thousandths becomes 128000/1000 = 128, that is 0.5.
		return (thousandValue << 8)/1000;

	}



	public static Fx32 valueOfFx(int value) {
		Fx32 ret = new Fx32();
		ret.fxValue = value;
		return ret;
	}

	/**
	 * 近似距离 = |x|+|y| - min*(1/2+1/4-1/16)
	 */
	public static int trueDistanceFx(int x,int y){
		int absx = Math.abs(x);
		int absy = Math.abs(y);
		int min = Math.min(absx, absy);
		// For 16,16 this gives 32-8-4+1 = 21, against an exact 22.6; with one axis zero it is
		// exact.
		return absx+absy- (min>>1)-(min>>2)+(min>>4);
	}

	/**
	 * 近似距离 = x+y - min*(1/2+1/4-1/16)
	 */
	public static int trueDistance(int x,int y){
		// Expects x and y already non-negative, since no abs is taken.
		int min = Math.min(x, y);
		return x+y- (min>>1)-(min>>2)+(min>>4);
	}

	public int intValue() {
		// The arithmetic shift rounds toward negative infinity: -1.5 (-384) gives -2.
		return this.fxValue >> 8;
	}

	public void add(int value) {
		fxValue += (value << 8);
		checkShortOverflow(fxValue >> 8);
	}

	public void add(Fx32 value) {
		fxValue += value.fxValue;
		checkShortOverflow(fxValue >> 8);
	}

	public void addFx(int _fxValue) {
		fxValue += _fxValue;
	}

	public void subtract(Fx32 value) {
		fxValue -= value.fxValue;
		checkShortOverflow(fxValue >> 8);
	}

	public void subtract(int value) {
		fxValue -= (value << 8);
		checkShortOverflow(fxValue >> 8);
	}

	public void subtractFx(int _fxValue) {
		fxValue -= _fxValue;
		checkShortOverflow(fxValue >> 8);
	}

	public void multiply(Fx32 value) {
		// Two ×256 values multiply to ×65536, so one shift restores the scale: 1.5×2 is 384×512>>8
		// = 768, that is 3.0.
		fxValue = (fxValue * value.fxValue) >> 8;
		checkShortOverflow(fxValue >> 8);
	}

	public void multiply(int value) {
		// A plain int factor carries no scale, so no shift is needed.
		fxValue = fxValue * value;
		checkShortOverflow(fxValue >> 8);
	}

	public void multiplyFx(int _fxValue) {
		fxValue = (fxValue * _fxValue) >> 8;
		checkShortOverflow(fxValue >> 8);
	}

	public static int multiplyFx(int _fxValueA, int _fxValueB) {
		return (_fxValueA * _fxValueB) >> 8;
	}

	public String toString() {
		int abs = Math.abs(fxValue);
		int frontInt = abs >> 8;
		// 小数部分按 0~999 显示
		return (fxValue < 0 ? "-" : "") + frontInt + "." + String.format("%03d", (abs & 0xff) * 999 / 255);
	}

	public void checkShortOverflow(int x){
		if(x<Short.MIN_VALUE || x > Short.MAX_VALUE )
			throw new RuntimeException("short value overflow:"+x);
	}

	public void negative() {
		fxValue = -fxValue;
	}

	public void divide(int value) {
		fxValue /= value;
	}

	public void divide(Fx32 value) {
		// Pre-shifting the dividend keeps the quotient at ×256 scale: (768<<8)/512 = 384, so
		// 3.0/2.0 gives 1.5.
		fxValue = ((fxValue<<8) /value.fxValue);
		checkShortOverflow(fxValue >> 8);
	}

	public void divideFx(int _fxValue) {
		fxValue <<= 8;
		fxValue /= _fxValue;
	}

	public static int divideFx(int _fxValueA, int _fxValueB) {
		return (_fxValueA<<8)/_fxValueB;
	}

	public void set(int value) {
		fxValue = value << 8;
	}

	public void set(Fx32 value) {
		fxValue = value.fxValue;
	}

	public void setFx(int _fxValue) {
		fxValue = _fxValue;
	}

	public static short sin(int deg){
		if(deg<-180 || deg > 180)throw new RuntimeException("angle is out of range:"+deg);
		// Below -90, sin(d) = -sin(d+180); from -90 to 0, sin(d) = -sin(-d); from 90 up, sin(d) =
		// sin(180-d), so sin(120) reads entry 60.
		if(deg < -90){
			return (short)-SIN_TABLE[deg+180];
		} else if(deg < 0){
			return (short)-SIN_TABLE[-deg];
		} else if(deg < 90){
			return SIN_TABLE[deg];
		} else    {
			return SIN_TABLE[180-deg];
		}
	}

	public static short cos(int deg){
		if(deg<-180 || deg > 180)throw new RuntimeException("angle is out of range:"+deg);
		// Each branch uses cos(d) = sin(90-|d|) with the sign of its quadrant: cos(-30) reads
		// entry 60, and cos(120) gives minus entry 30.
		if(deg < -90){
			return (short)-SIN_TABLE[-deg-90];
		} else if(deg < 0){
			return SIN_TABLE[deg+90];
		} else if(deg<90){
			return SIN_TABLE[90-deg];
		} else    {
			return (short)-SIN_TABLE[deg-90];
		}
	}
}
