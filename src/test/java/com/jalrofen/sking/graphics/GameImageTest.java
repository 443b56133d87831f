/*
 * Tests GameImage loading and the AbstractImage cache. It checks that a trailing two-digit name
 * suffix sets the frame width, that screen images are shared and reference-counted by name, and
 * that map images and overall images have their own lifetimes. setUp clears the cache so that each
 * test starts with no entries.
 */
package com.jalrofen.sking.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import com.syvavan.aszj.GameActivity;
import com.syvavan.aszj.GameTestRunner;
import com.syvavan.aszj.Global;

/** Uses hud/bufficon16 (8 frames of 16 px, 128 wide) and uires/clogo00 (one frame). */
@RunWith(GameTestRunner.class)
public class GameImageTest {

	@Before
	public void setUp() {
		Global.gGameActivity = Robolectric.buildActivity(GameActivity.class).get();
		AbstractImage.cleanAllObject();
	}

	@Test
	public void theLastTwoDigitsOfTheNameAreTheFrameWidth() {
		// "bufficon16" ends in 16, so its frames are 16 px wide in a 128 px strip; "clogo00" ends
		// in 00 and keeps the whole width.
		GameImage strip = GameImage.createScreenGameImageFalse("hud/bufficon16");
		assertEquals(16, strip.imgWidth);
		assertEquals(128, strip.image.getWidth());
		GameImage whole = GameImage.createScreenGameImageFalse("uires/clogo00");
		assertEquals(whole.image.getWidth(), whole.imgWidth);
		AbstractImage.cleanAllObject();
		// The True loader is used after clearing the cache, so a new object is loaded, and it
		// keeps the full 128 px width despite the suffix.
		assertEquals(128, GameImage.createScreenGameImageTrue("hud/bufficon16").imgWidth);
	}

	@Test
	public void screenImagesAreCachedByNameAndCounted() {
		GameImage first = GameImage.createScreenGameImageFalse("hud/bufficon16");
		assertSame(first, GameImage.createScreenGameImageFalse("hud/bufficon16"));
		// Two screen requests give a count of 2. The first remove only lowers the count and keeps
		// the entry; the second remove evicts it, so the next request loads a new object.
		assertEquals(2, first.resourceCount);
		GameImage.removeScreenGameImage("hud/bufficon16");
		assertSame(first, AbstractImage.getResources("hud/bufficon16"));
		GameImage.removeScreenGameImage("hud/bufficon16");
		assertNull(AbstractImage.getResources("hud/bufficon16"));
		assertNotSame(first, GameImage.createScreenGameImageFalse("hud/bufficon16"));
		// a failed load is not cached, so the next call tries again
		assertNull(GameImage.createScreenGameImageFalse("uires/missing").image);
		assertNull(AbstractImage.getResources("uires/missing"));
	}

	@Test
	public void mapAndWholeGameImagesAreNotCountedAndGoByType() {
		GameImage map = GameImage.createMapGameImageFalse("hud/bufficon16");
		GameImage kept = GameImage.createOverAllGameImageFalse("uires/clogo00");
		GameImage.createScreenGameImageFalse("hud/bufficon16");
		// A screen request for a name already held as a map image leaves its count at 0, and
		// removeScreenGameImage leaves it cached. Only cleanMapResources evicts it, while the
		// overall image survives.
		assertEquals(0, map.resourceCount);
		GameImage.removeScreenGameImage("hud/bufficon16");
		assertSame(map, AbstractImage.getResources("hud/bufficon16"));
		AbstractImage.cleanMapResources();
		assertNull(AbstractImage.getResources("hud/bufficon16"));
		assertSame(kept, AbstractImage.getResources("uires/clogo00"));
	}
}
