/*
 * Supplies the comment library with the current user's id, nickname and avatar from CurrentData, a
 * login check and name and avatar click handling, all through one lazily created shared instance.
 */
package com.yixia.hetun.comment;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.yixia.comment.externalImpl.YXCommentSupportCenter;
import com.yixia.hetun.library.dao.CurrentData;
import com.yixia.hetun.utils.Router;

public class SupportCenter implements YXCommentSupportCenter {

    /**
     * The JVM initializes the holder class once, on its first access, so the instance is created
     * at the first call here.
     */
    public static final SupportCenter getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * A logged-in user passes with true; otherwise login opens with fragment and resultCode, act
     * is finished and false tells the caller to stop.
     */
    @Override
    public boolean checkLogin(@NonNull Fragment fragment, Activity act, int resultCode) {
        if (CurrentData.isLogin()) {
            return true;
        }

        Router.pageLogin(fragment, resultCode);
        act.finish();
        return false;
    }

    @Override
    public void onNickNameClick(@NonNull Activity act, String memberId, String nickName, String avatar) {

        openProfile(act, memberId, nickName, avatar);
    }

    @Override
    public void onAvatarClick(@NonNull Activity act, String memberId, String nickName, String avatar) {

        openProfile(act, memberId, nickName, avatar);
    }

    private void openProfile(@NonNull Context cxt, String memberId, String nickName, String avatar) {



    }

    @Override
    public String getMemberId() {
        return CurrentData.getDefault().getId() + "";
    }

    @Override
    public String getNickName() {
        return CurrentData.getDefault().getNickname();
    }

    @Override
    public String getAvatar() {
        return CurrentData.getDefault().getAvatar();
    }

    private static class SingletonHolder{
        private static final SupportCenter instance = new SupportCenter();
    }
}
