/*
 * Callbacks the layout fires on release when its left header or right footer is ready.
 */
package com.yixia.base.view.recycler.refresh;

public interface RefreshListener {

    void onRefresh();

    void onLoadMore();
}
