/*
 * Request that posts to the sync_device path and expects a reply with no payload. The caller hands
 * over device token data as a string map, which setTokenData turns into JSON and sends as one
 * tokenData header.
 */
package com.yixia.account.device;

import android.support.annotation.NonNull;

import com.yixia.account.AccountBaseRequest;
import com.yixia.account.AccountJson;
import com.yixia.account.model.response.EmptyResponse;
import com.yixia.base.http.SignedApi;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;

@SignedApi(service = "com.yixia.user.logic.api.YiXiaMemberDeviceService", method = "syncDevice")
class SyncDeviceRequest extends AccountBaseRequest<EmptyResponse> {

    @Override
    protected String getSuffix() {
        return "/user/logic/sync_device";
    }

    @Override
    public void parseResponseBody(Reader reader) throws IOException {
        response = AccountJson.parseEmpty(reader, gson);
    }

    void setTokenData(@NonNull HashMap<String, String> map) {
        addHeader("tokenData", AccountJson.toJson(map));
    }
}
