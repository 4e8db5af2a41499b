/*
 * Lazily created singleton that asks the server to send SMS verification codes. The public sendSms
 * always uses the Login code type. It goes through sendSmsWithType, which builds a SendSmsRequest
 * from the bean and the enum's integer and submits it to the shared RequestManager. The result is
 * reported through the callback.
 */
package com.yixia.account.sms;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.yixia.account.model.SmsSendRequest;
import com.yixia.account.model.response.EmptyResponse;
import com.yixia.base.http.ApiRequest;
import com.yixia.base.http.RequestManager;

public class YXSmsManager {

    private static volatile YXSmsManager instance;

    public static YXSmsManager getInstance() {
        if (instance == null) {
            synchronized (YXSmsManager.class) {
                if (instance == null) {
                    instance = new YXSmsManager();
                }
            }
        }
        return instance;
    }

    /**
     * 发送短信验证码
     *
     * @param smsRequest 短信信息
     * @param callback   回调
     */
    public void sendSms(@NonNull SmsSendRequest smsRequest,
                        @Nullable ApiRequest.ApiCallback<EmptyResponse> callback) {
        // Login maps to 2, so the request carries type "2".
        sendSmsWithType(smsRequest, SmsType.Login, callback);
    }

    /**
     * 发送短信验证码
     *
     * @param smsRequest 短信信息
     * @param type       短信验证码类型
     * @param callback   回调
     * @see SendSmsRequest#setParams(SmsSendRequest, int)
     */
    private void sendSmsWithType(@NonNull SmsSendRequest smsRequest, @NonNull SmsType type,
                                 @Nullable ApiRequest.ApiCallback<EmptyResponse> callback) {
        SendSmsRequest request = new SendSmsRequest();
        request.setParams(smsRequest, type.getValue());
        // The callback is passed to setCallback as given, including null.
        request.setCallback(callback);
        RequestManager.getInstance().submit(request);
    }

    /**
     * 短信验证码类型
     */
    private enum SmsType {

        /**
         * 注册
         */
        Regist(1),

        /**
         * 登录
         */
        Login(2),

        /**
         * 找回密码
         */
        ResetPassword(3),

        /**
         * 解绑定手机
         */
        UnbindPhone(4),

        /**
         * 重新绑定手机
         */
        RebindPhone(5),

        /**
         * 绑定手机
         */
        BindPhone(6);

        /**
         * This is the number sent as the SMS type param. The values run from 1 to 6, so each is
         * one more than its ordinal(); for example, Regist has ordinal 0 and value 1.
         */
        private final int value;

        SmsType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
