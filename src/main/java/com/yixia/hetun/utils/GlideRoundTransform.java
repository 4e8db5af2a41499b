/*
 * A Glide bitmap transformation that rounds the corners of an image. The radius is fixed in pixels
 * when it is built, and transform draws the source through a shader into a bitmap of the same
 * size, taken from the pool if one is there. The cache key, equals and hashCode all depend on the
 * class name and the radius, so Glide treats two transforms with the same radius as the same and
 * keeps the results of different radii apart.
 */
package com.yixia.hetun.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {
    private float radius = 0f;

    public GlideRoundTransform(Context context) {
        // The default corner is 4 dp.
        this(context, 4);
    }

    public GlideRoundTransform(Context context, int dp) {
        // Converts dp to pixels with the system display density, such as density 3.0 times 4 dp,
        // which gives a radius of 12 px.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The result keeps the source's width and height rather than the requested output size.
        return roundBitmap(pool, toTransform);
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Reuses a pooled ARGB_8888 bitmap of the same size when there is one; if the pool returns
        // null, a new one is allocated.
        Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // With the shader set, drawing the rounded rectangle fills it with the source pixels, and
        // anti-aliasing smooths the curved edges.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);

        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Appending the radius keeps cached results of different radii apart, such as the class
        // name followed by 12.0 for a 12 px radius.
        messageDigest.update((getClass().getName() + radius).getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        // Equality is only by radius, which matches the cache key and hashCode.
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return getClass().getName().hashCode() * 31 + Float.floatToIntBits(radius);
    }
}
