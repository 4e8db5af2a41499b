/*
 * Sends a signed request to stop following one member and reads back a ResponseBean carrying an
 * Integer.
 */
package com.yixia.hetun.api.general;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.http.SignedApi;
import com.yixia.hetun.library.api.ApiRequest;

import java.io.Reader;
import java.lang.reflect.Type;

@SignedApi(service = "com.yixia.hetun", method = "default")
public class CancelFollowRequest extends ApiRequest<Integer> {

    @Override
    public void parseResponseBody(Reader reader) {
        Type type = new TypeToken<ResponseBean<Integer>>() {
        }.getType();
        response = GsonFactory.createGson().fromJson(reader, type);
    }

    /**
     * The numeric id is sent as its decimal string under the friendid key, so 42 is sent as "42".
     */
    public void setFriendId(long id) {
        addParam("friendid", String.valueOf(id));
    }

    @Override
    protected String getSuffix() {
        return "/member/api/cancle_follow";
    }
}
