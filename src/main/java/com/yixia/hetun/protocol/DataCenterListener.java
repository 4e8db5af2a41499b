/*
 * Callbacks for changes in a sort's data: the current sort, the selection, the info or list of
 * videos, pushed videos, and failed requests with code and message.
 */
package com.yixia.hetun.protocol;

import com.yixia.hetun.bean.SortBean;

public interface DataCenterListener {
    void notifySortChanged(SortBean cur);

    void onSelectedChanged(SortBean bean, int selectLastMemberVideo);

    void notifyVideoInfoChanged(SortBean bean, int index);

    void notifyVideoChanged(SortBean bean, boolean isRefresh);

    void notifyPushVideoChanged(SortBean bean);

    void notifyRequestFail(SortBean tempSort, int code, String message);
}
