/*
 * Lets the user pull one content view down to start a refresh. onInterceptTouchEvent claims the
 * gesture once a downward move passes 8 px and the handler's checkCanDoRefresh agrees.
 * onTouchEvent then moves the content by half the finger's travel and, on release, either starts a
 * refresh or snaps the content back. autoRefresh and refreshComplete bracket a refresh: the
 * refreshing flag blocks new pulls and a second start, and subclasses show their header through
 * onRefreshStateChanged.
 */
package com.yixia.hetun.view.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Pull to refresh around one content view: pulling the content down (when the handler allows)
 * past the threshold and letting go starts a refresh, which lasts until refreshComplete.
 */
public class PtrFrameLayout extends FrameLayout {

    private RefreshHandler handler;
    private boolean refreshing;
    private float downY;
    private boolean pulling;
    private final float threshold;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60 dp in pixels, e.g. 180 px at density 3.
        threshold = 60 * getResources().getDisplayMetrics().density;
    }

    public void setPtrHandler(RefreshHandler handler) {
        this.handler = handler;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a refresh as a completed pull would. */
    public void autoRefresh() {
        // A running refresh or a missing handler makes this do nothing, so onRefreshBegin runs at
        // most once per refresh.
        if (refreshing || handler == null) return;
        refreshing = true;
        onRefreshStateChanged(true);
        handler.onRefreshBegin(this);
    }

    public void refreshComplete() {
        refreshing = false;
        View content = getContent();
        // Puts back the content that a completed pull left lowered.
        if (content != null) content.setTranslationY(0);
        onRefreshStateChanged(false);
    }

    /** The header of a subclass shows this. */
    protected void onRefreshStateChanged(boolean refreshing) {
    }

    protected View getHeader() {
        return null;
    }

    private View getContent() {
        // Scans from the last child, so the content is the topmost child that is not the header;
        // null when there are no children or only the header.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != getHeader()) return getChildAt(i);
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            // Each gesture starts unclaimed.
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && handler != null) {
            View content = getContent();
            // Recomputed on each move: more than 8 px down, a content view present and the handler
            // agreeing. Once this returns true, later events of the gesture go to onTouchEvent.
            pulling = ev.getY() - downY > 8 && content != null && handler.checkCanDoRefresh(this, content, getHeader());
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContent();
        // Gestures this layout did not claim get the default handling.
        if (!pulling || content == null) return super.onTouchEvent(ev);
        // Half the finger's travel and never negative: 200 px down moves the content 100 px, and
        // moving above the start point leaves it at 0.
        float offset = Math.max(0, (ev.getY() - downY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(offset);
                return true;
            case MotionEvent.ACTION_UP:
                pulling = false;
                // At or past the threshold the content stays lowered while the refresh runs, until
                // refreshComplete resets it.
                if (offset >= threshold) {
                    autoRefresh();
                } else {
                    content.setTranslationY(0);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                content.setTranslationY(0);
                return true;
            default:
                return true;
        }
    }
}
