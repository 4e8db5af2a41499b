/*
 * A GestureDetector fed from onTouchEvent turns raw touches into listener calls. The pressing flag
 * ties a long press to the later lift or cancel, so onGestureEnd is sent once per long press.
 * Fling-to-close stays off until setCanFlingFinish(true) is called.
 */
package com.yixia.hetun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Reads the gestures on a video: a tap, a double tap (with where it was), a long press on the
 * right or left half (fast forward or rewind, until the finger lifts) and, when enabled, a fling
 * down that asks to close the screen.
 */
public class AnalysisClickFrameLayout extends FrameLayout {

    private OnAnalysisClickListener listener;
    private boolean canFlingFinish;
    private boolean pressing;
    private final GestureDetector detector;

    public AnalysisClickFrameLayout(Context context) {
        this(context, null);
    }

    public AnalysisClickFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) listener.onClick();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) listener.onDoubleClick(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // With no listener, pressing stays false and no onGestureEnd follows.
                if (listener == null) return;
                pressing = true;
                if (e.getX() > getWidth() / 2f) {
                    listener.onFastForward();
                } else {
                    listener.onRewind();
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 can be null when the down event was not seen. A close needs a mostly vertical
                // downward drag longer than a quarter of the height; on a 1600 px tall view that
                // means more than 400 px.
                if (canFlingFinish && listener != null && e1 != null && e2.getY() - e1.getY() > getHeight() / 4f
                        && Math.abs(velocityY) > Math.abs(velocityX)) {
                    listener.onFlingFinish();
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnAnalysisClickListener(OnAnalysisClickListener listener) {
        this.listener = listener;
    }

    public void setCanFlingFinish(boolean canFlingFinish) {
        this.canFlingFinish = canFlingFinish;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = detector.onTouchEvent(event);
        int action = event.getActionMasked();
        // This is checked after the detector has handled the event, so a long press ends with
        // onGestureEnd when the finger lifts or the gesture is cancelled.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pressing) {
            pressing = false;
            if (listener != null) listener.onGestureEnd();
        }
        return handled || super.onTouchEvent(event);
    }

    public interface OnAnalysisClickListener {
        void onClick();

        void onFastForward();

        void onRewind();

        void onDoubleClick(float x, float y);

        default void onGestureEnd() {
        }

        default void onFlingFinish() {
        }
    }
}
