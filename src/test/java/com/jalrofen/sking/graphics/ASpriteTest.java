/*
 * Tests sprite drawing by painting into transparent Images and comparing pixels with the sprite's
 * source bitmap. Frames, single modules, flipped instances, animation bounds and timing, and
 * DigitFont glyph layout are each checked against numbers from the sprite files. setUp gives each
 * test an activity for asset loading and an empty image cache.
 */
package com.jalrofen.sking.graphics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import com.jalrofen.sking.util.Fx32;
import com.syvavan.aszj.GameActivity;
import com.syvavan.aszj.GameTestRunner;
import com.syvavan.aszj.Global;

@RunWith(GameTestRunner.class)
public class ASpriteTest {

	@Before
	public void setUp() {
		// Image.createImage reads assets through Global.gGameActivity, so this must be set before
		// any sprite is loaded.
		Global.gGameActivity = Robolectric.buildActivity(GameActivity.class).get();
		// Empties the shared resource cache so that no sprite loaded by an earlier test is reused.
		AbstractImage.cleanAllObject();
	}

	/**
	 * Returns the whole bitmap row by row, so two images can be compared with one array assertion.
	 */
	private static int[] pixels(Image img) {
		int w = img.getWidth();
		int h = img.getHeight();
		int[] p = new int[w * h];
		img.mBitmap.getPixels(p, 0, w, 0, 0, w, h);
		return p;
	}

	/** effect/box.sprite: module 0 0 24 20, frame 0 -12 -20 (anchored at its bottom centre). */
	@Test
	public void paintFrameDrawsTheModuleOffsetFromTheOrigin() {
		ASprite box = ASprite.createOverAllSprite("effect/box", 1);
		Image src = box.image;
		Image target = Image.createImage(60, 60, true);
		// The frame offset (-12, -20) placed at (30, 40) puts the module's top-left at (18, 20),
		// so it covers x 18 to 41 and y 20 to 39.
		box.PaintFrame(target.getGraphics(), 0, 30, 40, 0, 0, 0);
		for (int y = 0; y < 20; y++) {
			for (int x = 0; x < 24; x++) {
				assertEquals(src.mBitmap.getPixel(x, y), target.mBitmap.getPixel(18 + x, 20 + y));
			}
		}
		// (17, 30) is just left of the box and (30, 40) just below it, so both must keep the 0 of
		// the transparent target.
		assertEquals(0, target.mBitmap.getPixel(17, 30));
		assertEquals(0, target.mBitmap.getPixel(30, 40));
		assertEquals(24, box.GetModuleWidth(0));
		// A second request for the same name must return the cached object.
		assertTrue(box == ASprite.createOverAllSprite("effect/box", 1));
	}

	/** hud/hud.sprite lists module 15 as the 6x6 cell at (240, 0). */
	@Test
	public void paintModuleDrawsThatRectangleTopLeftAtThePoint() {
		ASprite hud = ASprite.createOverAllSprite("hud/hud", 1);
		Image target = Image.createImage(20, 20, true);
		hud.PaintModule(target.getGraphics(), 15, 5, 7, 0);
		for (int y = 0; y < 6; y++) {
			for (int x = 0; x < 6; x++) {
				assertEquals(hud.image.mBitmap.getPixel(240 + x, y), target.mBitmap.getPixel(5 + x, 7 + y));
			}
		}
		// Module 15 drawn at (5, 7) covers x 5 to 10 and y 7 to 12, so (11, 10) is the first
		// column past it.
		assertEquals(0, target.mBitmap.getPixel(11, 10));
		assertEquals(6, hud.GetModuleWidth(15));
	}

