/*
 * Login result that AccountJson.parseLogin fills: member id, access and refresh tokens, and expiry
 * time. need and openLoginFirst have no getters and show only through toString.
 */
package com.yixia.account.model.response;

import com.google.gson.annotations.SerializedName;

public class LoginBean {
    @SerializedName("memberid")
    private long memberid;
    @SerializedName("accesstoken")
    private String accessToken;
    @SerializedName("refreshtoken")
    private String refreshToken;
    @SerializedName("expiretime")
    private long expireTime;
    @SerializedName("need")
    private int need;
    @SerializedName("openLoginFirst")
    private int openLoginFirst;

    public long getMemberid() {
        return memberid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpireTime() {
        return expireTime;
    }

    @Override
    public String toString() {
        // Labels use the JSON key spellings such as accesstoken, not the Java field names.
        return "YXLoginBean{" +
                "memberid=" + memberid +
                ", accesstoken='" + accessToken + '\'' +
                ", refreshtoken='" + refreshToken + '\'' +
                ", expiretime=" + expireTime +
                ", need=" + need +
                ", openLoginFirst=" + openLoginFirst +
                '}';
    }
}
