/*
 * Single entry point to the account features, reached through a lazily created process-wide
 * instance. Each method forwards its arguments unchanged to one manager singleton: SMS, login,
 * social, account info, friends, blacklist or device. Nothing is returned; results come back only
 * through the optional ResponseListener, whose type parameter differs per call. The class keeps no
 * state besides its own instance reference.
 */
package com.yixia.account;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.yixia.account.bean.YXAccountInfoBean;
import com.yixia.account.bean.YXBindPhoneBean;
import com.yixia.account.bean.YXCheckSumBean;
import com.yixia.account.bean.YXPasswordLoginBean;
import com.yixia.account.bean.YXRefreshTokenBean;
import com.yixia.account.bean.YXRegistBean;
import com.yixia.account.bean.YXSmsBean;
import com.yixia.account.bean.YXSmsCodeLoginBean;
import com.yixia.account.bean.YXSocialBean;
import com.yixia.account.bean.response.YXAccountBean;
import com.yixia.account.bean.response.YXAccountDetailBean;
import com.yixia.account.bean.response.YXAccountFansCountBean;
import com.yixia.account.bean.response.YXAccountFollowsCountBean;
import com.yixia.account.bean.response.YXAccountFriendsBean;
import com.yixia.account.bean.response.YXAccountRelationBean;
import com.yixia.account.bean.response.YXLoginBean;
import com.yixia.account.device.YXDeviceManager;
import com.yixia.account.friends.YXBlackManager;
import com.yixia.account.friends.YXFriendsManager;
import com.yixia.account.login.YXLoginManager;
import com.yixia.account.login.YXSocialManager;
import com.yixia.account.sms.YXSmsManager;
import com.yixia.account.userinfo.YXAccountInfoManager;
import com.yixia.base.bean.ResponseDataBean;
import com.yixia.base.network.BasicTask.ResponseListener;

import java.util.HashMap;
import java.util.List;

/**
 * Instances carry no fields, so any instance, including one made with the implicit public
 * constructor, forwards to the same manager singletons.
 */
public class YXAccount {
    /**
     * volatile is required for the double-checked locking below. Without it, another thread could
     * see a non-null reference before the constructor's writes are visible.
     */
    private static volatile YXAccount instance;

