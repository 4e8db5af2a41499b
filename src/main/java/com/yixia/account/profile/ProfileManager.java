/*
 * Lazily created singleton that sends a user's edited profile to the server. updateMemberBase
 * copies an AccountInfoBean into a new UpdateMemberBaseRequest, attaches the callback only when
 * one is given, and submits it through the shared RequestManager. The empty result is reported
 * through the callback.
 */
package com.yixia.account.profile;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.yixia.account.model.AccountInfoBean;
import com.yixia.account.model.response.EmptyResponse;
import com.yixia.base.http.ApiRequest;
import com.yixia.base.http.Request;
import com.yixia.base.http.RequestManager;

public class ProfileManager {

    /**
     * The field is volatile so that, with the double-checked lock in getInstance, no thread sees a
     * partly built manager.
     */
    private static volatile ProfileManager instance;

    public static ProfileManager getInstance() {
        if (instance == null) {
            synchronized (ProfileManager.class) {
                if (instance == null) {
                    instance = new ProfileManager();
                }
            }
        }
        return instance;
    }

    /**
     * 更新用户信息
     *
     * @param accountInfo 用户信息
     * @param callback    回调
     */
    public void updateMemberBase(@NonNull AccountInfoBean accountInfo,
                                 @Nullable ApiRequest.ApiCallback<EmptyResponse> callback) {
        UpdateMemberBaseRequest request = new UpdateMemberBaseRequest();
        request.setParams(accountInfo);
        if (callback != null)
            request.setCallback(callback);
        submit(request);
    }

    private void submit(@NonNull Request request) {
        RequestManager.getInstance().submit(request);
    }
}
