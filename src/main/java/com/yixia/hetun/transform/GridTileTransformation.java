/*
 * Glide bitmap transformation that cuts the image into a 7 by 7 grid, keeps one cell and draws it
 * with rounded corners. The constructor maps its long argument to a cell index in row-major order.
 * transform crops that cell from the incoming bitmap and passes it to roundCorners, returning the
 * untouched input if cropping throws. updateDiskCacheKey, hashCode and equals depend only on
 * column and row, so instances that pick the same cell match for caching.
 */
package com.yixia.hetun.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 分割成7*7的宫格，选择其中的一格并绘制圆角
 */
public class GridTileTransformation extends BitmapTransformation {

    private int column;
    private int row;

    public GridTileTransformation(long postfix) {
        // An argument of 0 to 99 maps onto cells 0 to 48. For example, 57 * 49 / 100 = 27 in
        // integer math, giving row 3 and column 6. Larger values give a row past 6, which makes
        // the crop in transform throw and return the input.
        postfix = postfix * 49 / 100;
        int poster = (int) postfix;
        row = poster / 7;
        column = poster % 7;
    }

    private int getColumn() {
        return column;
    }

    private int getRow() {
        return row;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap
            toTransform, int widthIn, int heightIn) {
        // The local row is the cell height, while this.row is the cell index. Cell sizes are
        // floored, so a 100-pixel-wide image gives 14-pixel cells and the last 2 pixels are never
        // chosen.
        int col = toTransform.getWidth() / 7;
        int row = toTransform.getHeight() / 7;
        try {
            Bitmap source = Bitmap.createBitmap(toTransform, column * col, this.row * row, col, row);
            return roundCorners(pool, source);
        } catch (Exception drop) {
            return toTransform;
        }
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Writes column and then row as two 4-byte ints, filling the 8-byte buffer.
        messageDigest.update(ByteBuffer.allocate(8).putInt(column).putInt(row).array());
    }

    @Override
    public int hashCode() {
        return (String.valueOf(column) + String.valueOf(row)).hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GridTileTransformation)) {
            return false;
        }
        GridTileTransformation that = (GridTileTransformation) o;
        return that.getColumn() == column && that.getRow() == row;
    }

    /**
     * Returns null for a null source. Otherwise it takes a pooled ARGB_8888 bitmap of the cell's
     * size, or allocates one if the pool has none. It then paints the cell through a clamped
     * BitmapShader as an anti-aliased rounded rectangle with 8-pixel corner radii.
     */
    private static Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, 8, 8, paint);
        return result;
    }
}
