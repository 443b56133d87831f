/*
 * Tests AdvancedString layout and drawing under GameTestRunner, so the game's lcdui classes use
 * the sandbox's Android graphics. Widths are counted in 'M' glyphs of the small font, so the
 * checks do not depend on the font's actual size. The tests cover wrapping at a width limit,
 * splitting at the NEWLINE token, markup that takes no room, and a colour token that changes the
 * colour of the text after it, checked by counting pixels in a drawn image.
 */
package com.jalrofen.sking.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalrofen.sking.util.Const;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.syvavan.aszj.GameTestRunner;

@RunWith(GameTestRunner.class)
public class AdvancedStringTest {

	@Test
	public void wrapsToTheWidthAndBreaksAtNewline() {
		// Every expected width below is a multiple of this glyph width.
		int cw = Const.fontSmall.charWidth('M');
		// With a width of 0, the four glyphs stay on one line, 4*cw wide.
		AdvancedString one = AdvancedString.createAdvancedString("MMMM", 0);
		assertEquals(one.lineHeight, one.getHeight());
		assertEquals(4 * cw, one.getWidth());
		// Six glyphs at a 3*cw limit wrap into two lines of three, so the height doubles and the
		// width is 3*cw.
		AdvancedString wrapped = AdvancedString.createAdvancedString("MMMMMM", 3 * cw);
		assertEquals(2 * wrapped.lineHeight, wrapped.getHeight());
		assertEquals(3 * cw, wrapped.getWidth());
		// The literal word NEWLINE in the text breaks it into three lines.
		AdvancedString lines = AdvancedString.createAdvancedString("MMNEWLINEMNEWLINEM", 0);
		assertEquals(3 * lines.lineHeight, lines.getHeight());
		// markup takes no room; locate moves the pen
		AdvancedString marked = AdvancedString.createAdvancedString(AdvancedString.color(0xFF0000) + "M"
				+ AdvancedString.locate(100) + "M", 0);
		// The colour token adds no width, and locate(100) puts the second M at x=100, so it ends
		// at 100+cw.
		assertEquals(100 + cw, marked.getWidth());
		assertEquals(marked.lineHeight, marked.getHeight());
	}

	@Test
	public void colourTokenColoursTheTextAfterIt() {
		AdvancedString as = AdvancedString.createAdvancedString("MMMM" + AdvancedString.locate(100)
				+ AdvancedString.color(0xFF0000) + "MMMM", 0);
		Image img = Image.createImage(200, 40, true);
		// The default colour is pure blue, so the text before the colour token can be told apart
		// from the red text after it.
		as.draw(img.getGraphics(), 0, 0, 0x0000FF, -1);
		assertTrue(count(img, 0, 100, true) == 0 && count(img, 0, 100, false) > 0);
		assertTrue(count(img, 100, 200, true) > 0 && count(img, 100, 200, false) == 0);
	}

	/** Pixels that are mostly red (or mostly blue) in columns x0..x1. */
	private static int count(Image img, int x0, int x1, boolean red) {
		int n = 0;
		for (int x = x0; x < x1; x++) {
			for (int y = 0; y < img.getHeight(); y++) {
				int p = img.mBitmap.getPixel(x, y);
				int r = (p >> 16) & 255;
				int b = p & 255;
				// A pixel counts only when its alpha is above 128 and one channel clearly
				// dominates; 0xFFFF0000 counts as red, while a blended edge pixel with r and b
				// both near 128 counts as neither.
				if ((p >>> 24) > 128 && (red ? r > 128 && b < 64 : b > 128 && r < 64)) {
					n++;
				}
			}
		}
		return n;
	}
}
