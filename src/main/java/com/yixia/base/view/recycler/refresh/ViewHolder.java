/*
 * Base for refresh and load-more indicators: it holds one view fixed at construction, while
 * subclasses react to start, stop and drag and report their width and threshold state.
 */
package com.yixia.base.view.recycler.refresh;

import android.view.View;

/**
 * 刷新Header或加载更多Header提示ViewHolder
 */

public abstract class ViewHolder<T extends View> {

    private T view;

    public ViewHolder(T view) {
        this.view = view;
    }

    public T getView() {
        return view;
    }

    public abstract void onStart();//开始刷新或开始加载更多

    public abstract void onStop();//结束刷新或结束加载更多

    public abstract void onDrag(float offset);//刷新或加载更多拖动偏移距离

    public abstract boolean isStandard();//是否已经超过滚动距离阈值

    /**
     * 获取当前Header View宽度
     *
     * @return 宽度
     */
    public abstract int getWidth();

}
