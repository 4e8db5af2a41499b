/*
 * Callback through which a view reports a tap on a video, a user or a piece of text.
 */
package com.yixia.hetun.callback;

import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.library.bean.UserBean;

public interface ActionListener {
    void onVideoAction(VideoBean videoBean);

    void onUserAction(UserBean userBean);

    void onTextAction(String text);
}
