package javax.microedition.lcdui;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * MIDP-style drawing state (colour, alpha, font, clip) over an android.graphics.Canvas.
 * Colours are 0xRRGGBB; the alpha set with setAlpha or setColor(int,float) applies to every
 * fill, text and image drawn afterwards. A Graphics made with new Graphics() draws nothing
 * until beginRecording gives it a Picture canvas; serviceRepaints replays that Picture.
 */
public class Graphics {
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	// transforms for drawRegion, as in MIDP
	public static final int TRANS_NONE = 0;
	public static final int TRANS_MIRROR_ROT180 = 1;
	public static final int TRANS_MIRROR = 2;
	public static final int TRANS_ROT180 = 3;
	public static final int TRANS_MIRROR_ROT270 = 4;
	public static final int TRANS_ROT90 = 5;
	public static final int TRANS_ROT270 = 6;
	public static final int TRANS_MIRROR_ROT90 = 7;

	public Canvas mCanvas;

	private Picture picture;
	private int width;
	private int height;

	private int rgb = 0;
	private float alpha = 1f;
	private Font font = Font.getDefaultFont();

	private final Paint fillPaint = new Paint();
	private final Paint imagePaint = new Paint();

	// clip rectangle and the canvas save count taken before it was applied (-1: no clip)
	private int clipX;
	private int clipY;
	private int clipW;
	private int clipH;
	private int clipSave = -1;

	public Graphics() {
		fillPaint.setStyle(Paint.Style.FILL);
		imagePaint.setFilterBitmap(true);
	}

	public Graphics(Canvas canvas) {
		this();
		setCanvas(canvas, canvas.getWidth(), canvas.getHeight());
	}

	private void setCanvas(Canvas canvas, int w, int h) {
		mCanvas = canvas;
		width = w;
		height = h;
		clipSave = -1;
		clipX = 0;
		clipY = 0;
		clipW = w;
		clipH = h;
	}

	public Canvas getCanvas() {
		return mCanvas;
	}

	/**
	 * Starts a new Picture of w x h; drawing goes into it until serviceRepaints.
	 */
	public void beginRecording(int w, int h) {
		picture = new Picture();
		setCanvas(picture.beginRecording(w, h), w, h);
	}

	/**
	 * Ends the recording started by beginRecording and draws the Picture onto target.
	 */
	public void serviceRepaints(Canvas target) {
		if (picture == null) {
			return;
		}
		picture.endRecording();
		target.drawPicture(picture);
		picture = null;
		mCanvas = null;
	}

	public void setColor(int rgb) {
		this.rgb = rgb & 0xFFFFFF;
	}

	public void setColor(int rgb, float alpha) {
		setColor(rgb);
		setAlpha(alpha);
	}

	public void setAlpha(float alpha) {
		if (alpha < 0f) {
			alpha = 0f;
		} else if (alpha > 1f) {
			alpha = 1f;
		}
		this.alpha = alpha;
	}

	public void setFont(Font font) {
		this.font = font == null ? Font.getDefaultFont() : font;
	}

	public Font getFont() {
		return font;
	}

	private int argb() {
		return (Math.round(alpha * 255) << 24) | rgb;
	}

	public void fillRect(int x, int y, int w, int h) {
		if (w <= 0 || h <= 0) {
			return;
		}
		fillPaint.setColor(argb());
		mCanvas.drawRect(x, y, x + w, y + h, fillPaint);
	}

	/**
	 * Outline covering w + 1 by h + 1 pixels, as in MIDP.
	 */
	public void drawRect(int x, int y, int w, int h) {
		if (w < 0 || h < 0) {
			return;
		}
		fillRect(x, y, w + 1, 1);
		if (h > 0) {
			fillRect(x, y + h, w + 1, 1);
		}
		if (h > 1) {
			fillRect(x, y + 1, 1, h - 1);
			if (w > 0) {
				fillRect(x + w, y + 1, 1, h - 1);
			}
		}
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		Paint p = new Paint();
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(1f);
		p.setStrokeCap(Paint.Cap.SQUARE);
		p.setColor(argb());
		mCanvas.drawLine(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f, p);
	}

	public void drawString(String str, int x, int y, int anchor) {
		if (str == null || str.length() == 0) {
			return;
		}
		if (anchor == 0) {
			anchor = TOP | LEFT;
		}
		Paint p = font.newPaint();
		p.setColor(argb());
		float w = p.measureText(str);
		float left = x;
		if ((anchor & HCENTER) != 0) {
			left = x - w / 2;
		} else if ((anchor & RIGHT) != 0) {
			left = x - w;
		}
		int baseline = y;
		if ((anchor & TOP) != 0) {
			baseline = y + font.getAscent();
		} else if ((anchor & BOTTOM) != 0) {
			baseline = y - font.getDescent();
		} else if ((anchor & VCENTER) != 0) {
			baseline = y - font.getHeight() / 2 + font.getAscent();
		}
		mCanvas.drawText(str, left, baseline, p);
	}

