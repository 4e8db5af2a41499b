/*
 * Callback that BaseAdapter fires when its loading footer row is bound.
 */
package com.yixia.base.recycler;

public interface OnLoadMoreListener {
    void onLoadMore();

}
