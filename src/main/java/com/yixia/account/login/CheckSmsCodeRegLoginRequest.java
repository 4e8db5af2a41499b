/*
 * Request that sends a mobile number and SMS code to the check_sms_code_reg_login path and parses
 * the reply as login data. setParams copies fields out of a SmsVerifyRequest and splits them
 * between headers and params.
 */
package com.yixia.account.login;

import android.support.annotation.NonNull;

import com.yixia.account.AccountBaseRequest;
import com.yixia.account.AccountJson;
import com.yixia.account.model.SmsVerifyRequest;
import com.yixia.account.model.response.LoginBean;
import com.yixia.base.http.SignedApi;

import java.io.IOException;
import java.io.Reader;

@SignedApi(service = "com.yixia.user.logic.api.YiXiaMemberLoginService", method = "checkSmsCodeRegLogin")
class CheckSmsCodeRegLoginRequest extends AccountBaseRequest<LoginBean> {

    @Override
    protected String getSuffix() {
        return "/user/logic/check_sms_code_reg_login";
    }

    @Override
    public void parseResponseBody(Reader reader) throws IOException {
        response = AccountJson.parseLogin(reader, gson);
    }

    /**
     * mobile and smsCode go as headers. country, type (as a decimal string), checksum and
     * encryption go as params.
     */
    void setParams(@NonNull SmsVerifyRequest verifyRequest) {
        addHeader("mobile", verifyRequest.getMobile());
        addHeader("smsCode", verifyRequest.getSmsCode());

        addParam("country", verifyRequest.getCountry());
        addParam("type", String.valueOf(verifyRequest.getType()));
        addParam("checksum", verifyRequest.getChecksum());
        addParam("encryption", verifyRequest.getEncryption());
    }
}
