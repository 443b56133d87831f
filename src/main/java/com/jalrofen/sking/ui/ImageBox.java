package com.jalrofen.sking.ui;

import android.graphics.Paint;
import android.graphics.Rect;

import com.jalrofen.sking.graphics.GameImage;
import com.jalrofen.sking.util.OFileReader;

import javax.microedition.lcdui.Graphics;

/**
 * Picture control; also draws images stretched as 9-patches. Layout fields: image (asset path,
 * "-" none) and ninePatch (1: the image is stretched over the whole rectangle, its corners kept).
 */
public class ImageBox extends ItemBase {
	public GameImage image;
	private boolean ninePatch;

	public ImageBox() {
	}

	public static ImageBox newCtrl(int id, byte classflag, OFileReader fread) {
		ImageBox b = new ImageBox();
		readRect(b, id, fread);
		String name = readText(fread);
		if (name.length() > 0 && !name.equals("-")) {
			b.image = GameImage.createScreenGameImageFalse(name);
		}
		b.ninePatch = readNumber(fread, 0) == 1;
		return b;
	}

	public void paint(Graphics g) {
		if (!visible) {
			return;
		}
		if (image != null && image.image != null) {
			if (ninePatch) {
				FillRectWith9PitchImage(g, image, px, py, width, height, image.imgWidth / 3, image.imgHeight / 3);
			} else {
				image.paintImage(g, 0, px, py, 0);
			}
		}
		paintFocus(g);
	}

	/**
	 * Fills x, y, w, h with img: corners of size cornerW x cornerH are kept, the rest stretched.
	 */
	public static void FillRectWith9PitchImage(Graphics g, GameImage img, int x, int y, int w, int h, int cornerW, int cornerH) {
		if (img == null || img.image == null || w <= 0 || h <= 0) {
			return;
		}
		int iw = img.imgWidth;
		int ih = img.imgHeight;
		int cw = Math.min(cornerW, Math.min(iw, w) / 2);
		int ch = Math.min(cornerH, Math.min(ih, h) / 2);
		int[] sx = { 0, cw, iw - cw, iw };
		int[] sy = { 0, ch, ih - ch, ih };
		int[] dx = { x, x + cw, x + w - cw, x + w };
		int[] dy = { y, y + ch, y + h - ch, y + h };
		Paint paint = new Paint();
		paint.setFilterBitmap(true);
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				if (sx[c + 1] > sx[c] && sy[r + 1] > sy[r] && dx[c + 1] > dx[c] && dy[r + 1] > dy[r]) {
					g.getCanvas().drawBitmap(img.image.mBitmap, new Rect(sx[c], sy[r], sx[c + 1], sy[r + 1]),
							new Rect(dx[c], dy[r], dx[c + 1], dy[r + 1]), paint);
				}
			}
		}
	}
}
