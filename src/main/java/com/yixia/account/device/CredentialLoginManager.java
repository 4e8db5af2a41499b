/*
 * Uploads a map of device credentials to the server through the shared request queue.
 * loginWithCredentials wraps the map and the optional callback in a SyncDeviceRequest and hands it
 * to RequestManager to send. The single instance holds no state, so calls do not affect one
 * another.
 */
package com.yixia.account.device;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.yixia.account.model.response.EmptyResponse;
import com.yixia.base.http.ApiRequest;
import com.yixia.base.http.RequestManager;

import java.util.HashMap;

/**
 * Sends this device's login credentials (push token and the like) to the server.
 */
public class CredentialLoginManager {

    private static final CredentialLoginManager instance = new CredentialLoginManager();

    public static CredentialLoginManager getInstance() {
        return instance;
    }

    public void loginWithCredentials(@NonNull HashMap<String, String> map, @Nullable ApiRequest.ApiCallback<EmptyResponse> callback) {
        SyncDeviceRequest request = new SyncDeviceRequest();
        request.setTokenData(map);
        request.setCallback(callback);
        RequestManager.getInstance().submit(request);
    }
}
