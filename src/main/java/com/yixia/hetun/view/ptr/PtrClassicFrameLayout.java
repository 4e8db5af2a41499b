/*
 * Gives the pull-to-refresh layout a centred grey text header at the top, visible only while a
 * refresh runs. getHeader returns it so the base class can tell it apart from the content view.
 */
package com.yixia.hetun.view.ptr;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * PtrFrameLayout with a text header that shows while it refreshes.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private final TextView header;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new TextView(context);
        header.setText("刷新中…");
        header.setTextColor(Color.GRAY);
        header.setGravity(Gravity.CENTER);
        header.setVisibility(GONE);
        // The constructor adds the header before the inflater adds the XML children. The base
        // class takes the last child that is not the header as the content.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    @Override
    protected View getHeader() {
        return header;
    }

    @Override
    protected void onRefreshStateChanged(boolean refreshing) {
        header.setVisibility(refreshing ? VISIBLE : GONE);
        // Moves the header above the content in drawing order so the pulled content does not cover
        // it.
        header.bringToFront();
    }
}
