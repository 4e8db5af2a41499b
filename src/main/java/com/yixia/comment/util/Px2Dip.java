package com.yixia.comment.util;

import android.content.Context;

/**
 * dp to pixels, and the screen width, for the comment dialogs.
 */
public class Px2Dip {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