    public static YXAccount getDefault() {
        // The first check skips the lock once the instance exists. The second check, made under
        // the class lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (YXAccount.class) {
                if (instance == null) {
                    instance = new YXAccount();
                }
            }
        }
        return instance;
    }

    /**
     * 短信验证码-注册
     */
    public void sendSmsForRegist(@NonNull YXSmsBean bean,
                                 @Nullable ResponseListener<YXAccountBean> responseListener) {
        // Every sendSmsFor method takes the same YXSmsBean type. This class chooses the purpose
        // only by which YXSmsManager method it calls.
        YXSmsManager.getDefault().regist(bean, responseListener);
    }

    /**
     * 短信验证码-直接登录
     */
    public void sendSmsForLogin(@NonNull YXSmsBean bean,
                                @Nullable ResponseListener<YXAccountBean> responseListener) {
        YXSmsManager.getDefault().login(bean, responseListener);
    }

    /**
     * Delegates to YXSmsManager.resetPassword. The password change itself is the separate
     * resetPassword method, which goes through YXLoginManager.
     */
    public void sendSmsForResetPassword(@NonNull YXSmsBean bean,
                                        @Nullable ResponseListener<YXAccountBean> responseListener) {
        YXSmsManager.getDefault().resetPassword(bean, responseListener);
    }

    /**
     * 发送验证码-解绑手机号
     */
    public void sendSmsForUnbindPhone(@NonNull YXSmsBean bean,
                                      @Nullable ResponseListener<YXAccountBean> responseListener) {
        YXSmsManager.getDefault().unbindPhone(bean, responseListener);
    }

    /**
     * 发送验证码-重新绑定手机号
     */
    public void sendSmsForRebindPhone(@NonNull YXSmsBean bean,
                                      @Nullable ResponseListener<YXAccountBean> responseListener) {
        YXSmsManager.getDefault().rebindPhone(bean, responseListener);
    }

    /**
     * 发送验证码-绑定手机号
     */
    public void sendSmsForBindPhone(@NonNull YXSmsBean bean,
                                    @Nullable ResponseListener<YXAccountBean> responseListener) {
        YXSmsManager.getDefault().bindPhone(bean, responseListener);
    }

    /**
     * 密码登录
     */
    public void loginByPassword(@NonNull YXPasswordLoginBean bean, @Nullable ResponseListener<YXLoginBean> responseListener) {
        // Login calls report a YXLoginBean, while most other calls report a YXAccountBean, so the
        // listener type must match the call.
        YXLoginManager.getDefault().loginByPassword(bean, responseListener);
    }

    /**
     * 验证码直接登录
     */
    public void loginBySmsCode(@NonNull YXSmsCodeLoginBean bean, @Nullable ResponseListener<YXLoginBean> responseListener) {
        YXLoginManager.getDefault().loginBySmsCode(bean, responseListener);
    }

    /**
     * 验证码登录（带注册）
     */
    public void loginBySmsCodeWithRegist(@NonNull YXSmsCodeLoginBean bean, @Nullable ResponseListener<YXLoginBean> responseListener) {
        // Takes the same bean type as loginBySmsCode; only the manager method called differs.
        YXLoginManager.getDefault().loginBySmsCodeWithRegist(bean, responseListener);
    }

    /**
     * 验证验证码是否正确
     */


    public void checkSumVal(@NonNull YXCheckSumBean bean,
                            @Nullable ResponseListener<YXAccountBean> responseListener) {
        // Goes through YXLoginManager, but the listener receives a YXAccountBean rather than a
        // YXLoginBean.
        YXLoginManager.getDefault().checkSumVal(bean, responseListener);
    }

    /**
     * 重设密码
     */
    public void resetPassword(@NonNull YXRegistBean bean,
                              @Nullable ResponseListener<YXLoginBean> responseListener) {
        // Takes a YXRegistBean, the same type as regist, and reports a YXLoginBean.
        YXLoginManager.getDefault().resetPassword(bean, responseListener);
    }


    /**
     * 注册
     */
    public void regist(@NonNull YXRegistBean bean,
                       @Nullable ResponseListener<YXLoginBean> responseListener) {
        YXLoginManager.getDefault().regist(bean, responseListener);
    }

    /**
     * 登出
     */
    public void logOut(@Nullable ResponseListener<YXAccountBean> responseListener) {
        // Takes no bean, so only the listener is passed on.
        YXLoginManager.getDefault().logOut(responseListener);
    }

    /**
     * 社交账号登录
     */
    public void loginBySocial(@NonNull YXSocialBean bean,
                              @Nullable ResponseListener<YXLoginBean> responseListener) {
        // Platform-neutral social login. The deprecated loginBy variants below take the same bean
        // but call per-platform methods of YXSocialManager.
        YXSocialManager.getDefault().loginBySocial(bean, responseListener);
    }

    @Deprecated
    public void loginByWeibo(@NonNull YXSocialBean bean,
                             @Nullable ResponseListener<YXLoginBean> responseListener) {
        YXSocialManager.getDefault().loginByWeibo(bean, responseListener);
    }

    @Deprecated
    public void loginByQQ(@NonNull YXSocialBean bean,
                          @Nullable ResponseListener<YXLoginBean> responseListener) {
        YXSocialManager.getDefault().loginByQQ(bean, responseListener);
    }

    @Deprecated
    public void loginByWeixin(@NonNull YXSocialBean bean,
                              @Nullable ResponseListener<YXLoginBean> responseListener) {
        YXSocialManager.getDefault().loginByWeixin(bean, responseListener);
    }

    @Deprecated
    public void loginByXiaokaxiu(@NonNull YXSocialBean bean,
                                 @Nullable ResponseListener<YXLoginBean> responseListener) {
        YXSocialManager.getDefault().loginByXiaokaxiu(bean, responseListener);
    }

    @Deprecated
    public void loginByMiaopai(@NonNull YXSocialBean bean,
                               @Nullable ResponseListener<YXLoginBean> responseListener) {
        YXSocialManager.getDefault().loginByMiaopai(bean, responseListener);
    }

    /**
     * 绑定社交账号
     */
    public void bindSocial(@NonNull YXSocialBean bean,
                           @Nullable ResponseListener<YXAccountBean> responseListener) {
        // bindSocial and the deprecated bind variants report a YXAccountBean, not a login bean.
        YXSocialManager.getDefault().bindSocial(bean, responseListener);
    }

    @Deprecated
    public void bindWeibo(@NonNull YXSocialBean bean,
                          @Nullable ResponseListener<YXAccountBean> responseListener) {
        YXSocialManager.getDefault().bindWeibo(bean, responseListener);
    }

    @Deprecated
    public void bindQQ(@NonNull YXSocialBean bean,
                       @Nullable ResponseListener<YXAccountBean> responseListener) {
        YXSocialManager.getDefault().bindQQ(bean, responseListener);
    }

    @Deprecated
    public void bindWeixin(@NonNull YXSocialBean bean,
                           @Nullable ResponseListener<YXAccountBean> responseListener) {
        YXSocialManager.getDefault().bindWeixin(bean, responseListener);
    }

    /**
     * 查询微博绑定信息
     */
    public void queryWeibo(long uid, @Nullable ResponseListener<YXAccountDetailBean> responseListener) {
        // Takes a raw long uid instead of a bean. Binding queries exist only in per-platform form
        // here, with no platform-neutral query method.
        YXSocialManager.getDefault().queryWeibo(uid, responseListener);
    }

    /**
     * 查询QQ绑定信息
     */
    public void queryQQ(long uid, @Nullable ResponseListener<YXAccountDetailBean> responseListener) {
        YXSocialManager.getDefault().queryQQ(uid, responseListener);
    }

    /**
     * 查询微信绑定信息
     */
    public void queryWeixin(long uid, @Nullable ResponseListener<YXAccountDetailBean> responseListener) {
        YXSocialManager.getDefault().queryWeixin(uid, responseListener);
    }

    /**
     * 解绑社交账号
     */
    public void unbindSocial(int type, @Nullable ResponseListener<YXAccountBean> responseListener) {
        // The int type selects what to unbind. Its valid values are not defined in this class.
        YXSocialManager.getDefault().unbindSocial(type, responseListener);
    }

    /**
     * The deprecated per-platform unbinds take only the listener. unbindSocial with a type is the
     * non-deprecated call.
     */
    @Deprecated
    public void unbindWeibo(@Nullable ResponseListener<YXAccountBean> responseListener) {
        YXSocialManager.getDefault().unbindWeibo(responseListener);
    }

    @Deprecated
    public void unbindQQ(@Nullable ResponseListener<YXAccountBean> responseListener) {
        YXSocialManager.getDefault().unbindQQ(responseListener);
    }

    @Deprecated
    public void unbindWeixin(@Nullable ResponseListener<YXAccountBean> responseListener) {
        YXSocialManager.getDefault().unbindWeixin(responseListener);
    }

    /**
     * 刷新TOKEN
     */
    public void updateToken(@NonNull YXRefreshTokenBean bean,
                            @Nullable ResponseListener<YXLoginBean> responseListener) {
        // Goes through YXLoginManager and reports a YXLoginBean, like the login calls.
        YXLoginManager.getDefault().updateToken(bean, responseListener);
    }

    /**
     * 解绑手机号
     */
    public void unbindPhone(@NonNull YXBindPhoneBean bean,
                            @Nullable ResponseListener<YXAccountBean> responseListener) {
        // Unbind, rebind and bind share YXBindPhoneBean; in this class they differ only in which
        // YXLoginManager method they call.
        YXLoginManager.getDefault().unbindPhone(bean, responseListener);
    }

    /**
     * 重新绑定手机号
     */
    public void rebindPhone(@NonNull YXBindPhoneBean bean,
                            @Nullable ResponseListener<YXAccountBean> responseListener) {
        YXLoginManager.getDefault().rebindPhone(bean, responseListener);
    }

    /**
     * 绑定手机号
     */
    public void bindPhone(@NonNull YXBindPhoneBean bean,
                          @Nullable ResponseListener<YXAccountBean> responseListener) {
        YXLoginManager.getDefault().bindPhone(bean, responseListener);
    }

    /**
     * 更新用户信息
     */
    public void updateAccount(@NonNull YXAccountInfoBean bean,
                              @Nullable ResponseListener<YXAccountBean> responseListener) {
        // Goes to YXAccountInfoManager rather than YXLoginManager.
        YXAccountInfoManager.getDefault().updateAccount(bean, responseListener);
    }

    /**
     * 获取用户详细信息
     */
    public void getAccountDetailInfo(long memberId,
                                     @Nullable ResponseListener<YXAccountDetailBean> responseListener) {
        // The member is identified by a long memberId, and the listener receives a
        // YXAccountDetailBean.
        YXAccountInfoManager.getDefault().getAccountDetailInfo(memberId, responseListener);
    }

    /**
     * 查询与指定用户的关注关系
     */
    public void followed(long memberId,
                         @Nullable ResponseListener<YXAccountRelationBean> responseListener) {
        // Reports a YXAccountRelationBean, the same type that blacked uses.
        YXFriendsManager.getDefault().followed(memberId, responseListener);
    }

    /**
     * 关注
     */
    public void follow(long memberId,
                       @Nullable ResponseListener<YXAccountBean> responseListener) {
        YXFriendsManager.getDefault().follow(memberId, responseListener);
    }

    /**
     * 多人关注
     */
    public void follows(@NonNull List<Long> memberIds,
                        @Nullable ResponseListener<YXAccountBean> responseListener) {
        // The list reference is handed to the manager unchanged, and nothing here checks it for
        // emptiness or duplicates.
        YXFriendsManager.getDefault().follows(memberIds, responseListener);
    }

    /**
     * 取消关注
     */
    public void cancelFollow(long toMemberId,
                             @Nullable ResponseListener<YXAccountBean> responseListener) {
        // This parameter is named toMemberId, while follow names its parameter memberId; both are
        // plain long ids.
        YXFriendsManager.getDefault().cancelFollow(toMemberId, responseListener);
    }

    /**
     * 批量取消关注
     */
    public void cancelFollows(@NonNull List<Long> toMemberIds,
                              @Nullable ResponseListener<YXAccountBean> responseListener) {
        YXFriendsManager.getDefault().cancelFollows(toMemberIds, responseListener);
    }

    /**
     * 获取关注列表
     */
    public void getFollows(long memberId, int page, int limit,
                           @Nullable ResponseListener<ResponseDataBean<YXAccountFriendsBean>> responseListener) {
        // page and limit are forwarded unchecked, so zero or negative values are not rejected in
        // this class.
        YXFriendsManager.getDefault().getFollows(memberId, page, limit, responseListener);
    }

    /**
     * 获取关注总数
     */
    public void getFollowsCount(long memberId,
                                @Nullable ResponseListener<YXAccountFollowsCountBean> responseListener) {
        // Counts use their own bean types, YXAccountFollowsCountBean and YXAccountFansCountBean,
        // rather than the list wrapper.
        YXFriendsManager.getDefault().getFollowsCount(memberId, responseListener);
    }

    /**
     * 获取粉丝列表
     */
    public void getFans(long memberId, int page, int limit,
                        @Nullable ResponseListener<ResponseDataBean<YXAccountFriendsBean>> responseListener) {
        // Takes the same paging arguments and listener type as getFollows.
        YXFriendsManager.getDefault().getFans(memberId, page, limit, responseListener);
    }

    /**
     * 获取粉丝总数
     */
    public void getFansCount(long memberId,
                             @Nullable ResponseListener<YXAccountFansCountBean> responseListener) {
        YXFriendsManager.getDefault().getFansCount(memberId, responseListener);
    }

    /**
     * 加入黑名单
     */
    public void black(long memberId,
                      @Nullable ResponseListener<YXAccountBean> responseListener) {
        // Blacklist calls mirror the follow calls in shape and go to YXBlackManager.
        YXBlackManager.getDefault().black(memberId, responseListener);
    }

    /**
     * 批量加入黑名单
     */
    public void blacks(@NonNull List<Long> memberIds,
                       @Nullable ResponseListener<YXAccountBean> responseListener) {
        // As with follows, the id list is passed on unchanged, with no emptiness or duplicate
        // check here.
        YXBlackManager.getDefault().blacks(memberIds, responseListener);
    }

    /**
     * 获取指定用户是否在黑名单中
     */
    public void blacked(long memberId,
                        @Nullable ResponseListener<YXAccountRelationBean> responseListener) {
        YXBlackManager.getDefault().blacked(memberId, responseListener);
    }

    /**
     * 取消黑名单
     */
    public void cancelBlack(long memberId,
                            @Nullable ResponseListener<YXAccountBean> responseListener) {
        YXBlackManager.getDefault().cancelBlack(memberId, responseListener);
    }

    /**
     * 批量取消黑名单
     */
    public void cancelBlacks(@NonNull List<Long> memberIds,
                             @Nullable ResponseListener<YXAccountBean> responseListener) {
        YXBlackManager.getDefault().cancelBlacks(memberIds, responseListener);
    }

    /**
     * 获取黑名单
     */
    public void getBlackList(int page, int limit,
                             @Nullable ResponseListener<ResponseDataBean<YXAccountFriendsBean>> responseListener) {
        // Unlike getFollows and getFans, takes no memberId, but it reports the same
        // ResponseDataBean of YXAccountFriendsBean.
        YXBlackManager.getDefault().getBlackList(page, limit, responseListener);
    }

    /**
     * 上报设备信息
     */
    public void reportDevice(@NonNull HashMap<String, String> params,
                             @Nullable ResponseListener<YXAccountBean> responseListener) {
        // Takes a raw HashMap of strings instead of a bean. The map is passed on unchanged, and no
        // keys are required or checked here.
        YXDeviceManager.getDefault().report(params, responseListener);
    }

}
