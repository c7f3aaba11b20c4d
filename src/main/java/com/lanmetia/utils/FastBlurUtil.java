/*
 * Blurs a bitmap by first shrinking it, then box-blurring its pixels along rows and then along
 * columns; together the two passes average a square of up to 17 by 17 pixels. The returned bitmap
 * is the small, mutable copy, not the size of the source.
 */
package com.lanmetia.utils;

import android.graphics.Bitmap;

/**
 * 图片模糊处理
 */
public class FastBlurUtil {

	private static final int RADIUS = 8;

	/**
	 * 按比例缩小后做模糊
	 */
	public static Bitmap toBlur(Bitmap src, int scaleRatio) {
		// A 100 by 60 image with ratio 4 becomes 25 by 15; max keeps each side at least 1.
		int w = Math.max(1, src.getWidth() / scaleRatio);
		int h = Math.max(1, src.getHeight() / scaleRatio);
		Bitmap bitmap = Bitmap.createScaledBitmap(src, w, h, false).copy(Bitmap.Config.ARGB_8888, true);
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		boxBlur(pix, w, h, true);
		boxBlur(pix, w, h, false);
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	private static void boxBlur(int[] pix, int w, int h, boolean horizontal) {
		int lines = horizontal ? h : w, len = horizontal ? w : h;
		// Holds one line of results so that each average reads neighbours not yet overwritten in
		// this pass.
		int[] out = new int[len];
		for (int l = 0; l < lines; l++) {
			for (int i = 0; i < len; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				// Near the ends the window shrinks: at i 0 only k from 0 to 8 are summed, so n is
				// 9.
				for (int k = Math.max(0, i - RADIUS); k <= Math.min(len - 1, i + RADIUS); k++) {
					int c = pix[horizontal ? l * w + k : k * w + l];
					a += c >>> 24;
					r += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
					n++;
				}
				out[i] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
			}
			for (int i = 0; i < len; i++) {
				pix[horizontal ? l * w + i : i * w + l] = out[i];
			}
		}
	}
}
