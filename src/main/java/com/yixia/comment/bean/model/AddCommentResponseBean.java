/*
 * Gson-mapped reply to adding a comment: the new id from the parent plus the raw isShowImmediately
 * value, kept as a String and not parsed here.
 */
package com.yixia.comment.bean.model;

import com.google.gson.annotations.SerializedName;

/**
 * 添加评论返回值
 */

public class AddCommentResponseBean extends AddResponseBean {

    @SerializedName("isShowImmediately")
    private String showImmediately;

    public String getShowImmediately() {
        return showImmediately;
    }

    @Override
    public String toString() {
        return "YXAddCommentReponseBean{" +
                super.toString() +
                "isShowImmediately=" + showImmediately +
                '}';
    }
}
