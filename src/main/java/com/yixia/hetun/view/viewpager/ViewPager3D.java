package com.yixia.hetun.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The feed's pager; its pages turn in 3D through Switch3DPageTransformer.
 */
public class ViewPager3D extends ViewPager {

    public ViewPager3D(Context context) {
        super(context);
    }

    public ViewPager3D(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
