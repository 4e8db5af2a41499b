/*
 * Request for one page of a user's fans. setParams puts the user id in a header and page and limit
 * in params. The whole reply body is read as text and Gson parses it into a timestamped list of
 * friends.
 */
package com.yixia.account.friend;

import com.google.gson.reflect.TypeToken;
import com.yixia.account.AccountBaseRequest;
import com.yixia.account.AccountJson;
import com.yixia.account.model.response.FriendBean;
import com.yixia.account.model.response.TimestampedBean;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.http.SignedApi;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;

@SignedApi(service = "com.yixia.user.logic.api.YiXiaMemberRelationService", method = "getFansList")
class FansListRequest extends AccountBaseRequest<TimestampedBean<FriendBean>> {

    @Override
    protected String getSuffix() {
        return "/user/logic/getFansList";
    }

    @Override
    public void parseResponseBody(Reader reader) throws IOException {
        // The anonymous TypeToken subclass keeps the full nested generic type. This lets Gson
        // build the ResponseBean wrapper and its TimestampedBean contents as typed objects, not
        // raw maps.
        Type type = new TypeToken<ResponseBean<TimestampedBean<FriendBean>>>() {
        }.getType();
        response = gson.fromJson(AccountJson.readAll(reader), type);
    }

    void setParams(long uid, int page, int limit) {
        addHeader("memberid", String.valueOf(uid));
        addParam("page", String.valueOf(page));
        addParam("limit", String.valueOf(limit));
    }
}
