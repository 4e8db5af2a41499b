/*
 * Immutable input to AccountManager.requestSmsCode holding a number, a country and a login account
 * type, all fixed at construction. It does not extend MobileRequestBase, so its type value is sent
 * under the key loginAccountType, not type.
 */
package com.yixia.account.model;

import com.google.gson.annotations.SerializedName;

public class SmsSendRequest {
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("country")
    private String country;
    @SerializedName("loginAccountType")
    private int loginAccountType;

    public SmsSendRequest(String mobile, String country, int loginAccountType) {
        this.mobile = mobile;
        this.country = country;
        this.loginAccountType = loginAccountType;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCountry() {
        return country;
    }

    public int getLoginAccountType() {
        return loginAccountType;
    }
}
