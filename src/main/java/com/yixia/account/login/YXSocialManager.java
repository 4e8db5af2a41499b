/*
 * Lazily created singleton that logs a user in with a third-party social account. loginWithQQ and
 * loginWithWeixin go through loginWithSocialType, which sets the type header from a private enum.
 * openLogin instead lets the account bean supply its own type. Each path builds a new
 * OpenLoginRequest, attaches the callback only when one is given, and submits it to the shared
 * RequestManager.
 */
package com.yixia.account.login;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.yixia.account.model.SocialAccountBean;
import com.yixia.account.model.response.LoginBean;
import com.yixia.base.http.ApiRequest;
import com.yixia.base.http.RequestManager;

public class YXSocialManager {

    /**
     * The field is volatile to support the double-checked lock in getInstance.
     */
    private static volatile YXSocialManager instance;

    public static YXSocialManager getInstance() {
        if (instance == null) {
            synchronized (YXSocialManager.class) {
                if (instance == null) {
                    instance = new YXSocialManager();
                }
            }
        }
        return instance;
    }

    /**
     * 使用QQ登陆社交网站
     *
     * @param socialAccount 用户的社交帐号详情
     * @param callback      网络请求的结果回调
     */
    public void loginWithQQ(@NonNull final SocialAccountBean socialAccount,
                            @Nullable final ApiRequest.ApiCallback<LoginBean> callback) {
        // Sends type 1 from SocialType.QQ, whatever type the bean holds.
        loginWithSocialType(socialAccount, SocialType.QQ, callback);
    }

    /**
     * 使用微信登陆社交网站
     *
     * @param socialAccount 用户的社交帐号详情
     * @param callback      网络请求的结果回调
     */
    public void loginWithWeixin(@NonNull final SocialAccountBean socialAccount,
                                @Nullable final ApiRequest.ApiCallback<LoginBean> callback) {
        // Sends type 2 from SocialType.Weixin, whatever type the bean holds.
        loginWithSocialType(socialAccount, SocialType.Weixin, callback);
    }

    /**
     * 使用社交网站第三方帐号登陆
     *
     * @param socialAccount 用户的社交帐号详情
     * @param callback      网络请求的结果回调
     */
    private void loginWithSocialType(@NonNull final SocialAccountBean socialAccount,
                                     @NonNull SocialType type,
                                     @Nullable final ApiRequest.ApiCallback<LoginBean> callback) {
        OpenLoginRequest request = new OpenLoginRequest();
        // The enum's own integer is sent, not its ordinal. Weixin has ordinal 2 and value 2, but
        // Miaopai has ordinal 3 and value 14, so ordinal() would send the wrong number.
        request.setOpenLoginParamsWithType(socialAccount, type.getValue());
        if (callback != null)
            request.setCallback(callback);
        RequestManager.getInstance().submit(request);
    }

    /**
     * 使用第三方账号登录, 登录类型取自账号详情
     *
     * @param socialAccount 第三方账号详情
     * @param callback      回调
     */
    public void openLogin(@NonNull SocialAccountBean socialAccount,
                          @Nullable ApiRequest.ApiCallback<LoginBean> callback) {
        OpenLoginRequest request = new OpenLoginRequest();
        // Here the type header comes from socialAccount.getType(), so whatever value the caller
        // stored in the bean is sent as is.
        request.setOpenLoginParams(socialAccount);
        if (callback != null)
            request.setCallback(callback);
        RequestManager.getInstance().submit(request);
    }

    /**
     * 用户第三方账号登录时的来源
     */
    private enum SocialType {

        /**
         * 新浪微博
         */
        Weibo(0),

        QQ(1),

        Weixin(2),

        Miaopai(14),

        Xiaokaxiu(15);

        /**
         * This is the number sent as the type header. The values jump from 2 to 14, so each is set
         * explicitly rather than taken from declaration order.
         */
        private final int value;

        SocialType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
