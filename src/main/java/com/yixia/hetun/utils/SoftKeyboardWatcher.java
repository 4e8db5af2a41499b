package com.yixia.hetun.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's visible frame and reports when the soft keyboard shows or hides, with its
 * height. The last known state is kept for the whole app.
 */
public class SoftKeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    private static boolean keyboardVisible;

    private final View rootView;
    private final OnKeyboardStateListener listener;
    private int keyboardHeight;

    private SoftKeyboardWatcher(Activity activity, OnKeyboardStateListener listener) {
        this.rootView = activity.getWindow().getDecorView();
        this.listener = listener;
    }

    public static SoftKeyboardWatcher attach(Activity activity, OnKeyboardStateListener listener) {
        SoftKeyboardWatcher watcher = new SoftKeyboardWatcher(activity, listener);
        watcher.rootView.getViewTreeObserver().addOnGlobalLayoutListener(watcher);
        return watcher;
    }

    public static boolean isKeyboardVisible() {
        return keyboardVisible;
    }

    public void detach() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect frame = new Rect();
        rootView.getWindowVisibleDisplayFrame(frame);
        int height = rootView.getHeight() - frame.bottom;
        // less than a fifth of the screen is taken by the navigation bar, not a keyboard
        boolean visible = height > rootView.getHeight() / 5;
        int newHeight = visible ? height : 0;
        if (visible != keyboardVisible || newHeight != keyboardHeight) {
            keyboardVisible = visible;
            keyboardHeight = newHeight;
            listener.onKeyboardStateChanged(keyboardHeight, visible, rootView);
        }
    }

    public interface OnKeyboardStateListener {
        void onKeyboardStateChanged(int keyboardHeight, boolean shown, View anchorView);
    }
}
