/*
 * Lazily created singleton for SMS login and SMS code checks. Each method builds a new request
 * object, copies the caller's bean into it, attaches the callback only if one was given, and
 * passes it to the shared RequestManager. The outcome is reported through the callback.
 */
package com.yixia.account.login;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.yixia.account.model.ChecksumBean;
import com.yixia.account.model.SmsVerifyRequest;
import com.yixia.account.model.response.EmptyResponse;
import com.yixia.account.model.response.LoginBean;
import com.yixia.base.http.ApiRequest;
import com.yixia.base.http.Request;
import com.yixia.base.http.RequestManager;

public class LoginManager {

    /**
     * This field is read outside the lock in getInstance, so it is volatile to keep that read from
     * seeing a half-built object.
     */
    private static volatile LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * 短信登陆
     *
     * @param verifyRequest 短信验证码登陆请求
     * @param callback      网络请求结果回调
     */
    public void loginBySms(@NonNull SmsVerifyRequest verifyRequest,
                           @Nullable final ApiRequest.ApiCallback<LoginBean> callback) {
        CheckSmsCodeRegLoginRequest request = new CheckSmsCodeRegLoginRequest();
        request.setParams(verifyRequest);
        // With a null callback, setCallback is skipped but the request is still submitted.
        if (callback != null)
            request.setCallback(callback);
        submit(request);
    }

    /**
     * 校验短信验证码是否正确
     *
     * @param checksumBean 用户的验证信息
     * @param callback     结果回调
     */
    public void checkSmsCode(@NonNull ChecksumBean checksumBean,
                             @Nullable final ApiRequest.ApiCallback<EmptyResponse> callback) {
        CheckSmsRequest request = new CheckSmsRequest();
        request.setParams(checksumBean);
        if (callback != null)
            request.setCallback(callback);
        submit(request);
    }

    /**
     * Both public methods submit through this one method to the shared RequestManager.
     */
    private void submit(@NonNull Request request) {
        RequestManager.getInstance().submit(request);
    }
}
