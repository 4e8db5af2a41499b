/*
 * Gates ViewPager's touch handling on a single flag that starts out true.
 */
package com.yixia.hetun.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping between pages can be switched off.
 */
public class CustomViewPager extends ViewPager {

    private boolean scanScroll = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scanScroll is false, neither method hands the event to ViewPager, so swipes never
        // turn pages and touches go to the pages' own views. setCurrentItem still changes pages.
        return scanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scanScroll && super.onTouchEvent(ev);
    }
}
