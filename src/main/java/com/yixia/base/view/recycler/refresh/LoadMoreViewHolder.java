/*
 * Wraps one load-more indicator view, fixed at construction, and leaves the threshold check and
 * drag handling to subclasses.
 */
package com.yixia.base.view.recycler.refresh;

import android.view.View;

/**
 * 加载更多提示用ViewHolder
 */

public abstract class LoadMoreViewHolder<T extends View> {

    private T headerView;

    public LoadMoreViewHolder(T headerView) {
        this.headerView = headerView;
    }

    public T getHeaderView() {
        return headerView;
    }

    public abstract boolean isStandard();

    public abstract void onDrag(float offset);
}
