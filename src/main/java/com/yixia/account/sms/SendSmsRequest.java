/*
 * Request that asks the server to send an SMS code through the send_sms path. The reply carries no
 * payload.
 */
package com.yixia.account.sms;

import android.support.annotation.NonNull;

import com.yixia.account.AccountBaseRequest;
import com.yixia.account.AccountJson;
import com.yixia.account.model.SmsSendRequest;
import com.yixia.account.model.response.EmptyResponse;
import com.yixia.base.http.SignedApi;

import java.io.IOException;
import java.io.Reader;

@SignedApi(service = "com.yixia.user.logic.api.YiXiaMemberSmsService", method = "sendSms")
class SendSmsRequest extends AccountBaseRequest<EmptyResponse> {

    @Override
    protected String getSuffix() {
        return "/user/logic/send_sms";
    }

    @Override
    public void parseResponseBody(Reader reader) throws IOException {
        response = AccountJson.parseEmpty(reader, gson);
    }

    /**
     * type is passed in separately rather than read from the bean, so the caller chooses it;
     * YXSmsManager passes 2 for login. mobile goes as a header, while country, type and
     * loginAccountType go as params.
     */
    void setParams(@NonNull SmsSendRequest smsRequest, int type) {
        addHeader("mobile", smsRequest.getMobile());
        addParam("country", smsRequest.getCountry());
        addParam("type", String.valueOf(type));
        addParam("loginAccountType", String.valueOf(smsRequest.getLoginAccountType()));
    }
}
