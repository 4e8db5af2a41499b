/*
 * Builds its three white text views in code and places them by FrameLayout gravity: start, centre
 * and end. Only the side views take taps, and those go to the last listener set; taps arriving
 * with no listener are dropped.
 */
package com.yixia.hetun.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A screen's title bar: a left button (its text, or a back arrow), the title in the middle and an
 * optional right button, whose taps go to the listener.
 */
public class CommonTitleView extends FrameLayout {

    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;
    private OnTitleClickListener listener;

    public CommonTitleView(Context context) {
        this(context, null);
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is 12 dp converted to pixels and truncated; at density 3 it is 36 px on every side
        // of each view.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        leftView = new TextView(context);
        titleView = new TextView(context);
        rightView = new TextView(context);
        leftView.setPadding(padding, padding, padding, padding);
        rightView.setPadding(padding, padding, padding, padding);
        titleView.setPadding(padding, padding, padding, padding);
        for (TextView view : new TextView[]{leftView, titleView, rightView}) {
            view.setTextColor(Color.WHITE);
        }
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        // The title is centred on the whole bar, not between the side views, so a long title can
        // run under them.
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        leftView.setOnClickListener(v -> {
            if (listener != null) listener.onLeftClick();
        });
        rightView.setOnClickListener(v -> {
            if (listener != null) listener.onRightClick();
        });
    }

    /** The left button: the text, or a back arrow before it when backIcon is true. */
    public void setLeft(String text, boolean backIcon) {
        leftView.setText(backIcon ? "〈 " + text : text);
    }

    public void setRight(String text) {
        rightView.setText(text);
        // Invisible rather than gone, so the view keeps its place but is not drawn and receives no
        // taps.
        rightView.setVisibility(text == null || text.isEmpty() ? INVISIBLE : VISIBLE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.listener = listener;
    }

    public interface OnTitleClickListener {
        void onLeftClick();

        void onRightClick();
    }
}
