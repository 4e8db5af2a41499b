/*
 * Drags a child vertically with ViewDragHelper, pins it at left 0 and slows the drag once the
 * child's bottom is inside the layout. Intercepting is off, so the helper only gets the touches
 * that reach this layout's own onTouchEvent, which consumes them.
 */
package com.yixia.hetun.scene;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class IndexLayout extends FrameLayout {

    private ViewDragHelper dragHelper;

    public IndexLayout(@NonNull Context context) {
        super(context);
        initDragHelper(context);
    }

    public IndexLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDragHelper(context);
    }

    public IndexLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper(context);
    }

    private void initDragHelper(Context context) {
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {

            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                // Any child may be captured, whichever pointer touches it.
                return true;
            }

            @Override
            public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                // Dampen the drag once the child's bottom is inside the layout
                if (child.getHeight() + top <= getHeight()) {
                    float height = getHeight();
                    float childTop = top;
                    float deltaY = dy;
                    // ViewDragHelper passes top as the current top plus dy, and this takes back dy
                    // times the free space below the child divided by 120. With layout 1000, child
                    // 800, top 140 and dy 10, the gap is 60 and v is 135, so the child moves 5
                    // instead of 10.
                    int v = (int) (childTop - deltaY * ((height - child.getHeight() - childTop) / 120));
                    return v;
                } else {
                    return top;
                }
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return 0;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragHelper == null) {
            return super.dispatchTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

}
