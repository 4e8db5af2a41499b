/*
 * Turns a granted QQ sign-in into callbacks. login asks QqUserInfoLoader for the profile that
 * belongs to the token and open id, then reports either onLoginSuccess or onNoData, followed by
 * onFinished. The listener is read when the answer arrives, so it must be set by then; with none
 * set, nothing is reported.
 */
package com.yixia.login.helper;

import android.content.Context;

import com.yixia.hetun.library.bean.MemberBean;
import com.yixia.login.oauth.QqUserInfoLoader;

/**
 * After QQ granted a sign-in: reads the QQ user's profile and hands it on.
 */
public class QQLoginHelper {

    private QQLoginCallback listener;

    public void setListener(QQLoginCallback listener) {
        this.listener = listener;
    }

    public void login(Context context, final String accessToken, final String unionId, final String openId) {
        new QqUserInfoLoader() {
            @Override
            public void onUserInfoLoaded(MemberBean member) {
                if (listener == null) return;
                if (member == null) {
                    listener.onNoData();
                } else {
                    // The open id fills both the openId and the id parameters, and the member's
                    // sex is passed in the slot named expires.
                    listener.onLoginSuccess(openId, member.getSex(), accessToken, openId, unionId, member.getNickname(), member.getAvatar());
                }
                // Called after either outcome, so a caller can close its loading display in one
                // place.
                listener.onFinished();
            }
        }.requestUserInfo(accessToken, openId);
    }

    public interface QQLoginCallback {
        void onLoginSuccess(String openId, int expires, String accessToken, String id, String unionId, String nickName, String pic);

        void onNoData();

        void onFinished();
    }
}
