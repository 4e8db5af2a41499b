package com.yixia.comment.externalImpl;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

/**
 * Implemented by the host. checkLogin returns false when the user is not logged in, and
 * requestCode lets the host tie a later result to the action that asked. Name and avatar taps pass
 * the tapped user's id, nickname and avatar.
 */
public interface YXCommentSupportCenter {

    /**
     * 获取用户当前登录的memberId
     */
    String getMemberId();

    /**
     * 获取用户当前登录的nickName
     */
    String getNickName();

    /**
     * 获取用户当前登录的avatar
     */
    String getAvatar();

    /**
     * @param activity  当前所在的结合
     * @return  true 用户为登录状态，false 用户未登录
     */
    boolean checkLogin(@NonNull Fragment fragment, @NonNull Activity activity, int requestCode);

    /**
     * 当用户点击评论列表中的用户名时，外部库提供宿主activity和被赞用户的memberId、nickName、avatar
     * @param activity 当前所在的结合
     * @param memberId 被赞用户的memberId
     * @param nickName 被赞用户的nickName
     * @param avatar 被赞用户的avatar地址
     */
    void onNickNameClick(@NonNull Activity activity, String memberId, String nickName, String avatar);


    /**
     * 当用户点击评论列表中的用户头像时，外部库提供宿主activity和被赞用户的memberId、nickName、avatar
     * @param activity 当前所在的结合
     * @param memberId 被赞用户的memberId
     * @param nickName 被赞用户的nickName
     * @param avatar 被赞用户的avatar地址
     */
    void onAvatarClick(@NonNull Activity activity, String memberId, String nickName, String avatar);
}
