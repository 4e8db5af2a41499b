/*
 * Single entry point for account operations. Each public method passes its arguments unchanged to
 * one feature manager's singleton: SMS sending, SMS and checksum login, social login, follow and
 * fan lists, or the exchange of credentials for a session. The class keeps no state besides its
 * own lazily created instance. Every method returns void, so results reach the caller only through
 * the optional ApiCallback.
 */
package com.yixia.account;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.yixia.account.device.CredentialLoginManager;
import com.yixia.account.friend.RelationManager;
import com.yixia.account.login.LoginManager;
import com.yixia.account.login.YXSocialManager;
import com.yixia.account.model.ChecksumBean;
import com.yixia.account.model.SmsSendRequest;
import com.yixia.account.model.SmsVerifyRequest;
import com.yixia.account.model.SocialAccountBean;
import com.yixia.account.model.response.EmptyResponse;
import com.yixia.account.model.response.FriendBean;
import com.yixia.account.model.response.LoginBean;
import com.yixia.account.model.response.TimestampedBean;
import com.yixia.account.sms.YXSmsManager;
import com.yixia.base.bean.ResponseDataBean;
import com.yixia.base.http.ApiRequest.ApiCallback;

import java.util.HashMap;

/**
 * 账号统一调用类
 */
public class AccountManager {
    /**
     * Marked volatile so that the double-checked locking in getInstance hands other threads a
     * fully constructed object.
     */
    private volatile static AccountManager instance;

    public static AccountManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    /**
     * 请求短信验证码
     */
    public void requestSmsCode(@NonNull SmsSendRequest smsSendRequest, @Nullable ApiCallback<EmptyResponse> callback) {
        YXSmsManager.getInstance().sendSms(smsSendRequest, callback);
    }

    /**
     * 手机和短信登录
     */
    public void loginByMobileCode(@NonNull SmsVerifyRequest smsVerifyRequest, @Nullable ApiCallback<LoginBean> callback) {
        LoginManager.getInstance().loginBySms(smsVerifyRequest, callback);
    }

    /**
     * 通过短信认证信息登录
     */
    public void loginWithChecksum(@NonNull ChecksumBean checksumBean, @Nullable ApiCallback<EmptyResponse> callback) {
        // Goes to LoginManager.checkSmsCode. The callback is typed EmptyResponse, so success
        // carries no login payload, unlike loginByMobileCode.
        LoginManager.getInstance().checkSmsCode(checksumBean, callback);
    }

    /**
     * 社交账号登录
     */
    public void loginWithSocial(@NonNull SocialAccountBean socialAccountBean, @Nullable ApiCallback<LoginBean> callback) {
        // The bean reaches YXSocialManager.openLogin unchanged; the platform is chosen by whatever
        // that method reads from it.
        YXSocialManager.getInstance().openLogin(socialAccountBean, callback);

    }

    /**
     * 使用QQ账号登录
     */
    @Deprecated
    public void loginWithQQ(@NonNull SocialAccountBean socialAccountBean, @Nullable ApiCallback<LoginBean> callback) {
        // Deprecated QQ-specific path; loginWithSocial takes the same bean and callback types.
        YXSocialManager.getInstance().loginWithQQ(socialAccountBean, callback);
    }

    /**
     * 使用微信账号登录
     */
    @Deprecated
    public void loginWithWeixin(@NonNull SocialAccountBean socialAccountBean, @Nullable ApiCallback<LoginBean> callback) {
        YXSocialManager.getInstance().loginWithWeixin(socialAccountBean, callback);
    }

    /**
     * 查询好友列表
     *
     * @param memberId  成员ID
     * @param page      页码
     * @param limit     页大小
     * @param callback  回调
     */
    public void queryFriends(long memberId, int page, int limit, @Nullable ApiCallback<ResponseDataBean<FriendBean>> callback) {
        // Despite the name, this loads the follow list of memberId; page and limit are passed
        // through without checks.
        RelationManager.getInstance().loadFollows(memberId, page, limit, callback);
    }

    /**
     * 查询好友列表
     *
     * @param memberId  成员ID
     * @param page      页码
     * @param limit     页大小
     * @param callback  回调
     */
    public void queryFriendsPage(long memberId, int page, int limit, @Nullable ApiCallback<TimestampedBean<FriendBean>> callback) {
        // Loads the fan list. The result type TimestampedBean adds a server timestamp to the paged
        // data.
        RelationManager.getInstance().loadFans(memberId, page, limit, callback);
    }

    /**
     * 使用用户信息兑换session。
     *
     * @param map  登录信息
     */
    public void loginWithCredentials(@NonNull HashMap<String,String> map, @Nullable ApiCallback<EmptyResponse> callback) {
        // The map's entries go to CredentialLoginManager as given; success returns EmptyResponse,
        // with no login payload.
        CredentialLoginManager.getInstance().loginWithCredentials(map,callback);
    }
}
