/*
 * Request for one page of the accounts a user follows. It sends the same header and params as the
 * fans request, but parses the reply through AccountJson.parseFriends into a ResponseDataBean of
 * friends.
 */
package com.yixia.account.friend;

import com.yixia.account.AccountBaseRequest;
import com.yixia.account.AccountJson;
import com.yixia.account.model.response.FriendBean;
import com.yixia.base.bean.ResponseDataBean;
import com.yixia.base.http.SignedApi;

import java.io.IOException;
import java.io.Reader;

@SignedApi(service = "com.yixia.user.logic.api.YiXiaMemberRelationService", method = "getFollowsList")
class FollowsListRequest extends AccountBaseRequest<ResponseDataBean<FriendBean>> {

    @Override
    protected String getSuffix() {
        return "/user/logic/getFollowsList";
    }

    @Override
    public void parseResponseBody(Reader reader) throws IOException {
        response = AccountJson.parseFriends(reader, gson);
    }

    /**
     * memberid goes as a header and page and limit go as params, each as a decimal string.
     */
    void setParams(long uid, int page, int limit) {
        addHeader("memberid", String.valueOf(uid));
        addParam("page", String.valueOf(page));
        addParam("limit", String.valueOf(limit));
    }
}
