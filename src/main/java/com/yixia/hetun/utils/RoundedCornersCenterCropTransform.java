/*
 * Glide applies this as a bitmap transformation: a centre crop to the target size shrunk by the
 * margin on each side, then corner rounding. Radius and margin alone set the cache key, equality
 * and hash.
 */
package com.yixia.hetun.utils;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Crops the picture to the view's shape, then rounds its corners by the radius (in pixels), inset
 * by the margin.
 */
public class RoundedCornersCenterCropTransform extends BitmapTransformation {

    public enum CornerType {
        ALL
    }

    private final int radius;
    private final int margin;

    public RoundedCornersCenterCropTransform(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // With a 300x200 target and margin 10, the picture is cropped to 280x180, so the result is
        // smaller than the view by the margin on each side.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth - 2 * margin, outHeight - 2 * margin);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key holds both values, so Glide's disk cache keeps results with different radii or
        // margins apart.
        messageDigest.update(("RoundedCornersCenterCropTransform" + radius + "." + margin).getBytes());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersCenterCropTransform && ((RoundedCornersCenterCropTransform) o).radius == radius
                && ((RoundedCornersCenterCropTransform) o).margin == margin;
    }

    @Override
    public int hashCode() {
        return 31 * radius + margin;
    }
}
