/*
 * Builds a fixed-size ARGB_8888 thumbnail by scaling the source uniformly so its shorter side fits
 * the matching target side, then drawing it from the top-left corner so any overflow is cropped.
 */
package com.yixia.base.imageloader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class ImageUtil {

	/**
	 * 生成指定宽高的缩略图
	 * @param oldBitmap
	 * @param width
	 * @param height
	 * @return
	 */
	public static Bitmap createThumbnail(Bitmap oldBitmap, int width, int height) {
		if (oldBitmap == null) {
			return null;
		}
		float scale = 0;
		// The scale follows the source's shorter side: a 200x400 source with target 100x100 gives
		// scale 100/200 = 0.5, a 100x200 drawing, and the lower half is cut off by the 100x100
		// canvas.
		if(oldBitmap.getWidth() < oldBitmap.getHeight()){
			scale = (float) width / oldBitmap.getWidth();
		}else{
			scale = (float) height / oldBitmap.getHeight();
		}
		Matrix scaleMatrix = new Matrix();
		scaleMatrix.setScale(scale, scale);
		Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas cas = new Canvas(newBitmap);
		// The matrix is applied to the canvas, so drawing at (0,0) puts the scaled source's
		// top-left corner at the thumbnail's origin.
		cas.concat(scaleMatrix);
		cas.drawBitmap(oldBitmap, 0, 0, new Paint());
		return newBitmap;
	}
}