	public void drawImage(Image img, int x, int y) {
		drawImage(img, x, y, TOP | LEFT);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		if (img == null) {
			return;
		}
		int w = img.getWidth();
		int h = img.getHeight();
		imagePaint.setAlpha(Math.round(alpha * 255));
		mCanvas.drawBitmap(img.mBitmap, anchorX(x, w, anchor), anchorY(y, h, anchor), imagePaint);
	}

	/**
	 * Draws the w x h region at (xSrc, ySrc) of src turned by transform (TRANS_*), placed by
	 * anchor at (xDest, yDest).
	 */
	public void drawRegion(Image src, int xSrc, int ySrc, int w, int h, int transform,
			int xDest, int yDest, int anchor) {
		if (src == null || w <= 0 || h <= 0) {
			return;
		}
		boolean swap = transform >= TRANS_MIRROR_ROT270;
		int dw = swap ? h : w;
		int dh = swap ? w : h;
		float[] m;
		switch (transform) {
		case TRANS_ROT90:
			m = new float[] { 0, -1, h, 1, 0, 0 };
			break;
		case TRANS_ROT180:
			m = new float[] { -1, 0, w, 0, -1, h };
			break;
		case TRANS_ROT270:
			m = new float[] { 0, 1, 0, -1, 0, w };
			break;
		case TRANS_MIRROR:
			m = new float[] { -1, 0, w, 0, 1, 0 };
			break;
		case TRANS_MIRROR_ROT90:
			m = new float[] { 0, -1, h, -1, 0, w };
			break;
		case TRANS_MIRROR_ROT180:
			m = new float[] { 1, 0, 0, 0, -1, h };
			break;
		case TRANS_MIRROR_ROT270:
			m = new float[] { 0, 1, 0, 1, 0, 0 };
			break;
		default:
			m = new float[] { 1, 0, 0, 0, 1, 0 };
		}
		Matrix matrix = new Matrix();
		matrix.setValues(new float[] { m[0], m[1], m[2], m[3], m[4], m[5], 0, 0, 1 });
		imagePaint.setAlpha(Math.round(alpha * 255));
		int sc = mCanvas.save();
		mCanvas.translate(anchorX(xDest, dw, anchor), anchorY(yDest, dh, anchor));
		mCanvas.concat(matrix);
		mCanvas.drawBitmap(src.mBitmap, new Rect(xSrc, ySrc, xSrc + w, ySrc + h), new RectF(0, 0, w, h), imagePaint);
		mCanvas.restoreToCount(sc);
	}

	private static int anchorX(int x, int w, int anchor) {
		if ((anchor & HCENTER) != 0) {
			return x - w / 2;
		}
		if ((anchor & RIGHT) != 0) {
			return x - w;
		}
		return x;
	}

	private static int anchorY(int y, int h, int anchor) {
		if ((anchor & VCENTER) != 0) {
			return y - h / 2;
		}
		if ((anchor & (BOTTOM | BASELINE)) != 0) {
			return y - h;
		}
		return y;
	}

	/**
	 * Replaces the clip with the given rectangle.
	 */
	public void setClip(int x, int y, int w, int h) {
		resetClip();
		clipRect(x, y, w, h);
	}

	/**
	 * Intersects the clip with the given rectangle.
	 */
	public void clipRect(int x, int y, int w, int h) {
		if (clipSave == -1) {
			clipSave = mCanvas.save();
		}
		int x2 = Math.min(clipX + clipW, x + w);
		int y2 = Math.min(clipY + clipH, y + h);
		clipX = Math.max(clipX, x);
		clipY = Math.max(clipY, y);
		clipW = Math.max(0, x2 - clipX);
		clipH = Math.max(0, y2 - clipY);
		mCanvas.clipRect(clipX, clipY, clipX + clipW, clipY + clipH);
	}

	/**
	 * Removes the clip: the whole canvas can be drawn again.
	 */
	public void resetClip() {
		if (clipSave != -1) {
			mCanvas.restoreToCount(clipSave);
			clipSave = -1;
		}
		clipX = 0;
		clipY = 0;
		clipW = width;
		clipH = height;
	}

	public int getClipX() {
		return clipX;
	}

	public int getClipY() {
		return clipY;
	}

	public int getClipWidth() {
		return clipW;
	}

	public int getClipHeight() {
		return clipH;
	}
}
