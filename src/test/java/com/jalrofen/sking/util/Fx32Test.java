/*
 * Checks Fx32 fixed-point numbers with eight fraction bits, so 1.0 is 256. The tests cover
 * conversion, printing, arithmetic that keeps the scale, the sine/cosine table, range checks that
 * throw, and the distance approximation.
 */
package com.jalrofen.sking.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class Fx32Test {

	@Test
	public void holdsEightFractionBits() {
		assertEquals(768, new Fx32(3).fxValue);
		// The argument is in thousandths: 1500 is 1.5, which is 1.5*256 = 384.
		assertEquals(384, Fx32.fxThousandValueOf(1500));
		// intValue floors: -1.5 gives -2
		assertEquals(-2, Fx32.valueOfFx(-384).intValue());
		assertEquals("1.501", Fx32.valueOfFx(384).toString());
		assertEquals("-1.501", Fx32.valueOfFx(-384).toString());
		assertEquals("0.047", Fx32.valueOfFx(12).toString());
	}

	@Test
	public void arithmeticKeepsTheScale() {
		Fx32 a = Fx32.valueOfFx(384);
		a.multiply(new Fx32(2));
		assertEquals(768, a.fxValue);
		a.divide(new Fx32(2));
		assertEquals(384, a.fxValue);
		a.add(1);
		// add(1) adds a whole 1 (256), so 384 + 256 = 640.
		assertEquals(640, a.fxValue);
		a.subtract(Fx32.valueOfFx(128));
		assertEquals(512, a.fxValue);
		// 2.0*2.0 = 4.0 gives 1024, and 3.0/2.0 = 1.5 gives 384; both results stay in the 256
		// scale.
		assertEquals(1024, Fx32.multiplyFx(512, 512));
		assertEquals(384, Fx32.divideFx(768, 512));
	}

	@Test
	public void sinAndCosMirrorTheQuarterTable() {
		assertEquals(0, Fx32.sin(0));
		assertEquals(256, Fx32.sin(90));
		assertEquals(127, Fx32.sin(150));
		// sin(-120) is about -0.866*256 = -221.7, and the table holds -221.
		assertEquals(-221, Fx32.sin(-120));
		assertEquals(256, Fx32.cos(0));
		assertEquals(-127, Fx32.cos(120));
		assertEquals(-127, Fx32.cos(-120));
		assertEquals(-256, Fx32.cos(180));
	}

	@Test
	public void anglesOutsideHalfTurnThrow() {
		// Only angles from -180 to 180 are accepted.
		assertThrows(RuntimeException.class, () -> Fx32.sin(181));
		assertThrows(RuntimeException.class, () -> Fx32.cos(-181));
	}

	@Test
	public void leavingTheShortRangeThrows() {
		assertThrows(RuntimeException.class, () -> new Fx32(32767).add(1));
		assertThrows(RuntimeException.class, () -> new Fx32(-32768).subtract(1));
		// 200*200 = 40000 is above 32767, so the product throws.
		assertThrows(RuntimeException.class, () -> new Fx32(200).multiply(200));
	}

	@Test
	public void trueDistanceApproximatesMaxPlusFiveSixteenthsMin() {
		// max(768, 1024) + 5/16 of 768 = 1024 + 240 = 1264; the sign of -1024 does not matter.
		assertEquals(1264, Fx32.trueDistanceFx(768, -1024));
		assertEquals(1264, Fx32.trueDistance(768, 1024));
	}
}
