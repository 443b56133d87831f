/*
 * Loads PNG images and builds translucent solid-colour images, caching each under a key in the
 * inherited resource store by screen, map or app-wide lifetime. Screen-lifetime factories also
 * raise a reference count capped at 1000000000. A loaded image can act as a strip of equal-width
 * slices: imgWidth holds the slice width, and the indexed paintImage draws one slice through
 * Utils.drawRegion. The paintImage overloads record objName in Utils.traceName before drawing.
 */
package com.jalrofen.sking.graphics;

import com.jalrofen.sking.util.Utils;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameImage extends AbstractImage {
	
	/**
	 * For a non-map image whose name ends in two digits this is the slice width taken from the
	 * name, not the full width, e.g. "icon32" gives 32.
	 */
	public int imgWidth;
	public int imgHeight;
	
	/**
	 * 载入的图片资源实体
	 */
	public Image image;
	
	public GameImage() {
	}
	
	/*==============================================================
	 *  独立的静态方法，来创建各种GameImage
	================================================================*/
	private static GameImage createGameImage(String imgName, boolean isMapImg, byte objType) {
		// Images are cached by name, so the first caller's isMapImg decides the slice width for
		// every later caller. A failed load is not cached, so the next call tries again.
		GameImage aGameImage = (GameImage) getResources(imgName);
		if (aGameImage == null) {
			aGameImage = new GameImage();
			aGameImage._createImage(imgName, isMapImg);
			if (aGameImage.image != null) {
				addResources(imgName, aGameImage, objType);
			}
		}
		return aGameImage;
	}
	
	/**
	 * 加入画面图片资源集  并加上资源引用计数
	 */
	public static GameImage createScreenGameImageTrue(String imgName) {
		GameImage gi = createGameImage(imgName, true, TYPE_SCREEN);
		if (gi != null) {
			gi.resourceCount = gi.resourceCount + 1;
			// 引用计数上限
			if (gi.resourceCount >= 1000000000) {
				gi.resourceCount = 1000000000;
			}
		}
		return gi;
	}
	
	/**
	 * 加入地图图片资源集
	 */
	public static GameImage createMapGameImageTrue(String imgName) {
		return createGameImage(imgName, true, TYPE_MAP);
	}
	
	/**
	 * 加入GameApp周期固定的图片资源集
	 */
	public static GameImage createOverAllGameImageTrue(String imgName) {
		return createGameImage(imgName, true, TYPE_OVERALL);
	}
	
	/**
	 * 加入画面图片资源集  并加上资源引用计数
	 */
	public static GameImage createScreenGameImageFalse(String imgName) {
		GameImage gi = createGameImage(imgName, false, TYPE_SCREEN);
		// The count is only raised when the returned entry's objType is TYPE_SCREEN, so an image
		// already cached under another lifetime type is returned unchanged.
		if (gi != null && gi.objType == TYPE_SCREEN) {
			gi.resourceCount = gi.resourceCount + 1;
			// 引用计数上限
			if (gi.resourceCount >= 1000000000) {
				gi.resourceCount = 1000000000;
			}
		}
		return gi;
	}
	
	/**
	 * 加入地图图片资源集
	 */
	public static GameImage createMapGameImageFalse(String imgName) {
		return createGameImage(imgName, false, TYPE_MAP);
	}
	
	/**
	 * 加入GameApp周期固定的图片资源集
	 */
	public static GameImage createOverAllGameImageFalse(String imgName) {
		return createGameImage(imgName, false, TYPE_OVERALL);
	}
	
	private static GameImage createGameTransImage(int nTrans, int nTranColor, byte objType) {
		// The key is the two numbers joined as text, e.g. 5 and 255 give "5255".
		String key = "" + nTrans + nTranColor;
		GameImage aGameImage = (GameImage) getResources(key);
		if (aGameImage == null) {
			aGameImage = new GameImage();
			// Transparent images are always built 60x60, whatever area they are later drawn over.
			aGameImage.transImage(60, 60, nTrans, nTranColor);
			// Cached without the null check used for loaded images.
			addResources(key, aGameImage, objType);
		}
		return aGameImage;
	}
	
	/**
	 * 加入画面游戏透明图片资源集  并加上资源引用计数
	 */
	public static GameImage createScreenGameTransImage(int nTrans, int nTranColor) {
		GameImage gi = createGameTransImage(nTrans, nTranColor, TYPE_SCREEN);
		if (gi != null && gi.objType == TYPE_SCREEN) {
			gi.resourceCount = gi.resourceCount + 1;
			// 引用计数上限
			if (gi.resourceCount >= 1000000000) {
				gi.resourceCount = 1000000000;
			}
		}
		return gi;
	}
	
	/**
	 * 加入gamejava生命周期内存在的GameImage
	 */
	public static GameImage createOverAllGameTransImage(int nTrans, int nTranColor) {
		return createGameTransImage(nTrans, nTranColor, TYPE_OVERALL);
	}
	
	
	/**
	 * 移除画面图片资源集
	 */
	public static void removeScreenGameImage(String imgName){
		removeResources(imgName, TYPE_SCREEN);
	}
	
	/**
	 * 移除地图图片资源集
	 */
	public static void removeMapGameImage(String imgName) {
		removeResources(imgName, TYPE_MAP);
	}
	
	/**
	 * 移除gameapp生命周期内存在的
	 */
	public static void removeOverAllGameImage(String imgName) {
		removeResources(imgName, TYPE_OVERALL);
	}

	/**
	 * Wraps an existing image without caching it or setting objName; the whole width counts as one
	 * slice.
	 */
	public GameImage(Image image) {
		this.image = image;
		imgWidth = image.getWidth();
		imgHeight = image.getHeight();
	}

	/**
	 * 加载图片；非地图图片若名称以两位数字结尾，则以该数字作为切片宽度
	 */
	private void _createImage(String imgName, boolean isMapImg) {
		String url = imgName + ".png";
		try {
			// Each new GameImage starts with image null, so the PNG is loaded here once per cache
			// miss.
			if (image == null) {
				image = Image.createImage(url);
			}
			objName = imgName;
			if (image != null) {
				imgWidth = image.getWidth();
				imgHeight = image.getHeight();
				
				// 加载非地图图片
				if (!isMapImg && endsInTwoDigits(imgName)) {
					// The last two characters are parsed, so "btn48" yields 48; % 100 keeps the
					// value in 0..99, and "00" falls back to the full width.
					int width = Integer.parseInt(imgName.substring(imgName.length() - 2, imgName.length())) % 100;
					if (width <= 0) {
						width = image.getWidth();
					}
					// Only the width changes; imgHeight stays the full height, so slices sit side
					// by side from left to right.
					imgWidth = width;
				}
			}
		}
		catch(NumberFormatException nfe) {
			nfe.printStackTrace();
			System.out.println("Warnning:ui image name error, use image width as clip width:" + url);
		}
		catch (Exception e) {
			e.printStackTrace();
			System.out.println("图片生成失败！！！！！" + url);
		}
	}

	/**
	 * 创建图片
	 */
	public Image img(String name) {
		// Stand-alone loader that touches neither this object's fields nor the cache; it returns
		// null for a null name or an IOException.
		Image image = null;
		if (name == null) {
			return null;
		}
		try {
			image = Image.createImage(name);
		} catch (IOException e) {
			System.out.println(name + "图片加载错误");
		}
		return image;
	}

	/**
	 * 返回图片名
	 */
	public String getImageName() {
		return objName;
	}

	/**
	 * 销毁
	 */
	public void destroy() {
		// Only drops the image reference; the cache entry is left to the remove methods.
		image = null;
	}

	/**
	 * 缺省为20
	 * 
	 * @param gc
	 * @param indexClip
	 * @param distX
	 * @param distY
	 * @param transform
	 */
	public void paintImage(Graphics gc, int indexClip, int distX ,int distY, int transform) {
		// Anchor 20 is Graphics.TOP | Graphics.LEFT (16 + 4).
		paintImage(gc, indexClip, distX, distY, transform, 20);
	}

	/**
	 * 绘制图片
	 * 
	 * @param gc
	 *            Graphics
	 * @param indexClip
	 *            int
	 * @param distX
	 *            int
	 * @param distY
	 *            int
	 */
	public void paintImage(Graphics gc, int indexClip, int distX, int distY, int transform, int anchor) {
		if (image == null) return;

		int  i = indexClip;
		// An out-of-range index falls back to slice 0; a 128-wide image with 32-wide slices has
		// slices 0..3, so index 4 draws slice 0.
		if(indexClip >= image.getWidth() / imgWidth){
			i = 0;
		}
		Utils.traceName = objName;
		
		Utils.drawRegion(gc, image, i * imgWidth, 0, imgWidth, imgHeight, transform, distX, distY, anchor);
	}

	/**
	 * 绘制图片
	 * 
	 * @param gc
	 *            Graphics
	 * @param distX
	 *            int
	 * @param distY
	 *            int
	 */
	public void paintImage(Graphics gc, int x, int y, int w, int h, int distX, int distY, int anchor, int transform) {
		// Draws any source rectangle, ignoring the slice width; transform is the last parameter
		// here but goes before the destination in the drawRegion call.
		Utils.traceName = objName;
		
		Utils.drawRegion(gc, image, x, y, w, h, transform, distX, distY, anchor);
	}

	/**
	 * 绘制图片,锚点在左上角
	 * 
	 * @param gc
	 *            Graphics
	 * @param distX
	 *            int
	 * @param distY
	 *            int
	 */
	public void paintImage(Graphics gc, int distX, int distY) {
		Utils.traceName = objName;
		
		// Draws the whole image, not a single slice.
		gc.drawImage(image, distX, distY);
	}

	/**
	 * 绘制图片
	 * 
	 * @param gc
	 *            Graphics
	 * @param distX
	 *            int
	 * @param distY
	 *            int
	 * @param anchor
	 *            int
	 */
	public void paintImage(Graphics gc, int distX, int distY, int anchor) {
		Utils.traceName = objName;
		
		gc.drawImage(image, distX, distY, anchor);
	}

	/**
	 * 绘制透明图片
	 * 
	 * @param gc
	 *            Graphics
	 * @param x
	 *            int
	 * @param y
	 *            int
	 * @param width
	 *            int
	 * @param height
	 *            int
	 * @param nTrans
	 *            int
	 * @param nTranColor
	 *            int
	 */
	public static void paintTransImage(Graphics gc, int x, int y, int width, int height, int nTrans, int nTranColor) {
		// nTrans is scaled to a 0.0-1.0 alpha, e.g. 5 gives 0.5; alpha is then reset to 1.0 so
		// later drawing is not faded.
		gc.setColor(nTranColor, nTrans / 10.0f);
		gc.fillRect(x, y, width, height);
		gc.setAlpha(1.0f);
	}

	/**
	 * 获得图片宽度
	 * @return ImgWidth
	 */
	public int getImageWidth() {
		return imgWidth;
	}

	/**
	 * 获得图片高度
	 * @return int
	 */
	public int getImageHeight() {
		return imgHeight;
	}

	/**
	 * 生成纯色透明图片
	 * @param nTrans 该层的透明值,0-10，从全透明到不透明
	 * @param nTranColor 0xRRGGBB。-1表示白色
	 */
	public Image transImage(int nwidth, int nheight, int nTrans, int nTranColor) {
		if (nTrans < 0) {
			nTrans = 0;
		} else if (nTrans > 10) {
			nTrans = 10;
		}

		objName = "" + nTrans + nTranColor;
		int[] RGBData = new int[nwidth * nheight];
		// The top byte holds nTrans tenths of 255 and every colour bit is set; nTrans 5 gives 127,
		// so argb is 0x7FFFFFFF.
		int argb = ((nTrans * 255 / 10) << 24) | 0xFFFFFF;
		
		// -1 keeps white; any other colour is ANDed into the RGB bits while alpha is kept, e.g.
		// 0xFF0000 at nTrans 5 gives 0x7FFF0000.
		if(nTranColor != 0xFFFFFFFF) {
			argb = argb & (0xFF000000 | nTranColor);
		}
		
		for (int i = 0; i < RGBData.length; i++) {
			RGBData[i] = 0xFFFFFFFF;
			// Filling with all bits set and then ANDing leaves exactly argb in each pixel.
			RGBData[i] = RGBData[i] & argb;
		}

		// Passing true makes createRGBImage keep each pixel's alpha byte instead of drawing it
		// opaque.
		image = Image.createRGBImage(RGBData, nwidth, nheight, true);
		imgWidth = nwidth;
		imgHeight = nheight;
		return image;
	}

	/**
	 * 检查图片名是否以两位数字结尾
	 * @param imgName		图片名称
	 * @return true以两位数字结尾
	 */
	private boolean endsInTwoDigits(String imgName) {
		boolean result = false;
		int len = imgName.length();
		if (len >= 2) {
			char end1 = imgName.charAt(len - 1);
			char end2 = imgName.charAt(len - 2);

			// Only ASCII digits count, and names shorter than two characters are never sliced.
			if ('0' <= end1 && end1 <= '9' && '0' <= end2 && end2 <= '9') {
				result = true;
			}
		}
		return result;
	}
}
