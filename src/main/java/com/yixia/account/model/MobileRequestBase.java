/*
 * Package-private base that holds the type, mobile number and country shared by mobile requests;
 * SmsVerifyRequest extends it. Gson includes superclass fields, so these appear beside a
 * subclass's own keys.
 */
package com.yixia.account.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

class MobileRequestBase {
    @SerializedName("type")
    private int type;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("country")
    private String country;

    MobileRequestBase(int type,@NonNull  String mobile, @NonNull String country) {
        this.type = type;
        this.mobile = mobile;
        this.country = country;
    }

    public String getMobile() {
        return mobile;
    }

    public int getType() {
        return type;
    }

    public String getCountry() {
        return country;
    }
}
