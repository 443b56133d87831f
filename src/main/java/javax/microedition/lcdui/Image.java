package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.syvavan.aszj.Global;

import java.io.IOException;
import java.io.InputStream;

/**
 * A picture held in an ARGB android.graphics.Bitmap (mBitmap). Images decoded from assets are
 * immutable; images made by size or from pixels can be drawn into through getGraphics().
 */
public class Image {
	public Bitmap mBitmap;

	protected Image(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	/**
	 * Decodes an image file from the assets, path as "uires/name.png" (a leading '/' is ignored).
	 */
	public static Image createImage(String path) throws IOException {
		if (path.startsWith("/")) {
			path = path.substring(1);
		}
		InputStream in = Global.gGameActivity.getAssets().open(path);
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
			Bitmap b = BitmapFactory.decodeStream(in, null, opts);
			if (b == null) {
				throw new IOException("cannot decode image: " + path);
			}
			return new Image(b);
		} finally {
			in.close();
		}
	}

	/**
	 * A mutable image, transparent when alpha is true, otherwise opaque white as in MIDP.
	 */
	public static Image createImage(int w, int h, boolean alpha) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(alpha ? 0 : 0xFFFFFFFF);
		return new Image(b);
	}

	/**
	 * An image from 0xAARRGGBB pixels, row by row; without processAlpha every pixel is opaque.
	 */
	public static Image createRGBImage(int[] rgb, int w, int h, boolean processAlpha) {
		int[] pixels = rgb;
		if (!processAlpha) {
			pixels = new int[w * h];
			for (int i = 0; i < pixels.length; i++) {
				pixels[i] = rgb[i] | 0xFF000000;
			}
		}
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.setPixels(pixels, 0, w, 0, 0, w, h);
		return new Image(b);
	}

	/**
	 * A new Graphics drawing into this image (throws IllegalStateException for decoded images).
	 */
	public Graphics getGraphics() {
		return new Graphics(new Canvas(mBitmap));
	}

	public int getWidth() {
		return mBitmap.getWidth();
	}

	public int getHeight() {
		return mBitmap.getHeight();
	}
}