	@Test
	public void aFlippedInstanceIsMirroredAroundItsPosition() {
		ASpriteInstance a = ASpriteInstance.createMapASpriteInstance("role/role0", 0, 0);
		a.SetAnim(2);
		Image plain = Image.createImage(64, 50, true);
		Image flipped = Image.createImage(64, 50, true);
		a.setPosition(32, 46);
		a.paint(plain.getGraphics());
		a.setFlags((byte) ASprite.FLAG_FLIP_X, true);
		a.paint(flipped.getGraphics());
		boolean differs = false;
		for (int y = 0; y < 50; y++) {
			for (int x = 0; x < 64; x++) {
				// Column x of the plain paint must equal column 63 - x of the flipped paint. The
				// differs flag makes sure the pose is not symmetric, so that the check cannot pass
				// trivially.
				assertEquals(plain.mBitmap.getPixel(x, y), flipped.mBitmap.getPixel(63 - x, y));
				differs |= plain.mBitmap.getPixel(x, y) != flipped.mBitmap.getPixel(x, y);
			}
		}
		assertTrue(differs);
	}

	@Test
	public void getRectIsTheAnimationsBoundsFromTheFeet() {
		ASpriteInstance npc = ASpriteInstance.createMapASpriteInstance("npc/npc01", -1, -1);
		npc.SetAnim(0);
		// The bounds are {left, top, right, bottom}: 24 px wide centred on x and 40 px tall,
		// ending at y 0.
		assertArrayEquals(new int[] { -12, -40, 12, 0 }, npc.GetRect());
	}

	/** effect/effect_0 animation 1: three frames of 80 ms. */
	@Test
	public void playCountAndDelayDecideTheEnd() {
		ASpriteInstance a = ASpriteInstance.createMapASpriteInstance("effect/effect_0", 0, 0);
		a.SetAnim(1);
		a.setMaxPlayTime(1);
		// Three frames of 80 ms last 240 ms in all, so one play has not ended at 200 ms but has
		// ended at 260 ms.
		a.update(Fx32.fxThousandValueOf(200));
		assertFalse(a.isEnd());
		a.update(Fx32.fxThousandValueOf(60));
		assertTrue(a.isEnd());

		a.SetAnim(1);
		a.setDelayTime(500);
		// With a 500 ms delay the test needs 740 ms in all: 600 ms is not enough and 800 ms is.
		a.update(Fx32.fxThousandValueOf(600));
		assertFalse(a.isEnd());
		a.update(Fx32.fxThousandValueOf(200));
		assertTrue(a.isEnd());

		a.SetAnim(1);
		// A play count of -1 never ends, even after 5000 ms; setting it to 0 ends the animation at
		// once, without an update.
		a.setMaxPlayTime(-1);
		a.update(Fx32.fxThousandValueOf(5000));
		assertFalse(a.isEnd());
		a.setMaxPlayTime(0);
		assertTrue(a.isEnd());
	}

	/** Glyph modules of uires/ashuzixiao: "0123456789A+-/". */
	@Test
	public void digitFontDrawsTheGlyphModulesSideBySide() {
		DigitFont font = new DigitFont("uires/ashuzixiao");
		font.NUMBER_SPACE = -2;
		ASprite s = font.getSprite();
		int w = s.GetModuleWidth(1);
		Image byFont = Image.createImage(60, 30, true);
		font.drawString(byFont.getGraphics(), "1A", 30, 20, Graphics.HCENTER | Graphics.BOTTOM);
		Image byHand = Image.createImage(60, 30, true);
		// 'A' is glyph 10 in the list. With NUMBER_SPACE -2 the two glyphs overlap by 2 px. The
		// HCENTER anchor subtracts half the combined width from 30, and BOTTOM puts the top one
		// glyph height above 20.
		int left = 30 - (w + s.GetModuleWidth(10) - 2) / 2;
		int top = 20 - s.GetModuleHeight(1);
		s.PaintModule(byHand.getGraphics(), 1, left, top, 0);
		s.PaintModule(byHand.getGraphics(), 10, left + w - 2, top, 0);
		assertArrayEquals(pixels(byHand), pixels(byFont));
	}
}
