/*
 * Callbacks the comment module needs from the main app: the signed-in user's id, name, avatar and
 * level, and actions to open another user's profile, check login with a request code, and open
 * reporting.
 */
package com.yixia.comment.host;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

/**
 * 提供一些主应用的回调方法
 */

public interface CommentHost {

    String getUserId();

    String getUserName();

    String getUserAvatar();

    int getUserLevel();

    /**
     * 跳转至他人主页
     */
    void openProfile(@NonNull Activity context, String uid, String nickname, String avatar);

    /**
     * 检查登录
     */
    boolean checkLogin(@NonNull Fragment frag, @NonNull Activity context, int requestCode);

    /**
     * 打开举报界面
     */
    void openReport(@NonNull Activity context, String resId, String type, String resName);


}
