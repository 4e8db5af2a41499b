package com.yixia.login.bean;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat's answer to an authorization code: the access token and who signed in.
 */
public class WxAccessToken {

    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("openid")
    private String openId;
    @SerializedName("unionid")
    private String unionId;

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }
}
