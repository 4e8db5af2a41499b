/*
 * Turns a granted Weibo sign-in into callbacks. login asks WeiboUserInfoLoader for the profile of
 * the token and uid, then reports onLoginSuccess or onNoData, always followed by onFinished. The
 * listener is read only when the answer arrives; if none is set, nothing is reported.
 */
package com.yixia.login.helper;

import android.content.Context;

import com.yixia.hetun.library.bean.MemberBean;
import com.yixia.login.oauth.WeiboUserInfoLoader;

/**
 * After Weibo granted a sign-in: reads the Weibo user's profile and hands it on.
 */
public class WeiboLoginHelper {

    private WeiboLoginCallback listener;

    public void setListener(WeiboLoginCallback listener) {
        this.listener = listener;
    }

    public void login(Context context, final String accessToken, final String uid) {
        new WeiboUserInfoLoader() {
            @Override
            public void onUserInfoLoaded(MemberBean member) {
                if (listener == null) return;
                if (member == null) {
                    listener.onNoData();
                } else {
                    // The uid fills both openId and name, and the member's sex goes in the slot
                    // named expires.
                    listener.onLoginSuccess(uid, member.getSex(), accessToken, uid, member.getNickname(), member.getAvatar());
                }
                listener.onFinished();
            }
        }.requestUserInfo(accessToken, uid);
    }

    public interface WeiboLoginCallback {
        void onLoginSuccess(String openId, int expires, String accessToken, String name, String nickName, String pic);

        void onNoData();

        void onFinished();
    }
}
