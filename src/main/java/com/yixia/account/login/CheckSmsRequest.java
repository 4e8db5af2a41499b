/*
 * Request that asks the server to check an SMS code. It sends the checksum and encryption values
 * from a ChecksumBean as headers, and the reply carries no payload, so it is parsed as an empty
 * response.
 */
package com.yixia.account.login;

import android.support.annotation.NonNull;

import com.yixia.account.AccountBaseRequest;
import com.yixia.account.AccountJson;
import com.yixia.account.model.ChecksumBean;
import com.yixia.account.model.response.EmptyResponse;
import com.yixia.base.http.SignedApi;

import java.io.IOException;
import java.io.Reader;

@SignedApi(service = "com.yixia.user.logic.api.YiXiaMemberSmsService", method = "checkSumVal")
class CheckSmsRequest extends AccountBaseRequest<EmptyResponse> {

    @Override
    protected String getSuffix() {
        return "/user/logic/authcode/check";
    }

    @Override
    public void parseResponseBody(Reader reader) throws IOException {
        response = AccountJson.parseEmpty(reader, gson);
    }

    /**
     * The bean must be non-null, and its two values become headers unchanged.
     */
    void setParams(@NonNull ChecksumBean checksumBean) {
        addHeader("checksum", checksumBean.getChecksum());
        addHeader("encryption", checksumBean.getEncryption());
    }
}
