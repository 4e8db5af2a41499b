/*
 * Gson-mapped response holding only the id returned for an added item; toString prints that id.
 */
package com.yixia.comment.bean.model;

import com.google.gson.annotations.SerializedName;

/**
 * 添加评论返回值
 */

public class AddResponseBean {
    @SerializedName("id")
    private String id;

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "YXAddReponseBean{" +
                "id='" + id + '\'' +
                '}';
    }


}
