/*
 * Callback from a video or user list to its host. It reports clicks, page changes, praise changes,
 * share results, deletions and the end of a refresh, and it lets the list ask whether loading or
 * editing is in progress.
 */
package com.yixia.hetun.callback;

import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.library.bean.UserBean;

public interface ListCallback {

    void onUserClick(UserBean userBean);

    void onVideoClick(VideoBean videoBean);

    void onPageChanged(int position);

    void onVideoPraiseChanged(VideoBean videoBean, boolean praised);

    void onMemberChanged(long memberId);

    void onShareResult(String channel, long videoId, long memberId);

    void onRefreshFinished();

    boolean isLoading();

    boolean isEditing();

    void onVideoDelete(VideoBean videoBean);

}
