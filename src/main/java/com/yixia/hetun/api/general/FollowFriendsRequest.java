/*
 * Sends a signed follow request and reads back a map from Long keys to Integer values.
 */
package com.yixia.hetun.api.general;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.http.SignedApi;
import com.yixia.hetun.library.api.ApiRequest;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.Map;

@SignedApi(service = "com.yixia.hetun", method = "default")
public class FollowFriendsRequest extends ApiRequest<Map<Long, Integer>> {

    @Override
    public void parseResponseBody(Reader reader) {
        // Gson turns the JSON object's string keys into Long values here, so a key such as "42"
        // becomes 42L.
        Type type = new TypeToken<ResponseBean<Map<Long, Integer>>>() {
        }.getType();
        response = GsonFactory.createGson().fromJson(reader, type);
    }

    /**
     * Each call sends one id only, under the friendids key.
     */
    public void setFriendIds(long id) {
        addParam("friendids", String.valueOf(id));
    }

    @Override
    protected String getSuffix() {
        return "/member/api/follow_friends";
    }
}
