/*
 * Callback that reports what happens to a TagVideoPage item: a click, a position change, a failed
 * action with its message, a video swap, an open or closed toggle, a removal and a move.
 */
package com.yixia.hetun.callback;

import com.yixia.hetun.bean.TagVideoPage;
import com.yixia.hetun.bean.VideoBean;

public interface VideoItemListener {

    void onItemClick(TagVideoPage baseVideoPage);

    void onItemPositionChanged(TagVideoPage baseVideoPage, int position);

    void onItemActionFailed(TagVideoPage baseVideoPage, int position, String errorMessage);

    void onItemVideoChanged(TagVideoPage baseVideoPage, VideoBean videoBean, int position);

    void onItemToggled(TagVideoPage baseVideoPage, boolean isOpen);

    void onItemRemoved(TagVideoPage baseVideoPage);

    void onItemMoved(TagVideoPage baseVideoPage, int position);
}
