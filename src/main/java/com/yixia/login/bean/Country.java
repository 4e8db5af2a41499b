package com.yixia.login.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A country and its calling code (without the "+").
 */
public class Country {

    @SerializedName("country")
    private String country;
    @SerializedName("code")
    private String code;

    public String getCountry() {
        return country;
    }

    public String getCode() {
        return code;
    }
}
