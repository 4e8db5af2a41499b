/*
 * Immutable pair of an author id and an integer location, serialized by Gson as author_id and
 * location.
 */
package com.yixia.hetun.bean.report;

import com.google.gson.annotations.SerializedName;

public class AuthorLocationBean {

    @SerializedName("author_id")

    private long authorId;
    @SerializedName("location")
    private int location;

    public AuthorLocationBean(long authorId, int location) {
        this.authorId = authorId;
        this.location = location;
    }
}
