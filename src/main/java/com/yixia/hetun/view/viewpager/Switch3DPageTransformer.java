package com.yixia.hetun.view.viewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Turns each page like the face of a cube around its inner edge as it scrolls, and passes every
 * page and its position (0 centred, -1 one page left, 1 one page right) to the listener.
 */
public class Switch3DPageTransformer implements ViewPager.PageTransformer {

    private static final float MAX_ROTATION = 30f;

    private TransformListener transformListener;

    public void setTransformListener(TransformListener listener) {
        this.transformListener = listener;
    }

    @Override
    public void transformPage(View page, float position) {
        if (position <= -1f || position >= 1f) {
            page.setRotationY(0f);
        } else {
            page.setPivotX(position < 0 ? page.getWidth() : 0f);
            page.setPivotY(page.getHeight() * 0.5f);
            page.setRotationY(MAX_ROTATION * position);
        }
        if (transformListener != null) {
            transformListener.onTransform(page, position);
        }
    }

    public interface TransformListener {
        void onTransform(View page, float position);
    }
}
