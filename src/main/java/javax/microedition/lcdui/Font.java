package javax.microedition.lcdui;

import android.graphics.Paint;

/**
 * A text font of a given pixel size, measured with an android.graphics.Paint.
 * Height is ascent plus descent; Graphics.drawString places text with these metrics.
 */
public class Font {
	private static Font defaultFont;

	private final int size;
	private final int ascent;
	private final int descent;

	public Font(int size) {
		this.size = size;
		Paint.FontMetricsInt fm = newPaint().getFontMetricsInt();
		int a = -fm.ascent;
		int d = fm.descent;
		// a Paint without font data measures nothing: fall back to the pixel size
		if (a + d <= 0) {
			a = size * 4 / 5;
			d = size - a;
		}
		ascent = a;
		descent = d;
	}

	public static Font getDefaultFont() {
		if (defaultFont == null) {
			defaultFont = new Font(20);
		}
		return defaultFont;
	}

	Paint newPaint() {
		Paint p = new Paint();
		p.setTextSize(size);
		return p;
	}

	public int getHeight() {
		return ascent + descent;
	}

	// distance from the top of a line to its baseline
	int getAscent() {
		return ascent;
	}

	int getDescent() {
		return descent;
	}

	public int stringWidth(String str) {
		if (str == null || str.length() == 0) {
			return 0;
		}
		return (int) Math.ceil(newPaint().measureText(str));
	}

	public int charWidth(char ch) {
		return stringWidth(String.valueOf(ch));
	}
}
