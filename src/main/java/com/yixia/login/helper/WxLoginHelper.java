/*
 * Turns a granted WeChat sign-in into callbacks. login asks WeChatUserInfoLoader for the profile
 * of the token and open id, then reports onLoginSuccess or onNoData, always followed by
 * onFinished. The listener is read only when the answer arrives; if none is set, nothing is
 * reported.
 */
package com.yixia.login.helper;

import android.content.Context;

import com.yixia.hetun.library.bean.MemberBean;
import com.yixia.login.oauth.WeChatUserInfoLoader;

/**
 * After WeChat granted a sign-in: reads the WeChat user's profile and hands it on.
 */
public class WxLoginHelper {

    private WxLoginCallback listener;

    public void setListener(WxLoginCallback listener) {
        this.listener = listener;
    }

    public void login(Context context, final String openId, final String unionId, final String accessToken) {
        new WeChatUserInfoLoader() {
            @Override
            public void onUserInfoLoaded(MemberBean member) {
                if (listener == null) return;
                if (member == null) {
                    listener.onNoData();
                } else {
                    // The order differs from the QQ and Weibo helpers: the nickname comes first,
                    // the open id is passed twice (as openId and id), and the sex goes in the slot
                    // named type.
                    listener.onLoginSuccess(member.getNickname(), member.getSex(), accessToken, openId, unionId, openId, member.getAvatar());
                }
                listener.onFinished();
            }
        }.requestUserInfo(accessToken, openId);
    }

    public interface WxLoginCallback {
        void onLoginSuccess(String nickName, int type, String accessToken, String openId, String unionId, String id, String pic);

        void onNoData();

        void onFinished();
    }
}
