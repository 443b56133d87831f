/*
 * Checks an effect drawn by EffectsManager pixel for pixel against the same animation painted
 * directly where the camera should put it. Then time is advanced past the animation's end, and the
 * next paint is expected to be blank. Global.gGameActivity is set before any sprite is created.
 */
package ixvobex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import com.jalrofen.sking.graphics.ASpriteInstance;
import com.jalrofen.sking.util.Fx32;
import com.syvavan.aszj.GameActivity;
import com.syvavan.aszj.GameTestRunner;
import com.syvavan.aszj.Global;

@RunWith(GameTestRunner.class)
public class EffectsManagerTest {

	private static int[] pixels(Image img) {
		int[] p = new int[img.getWidth() * img.getHeight()];
		// Pixels are copied row by row with a stride equal to the width, so two images of the same
		// size compare index for index.
		img.mBitmap.getPixels(p, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
		return p;
	}

	/** effect/effect_0 animation 2: three frames of 80 ms. */
	@Test
	public void anAnimationIsDrawnRelativeToTheCameraPlaysOnceAndIsDropped() {
		Global.gGameActivity = Robolectric.buildActivity(GameActivity.class).get();
		EffectsManager effects = new EffectsManager(0, 0);
		ASpriteInstance anim = ASpriteInstance.createMapASpriteInstance("effect/effect_0", -1, -1);
		anim.SetAnim(2);
		effects.addEffects(anim, 100, 120);
		// The effect is at (100, 120) and the scroll is (50, 60), so it should land at (50, 60),
		// where the reference sprite is built.
		effects.updateScroll(50, 60);

		Image expected = Image.createImage(100, 100, true);
		ASpriteInstance same = ASpriteInstance.createMapASpriteInstance("effect/effect_0", 50, 60);
		same.SetAnim(2);
		same.paint(expected.getGraphics());
		Image drawn = Image.createImage(100, 100, true);
		effects.paint(drawn.getGraphics());
		assertArrayEquals(pixels(expected), pixels(drawn));

		// 300 ms is more than the 3 × 80 = 240 ms the animation lasts, so it has played once and
		// is expected to be gone.
		effects.update(Fx32.fxThousandValueOf(300));
		Image after = Image.createImage(100, 100, true);
		effects.paint(after.getGraphics());
		assertArrayEquals(pixels(Image.createImage(100, 100, true)), pixels(after));
		// This makes sure the first frame was not blank, since otherwise the blank check above
		// would prove nothing.
		assertFalse(java.util.Arrays.equals(pixels(expected), pixels(after)));
	}
}
