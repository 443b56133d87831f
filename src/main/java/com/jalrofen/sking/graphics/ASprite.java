package com.jalrofen.sking.graphics;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.jalrofen.sking.util.OFileReader;

/**
 * A sprite sheet: modules (rectangles of an image), frames made of modules and animations made of
 * frames. ASpriteInstance plays one of its animations.
 *
 * Sprite file `<name>.sprite` next to its image `<name>.png`, one record a line:
 *   module <x> <y> <w> <h>             a rectangle of the PNG; modules are numbered from 0 in file order
 *   modules <count> <w> <h>            count modules of w x h, left to right from the PNG's top-left
 *   frame <m> <dx> <dy> [<m> <dx> <dy>]...   modules m drawn with their top-left at (dx, dy) from the
 *                                      point the frame is painted at (for world objects: the feet)
 *   anim <f> <ms> [<f> <ms>]...        frames f shown ms milliseconds each
 * Without frame lines every module is a frame at (0, 0); without anim lines every frame is an
 * animation of its own, 100 ms long.
 * Paint flags: 1 mirrors left-right, 2 upside down.
 */
public class ASprite extends AbstractImage {
	public static final int FLAG_FLIP_X = 1;
	public static final int FLAG_FLIP_Y = 2;

	Image image;
	/** x, y, w, h per module. */
	int[][] modules = new int[0][];
	/** Per frame: module, dx, dy triples. */
	int[][] frames = new int[0][];
	/** Per animation: frame, duration in ms pairs. */
	int[][] anims = new int[0][];

	/** Loads (or takes from the cache) the sprite of that file for the whole program. */
	public static ASprite createOverAllSprite(String fileName, int palettes) {
		return createSprite(fileName, TYPE_OVERALL);
	}

	/** Loads (or takes from the cache) a sprite freed with the map resources. */
	static ASprite createMapSprite(String fileName) {
		return createSprite(fileName, TYPE_MAP);
	}

	private static ASprite createSprite(String fileName, byte type) {
		String key = fileName + ".sprite";
		AbstractImage cached = getResources(key);
		if (cached instanceof ASprite) {
			return (ASprite) cached;
		}
		ASprite sprite = new ASprite();
		sprite.load(fileName);
		addResources(key, sprite, type);
		return sprite;
	}

	ASprite() {
	}

	/** A sprite of one module, frame and animation covering the whole image. */
	ASprite(Image image) {
		this.image = image;
		modules = new int[][] { { 0, 0, image.getWidth(), image.getHeight() } };
		frames = new int[][] { { 0, 0, 0 } };
		anims = new int[][] { { 0, 100 } };
	}

	private void load(String fileName) {
		objName = fileName;
		Vector<int[]> m = new Vector<int[]>();
		Vector<int[]> f = new Vector<int[]>();
		Vector<int[]> a = new Vector<int[]>();
		try {
			OFileReader r = new OFileReader(fileName + ".sprite");
			while (r.skipToNextLine()) {
				String kind = r.readString();
				if (kind.equals("module")) {
					m.addElement(new int[] { r.readInteger(), r.readInteger(), r.readInteger(), r.readInteger() });
				} else if (kind.equals("modules")) {
					int count = r.readInteger();
					int w = r.readInteger();
					int h = r.readInteger();
					for (int i = 0; i < count; i++) {
						m.addElement(new int[] { i * w, 0, w, h });
					}
				} else if (kind.equals("frame")) {
					f.addElement(readInts(r));
				} else if (kind.equals("anim")) {
					a.addElement(readInts(r));
				}
			}
			r.close();
			image = Image.createImage(fileName + ".png");
		} catch (IOException e) {
			System.out.println("Warning: sprite not loaded: " + fileName + " (" + e.getMessage() + ")");
		}
		if (f.isEmpty()) {
			for (int i = 0; i < m.size(); i++) {
				f.addElement(new int[] { i, 0, 0 });
			}
		}
		if (a.isEmpty()) {
			for (int i = 0; i < f.size(); i++) {
				a.addElement(new int[] { i, 100 });
			}
		}
		modules = m.toArray(new int[0][]);
		frames = f.toArray(new int[0][]);
		anims = a.toArray(new int[0][]);
	}

	private static int[] readInts(OFileReader r) {
		Vector<Integer> v = new Vector<Integer>();
		while (r.hasMoreTokens()) {
			v.addElement(r.readInteger());
		}
		int[] out = new int[v.size()];
		for (int i = 0; i < out.length; i++) {
			out[i] = v.elementAt(i);
		}
		return out;
	}

	public int GetModuleWidth(int module) {
		if (module < 0 || module >= modules.length) {
			return 0;
		}
		return modules[module][2];
	}

	int GetModuleHeight(int module) {
		if (module < 0 || module >= modules.length) {
			return 0;
		}
		return modules[module][3];
	}

	int getModuleCount() {
		return modules.length;
	}

	/** Draws the module with its top-left at (x, y). */
	public void PaintModule(Graphics g, int module, int x, int y, int flags) {
		if (image == null || module < 0 || module >= modules.length) {
			return;
		}
		int[] md = modules[module];
		int transform = Graphics.TRANS_NONE;
		if ((flags & FLAG_FLIP_X) != 0 && (flags & FLAG_FLIP_Y) != 0) {
			transform = Graphics.TRANS_ROT180;
		} else if ((flags & FLAG_FLIP_X) != 0) {
			transform = Graphics.TRANS_MIRROR;
		} else if ((flags & FLAG_FLIP_Y) != 0) {
			transform = Graphics.TRANS_MIRROR_ROT180;
		}
		g.drawRegion(image, md[0], md[1], md[2], md[3], transform, x, y, Graphics.TOP | Graphics.LEFT);
	}

	/** Draws the frame with its origin at (x - hx, y - hy); flipped frames mirror around the origin. */
	public void PaintFrame(Graphics g, int frame, int x, int y, int flags, int hx, int hy) {
		if (frame < 0 || frame >= frames.length) {
			return;
		}
		int[] fr = frames[frame];
		for (int i = 0; i + 2 < fr.length; i += 3) {
			int m = fr[i];
			int dx = fr[i + 1];
			int dy = fr[i + 2];
			if ((flags & FLAG_FLIP_X) != 0) {
				dx = -dx - GetModuleWidth(m);
			}
			if ((flags & FLAG_FLIP_Y) != 0) {
				dy = -dy - GetModuleHeight(m);
			}
			PaintModule(g, m, x - hx + dx, y - hy + dy, flags);
		}
	}

	/** The frame's bounds from its origin: left, top, right, bottom. */
	int[] getFrameRect(int frame) {
		int[] rect = new int[4];
		if (frame < 0 || frame >= frames.length) {
			return rect;
		}
		int[] fr = frames[frame];
		boolean first = true;
		for (int i = 0; i + 2 < fr.length; i += 3) {
			int l = fr[i + 1];
			int t = fr[i + 2];
			int r = l + GetModuleWidth(fr[i]);
			int b = t + GetModuleHeight(fr[i]);
			if (first) {
				rect[0] = l;
				rect[1] = t;
				rect[2] = r;
				rect[3] = b;
				first = false;
			} else {
				rect[0] = Math.min(rect[0], l);
				rect[1] = Math.min(rect[1], t);
				rect[2] = Math.max(rect[2], r);
				rect[3] = Math.max(rect[3], b);
			}
		}
		return rect;
	}
}
