/*
 * Request to the open_login path that sends a third-party account's profile and parses the reply
 * as login data. Two setters fill the same fourteen headers from a SocialAccountBean. They differ
 * only in where the type header comes from: the bean itself, or a login type given by the caller.
 */
package com.yixia.account.login;

import android.support.annotation.NonNull;

import com.yixia.account.AccountBaseRequest;
import com.yixia.account.AccountJson;
import com.yixia.account.model.SocialAccountBean;
import com.yixia.account.model.response.LoginBean;
import com.yixia.base.http.SignedApi;

import java.io.IOException;
import java.io.Reader;

@SignedApi(service = "com.yixia.user.logic.api.YiXiaMemberLoginService", method = "openLogin")
class OpenLoginRequest extends AccountBaseRequest<LoginBean> {

    @Override
    protected String getSuffix() {
        return "/user/logic/open_login";
    }

    @Override
    public void parseResponseBody(Reader reader) throws IOException {
        response = AccountJson.parseLogin(reader, gson);
    }

    /**
     * type comes from the bean's own getType(). YXSocialManager.openLogin uses this setter.
     */
    void setOpenLoginParams(@NonNull SocialAccountBean socialAccount) {
        addHeader("type", String.valueOf(socialAccount.getType()));
        addHeader("openId", socialAccount.getOpenId());
        addHeader("uid", socialAccount.getUid());
        addHeader("nickname", socialAccount.getNickname());
        addHeader("avatar", socialAccount.getAvatar());
        addHeader("token", socialAccount.getToken());
        addHeader("location", socialAccount.getLocation());
        addHeader("icon", socialAccount.getIcon());
        addHeader("desc", socialAccount.getDesc());
        // Numeric fields are sent as decimal strings through String.valueOf, so a fan count of
        // 1200 becomes "1200".
        addHeader("followCount", String.valueOf(socialAccount.getFollowCount()));
        addHeader("fansCount", String.valueOf(socialAccount.getFansCount()));
        addHeader("gender", String.valueOf(socialAccount.getGender()));
        // The boolean isV is sent as "1" or "0", not as true or false.
        addHeader("isV", socialAccount.isV() ? "1" : "0");
        addHeader("birthday", String.valueOf(socialAccount.getBirthday()));
    }

    /**
     * Sends the same headers as setOpenLoginParams, but type is the caller's loginType and the
     * bean's own type is ignored. For example, it is 1 when YXSocialManager passes SocialType.QQ.
     */
    void setOpenLoginParamsWithType(@NonNull SocialAccountBean socialAccount, int loginType) {
        addHeader("type", String.valueOf(loginType));
        addHeader("openId", socialAccount.getOpenId());
        addHeader("uid", socialAccount.getUid());
        addHeader("nickname", socialAccount.getNickname());
        addHeader("avatar", socialAccount.getAvatar());
        addHeader("token", socialAccount.getToken());
        addHeader("location", socialAccount.getLocation());
        addHeader("icon", socialAccount.getIcon());
        addHeader("desc", socialAccount.getDesc());
        addHeader("followCount", String.valueOf(socialAccount.getFollowCount()));
        addHeader("fansCount", String.valueOf(socialAccount.getFansCount()));
        addHeader("gender", String.valueOf(socialAccount.getGender()));
        addHeader("isV", socialAccount.isV() ? "1" : "0");
        addHeader("birthday", String.valueOf(socialAccount.getBirthday()));
    }
}
