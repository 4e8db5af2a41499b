/*
 * Request to the update_memberbase path that sends profile fields as headers and parses the reply
 * as an empty response.
 */
package com.yixia.account.profile;

import android.support.annotation.NonNull;

import com.yixia.account.AccountBaseRequest;
import com.yixia.account.AccountJson;
import com.yixia.account.model.AccountInfoBean;
import com.yixia.account.model.response.EmptyResponse;
import com.yixia.base.http.SignedApi;

import java.io.IOException;
import java.io.Reader;

@SignedApi(service = "com.yixia.user.logic.api.YiXiaMemberBaseService", method = "updateMemberBase")
class UpdateMemberBaseRequest extends AccountBaseRequest<EmptyResponse> {

    @Override
    protected String getSuffix() {
        return "/user/logic/update_memberbase";
    }

    @Override
    public void parseResponseBody(Reader reader) throws IOException {
        response = AccountJson.parseEmpty(reader, gson);
    }

    /**
     * All seven fields are sent on every call. A caller that changes only the nickname still sends
     * whatever the bean holds for gender, birthday and the rest. gender and birthday are sent as
     * decimal strings.
     */
    void setParams(@NonNull AccountInfoBean accountInfo) {
        addHeader("nickname", accountInfo.getNickname());
        addHeader("gender", String.valueOf(accountInfo.getGender()));
        addHeader("icon", accountInfo.getIcon());
        addHeader("avatar", accountInfo.getAvatar());
        addHeader("birthday", String.valueOf(accountInfo.getBirthday()));
        addHeader("constellation", accountInfo.getConstellation());
        addHeader("desc", accountInfo.getDesc());
    }
}
