/*
 * One letter of the country list and its countries, read by Gson from the JSON fields "group" and
 * "list".
 */
package com.yixia.login.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The countries under one initial letter.
 */
public class CountryGroup {

    @SerializedName("group")
    private String group;
    @SerializedName("list")
    private List<Country> list;

    public String getGroup() {
        return group;
    }

    public List<Country> getList() {
        return list;
    }
}
