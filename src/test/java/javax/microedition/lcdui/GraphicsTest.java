/*
 * Each test draws through the Graphics of a fresh 20x20 image with alpha, then reads ARGB pixels
 * straight from its bitmap. A pixel nothing touched reads 0. The tests cover fill colour and
 * alpha, outlines, anchors, clipping, region transforms and replay of a recorded Graphics.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.syvavan.aszj.GameTestRunner;

@RunWith(GameTestRunner.class)
public class GraphicsTest {
	private static final int RED = 0xFFFF0000;
	private static final int GREEN = 0xFF00FF00;
	private static final int BLUE = 0xFF0000FF;

	private Image target;
	private Graphics g;

	@Before
	public void setUp() {
		// A new target is made per test, so every test starts from all-zero pixels.
		target = Image.createImage(20, 20, true);
		g = target.getGraphics();
	}

	private int pixel(int x, int y) {
		return target.mBitmap.getPixel(x, y);
	}

	private static Image solid(int w, int h, int argb) {
		int[] px = new int[w * h];
		java.util.Arrays.fill(px, argb);
		return Image.createRGBImage(px, w, h, true);
	}

	@Test
	public void fillRectUsesTheColourOpaqueAndTheAlpha() {
		// A 24-bit colour is stored opaque, so 0xFF0000 reads back as 0xFFFF0000.
		g.setColor(0xFF0000);
		// A 3x3 fill from (2,2) covers 2..4, which is why (5,5) stays 0.
		g.fillRect(2, 2, 3, 3);
		assertEquals(RED, pixel(2, 2));
		assertEquals(RED, pixel(4, 4));
		assertEquals(0, pixel(5, 5));
		g.setColor(0x0000FF, 0.5f);
		g.fillRect(10, 10, 2, 2);
		// An alpha of 0.5 gives a top byte of 128.
		assertEquals(128, pixel(10, 10) >>> 24);
		// The alpha persists until it is reset. Setting it back to 1 makes a second fill opaque
		// BLUE.
		g.setAlpha(1f);
		g.fillRect(10, 10, 2, 2);
		assertEquals(BLUE, pixel(10, 10));
	}

	@Test
	public void drawRectOutlinesWPlusOnePixels() {
		g.setColor(0x00FF00);
		// Width 4 from x=2 draws edges at 2 and 6, so the outline spans w+1 = 5 pixels.
		g.drawRect(2, 2, 4, 4);
		assertEquals(GREEN, pixel(2, 2));
		assertEquals(GREEN, pixel(6, 6));
		assertEquals(GREEN, pixel(6, 2));
		assertEquals(0, pixel(4, 4));
		assertEquals(0, pixel(7, 7));
	}

	@Test
	public void anchorsPlaceTheImage() {
		Image img = solid(4, 4, GREEN);
		// A BOTTOM|RIGHT anchor at (10,10) puts the 4x4 image at 6..9.
		g.drawImage(img, 10, 10, Graphics.BOTTOM | Graphics.RIGHT);
		assertEquals(GREEN, pixel(6, 6));
		assertEquals(GREEN, pixel(9, 9));
		assertEquals(0, pixel(10, 10));
		assertEquals(0, pixel(5, 5));
		// The target is cleared between cases so earlier pixels cannot pass later checks.
		target.mBitmap.eraseColor(0);
		// Centred at (10,10), the image starts at 10-2 = 8 and ends at 11.
		g.drawImage(img, 10, 10, Graphics.HCENTER | Graphics.VCENTER);
		assertEquals(GREEN, pixel(8, 8));
		assertEquals(GREEN, pixel(11, 11));
		assertEquals(0, pixel(12, 12));
		assertEquals(0, pixel(7, 7));
		target.mBitmap.eraseColor(0);
		g.drawImage(img, 3, 4);
		assertEquals(GREEN, pixel(3, 4));
		assertEquals(0, pixel(2, 4));
	}

	@Test
	public void clipLimitsDrawingUntilReset() {
		g.setColor(0xFF0000);
		g.setClip(0, 0, 5, 5);
		// clipRect intersects 0..4 with 2..11, giving x 2 and width 3.
		g.clipRect(2, 2, 10, 10);
		assertEquals(2, g.getClipX());
		assertEquals(3, g.getClipWidth());
		g.fillRect(0, 0, 10, 10);
		assertEquals(RED, pixel(4, 4));
		assertEquals(0, pixel(1, 1));
		assertEquals(0, pixel(5, 5));
		// After the reset, the clip is the whole 20-pixel target again.
		g.resetClip();
		g.fillRect(0, 0, 10, 10);
		assertEquals(RED, pixel(5, 5));
		assertEquals(20, g.getClipWidth());
	}

	@Test
	public void drawRegionAppliesTheTransform() {
		Image strip = Image.createRGBImage(new int[] { RED, BLUE }, 2, 1, true);
		// TRANS_MIRROR swaps the ends, so BLUE lands at x=0.
		g.drawRegion(strip, 0, 0, 2, 1, Graphics.TRANS_MIRROR, 0, 0, Graphics.TOP | Graphics.LEFT);
		assertEquals(BLUE, pixel(0, 0));
		assertEquals(RED, pixel(1, 0));
		// a quarter turn clockwise stands the strip up: its left end on top
		g.drawRegion(strip, 0, 0, 2, 1, Graphics.TRANS_ROT90, 5, 5, Graphics.TOP | Graphics.LEFT);
		assertEquals(RED, pixel(5, 5));
		assertEquals(BLUE, pixel(5, 6));
		assertEquals(0, pixel(6, 5));
		// region of one pixel, anchored at its bottom right
		g.drawRegion(strip, 1, 0, 1, 1, Graphics.TRANS_NONE, 15, 15, Graphics.BOTTOM | Graphics.RIGHT);
		// The source pixel at x=1 is BLUE. Its bottom-right anchor at (15,15) puts it on (14,14).
		assertEquals(BLUE, pixel(14, 14));
	}

	@Test
	public void recordingIsReplayedOntoTheTarget() {
		// Drawing goes into a 20x20 recording. The target stays empty until serviceRepaints
		// replays it onto g's canvas.
		Graphics pg = new Graphics();
		pg.beginRecording(20, 20);
		pg.setColor(0x00FF00);
		pg.fillRect(1, 1, 2, 2);
		assertEquals(0, pixel(1, 1));
		pg.serviceRepaints(g.getCanvas());
		assertEquals(GREEN, pixel(1, 1));
		assertEquals(0, pixel(3, 3));
	}
}
