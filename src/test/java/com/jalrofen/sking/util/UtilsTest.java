/*
 * Tests static Utils helpers: range clamping, clamping that wraps around, string splitting, zero
 * padding, reading pointer flags, finding the insert position in ascending ids, and letter and
 * digit checks.
 */
package com.jalrofen.sking.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilsTest {

	@Test
	public void clampLimitsToTheRange() {
		// The arguments are low, value, high: -5 becomes 0, 11 becomes 10, and 7 is kept.
		assertEquals(0, Utils.sClampInt(0, -5, 10));
		assertEquals(10, Utils.sClampInt(0, 11, 10));
		assertEquals(7, Utils.sClampInt(0, 7, 10));
	}

	@Test
	public void loopClampWrapsToTheOtherEnd() {
		// A value past the top wraps to the bottom (3 gives 0), and one below the bottom wraps to
		// the top (-1 gives 2).
		assertEquals(0, Utils.sClampIntLoop(0, 3, 2));
		assertEquals(2, Utils.sClampIntLoop(0, -1, 2));
		assertEquals(1, Utils.sClampIntLoop(0, 1, 2));
	}

	@Test
	public void splitKeepsEmptyPieces() {
		assertArrayEquals(new String[] { "1", "2", "3" }, Utils.splitString("1.2.3", '.'));
		// Empty pieces between separators and after a trailing separator are kept, giving four
		// pieces.
		assertArrayEquals(new String[] { "a", "", "b", "" }, Utils.splitString("a,,b,", ','));
		assertArrayEquals(new String[] { "abc" }, Utils.splitString("abc", ','));
	}

	@Test
	public void fillZeroPadsOnTheLeft() {
		assertEquals("007", Utils.fillZero("7", 3));
		// A string longer than the width is returned unchanged.
		assertEquals("1234", Utils.fillZero("1234", 2));
		// Even with 0 as the width, the number is padded to two digits.
		assertEquals("05", Utils.fillZero2(5, 0));
		assertEquals("0012", Utils.fillZero2(12, 4));
	}

	@Test
	public void pointerFlagsAreReadAndStripped() {
		// The pointer flags are ORed onto the coordinate; getPointerX and getPointerY strip them
		// again.
		int x = Const.FLAG_POINTER_DRAGGED | Const.FLAG_POINTER_PRESSED_RELEASED | 300;
		int y = Const.FLAG_POINTER_DRAGGED | Const.FLAG_POINTER_PRESSED_RELEASED | 200;
		assertEquals(300, Utils.getPointerX(x));
		assertEquals(200, Utils.getPointerY(y));
		// -1, meaning no pointer, is returned unchanged and reports neither pressed-released nor
		// dragged.
		assertEquals(-1, Utils.getPointerX(-1));
		assertTrue(Utils.isPointerDragged(x, y));
		assertTrue(Utils.isPointerPressedReleased(x, y));
		assertFalse(Utils.isPointerPressedReleased(Const.FLAG_POINTER_PRESSED | 3, Const.FLAG_POINTER_PRESSED | 4));
		assertFalse(Utils.isPointerPressedReleased(-1, -1));
		assertTrue(Utils.isPointerInArea(x, y, 300, 200, 10, 10));
		// The area is 300..309 wide, so x=310 is outside.
		assertFalse(Utils.isPointerInArea(310, 200, 300, 200, 10, 10));
	}

	@Test
	public void insertPositionKeepsIdsAscending() {
		int[] ids = { 3, 5, 9, 0 };
		// Against 3, 5 and 9, id 2 goes at index 0 and 6 at index 2, before the first larger id;
		// 10, larger than all three, gives -1.
		assertEquals(0, Utils.checkInsertPosition(3, 2, ids));
		assertEquals(2, Utils.checkInsertPosition(3, 6, ids));
		assertEquals(-1, Utils.checkInsertPosition(3, 10, ids));
	}

	@Test
	public void characterClassChecks() {
		assertTrue(Utils.isNumOrLetter("ab12CD"));
		assertFalse(Utils.isNumOrLetter("ab-12"));
		// An empty string does not count as letters or digits.
		assertFalse(Utils.isNumOrLetter(""));
		assertTrue(Utils.isNum("0123"));
		assertFalse(Utils.isNum("12a"));
	}
}
