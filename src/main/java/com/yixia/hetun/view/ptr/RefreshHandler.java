package com.yixia.hetun.view.ptr;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * What a pull-to-refresh layout asks its owner: whether a pull may start (by default, when the
 * content is scrolled to its top), and to refresh.
 */
public interface RefreshHandler {

    void onRefreshBegin(PtrFrameLayout frame);

    default boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !ViewCompat.canScrollVertically(content, -1);
    }
}
