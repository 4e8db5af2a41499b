/*
 * Callback that gives the newly selected position together with its SortBean.
 */
package com.yixia.hetun.protocol;

import com.yixia.hetun.bean.SortBean;

public interface OnSortSelectedChangedListener {

    void onSortSelected(int currentPosition, SortBean sortBean);
}
