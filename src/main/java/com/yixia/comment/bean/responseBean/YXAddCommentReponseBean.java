/*
 * Gson response model for adding a comment: it extends YXAddReponseBean with the isShowImmediately
 * field and puts the parent's toString output in front of its own.
 */
package com.yixia.comment.bean.responseBean;

import com.google.gson.annotations.SerializedName;

public class YXAddCommentReponseBean extends YXAddReponseBean{

    @SerializedName("isShowImmediately")
    private String isShowImmediately;


    /**
     * Returns the raw JSON string, not a boolean, so callers interpret its value themselves.
     */
    public String isShowImmediately() {
        return isShowImmediately;
    }

    public void setShowImmediately(String showImmediately) {
        isShowImmediately = showImmediately;
    }

    @Override
    public String toString() {
        return "YXAddCommentReponseBean{" +
                super.toString()+
                "isShowImmediately=" + isShowImmediately +
                '}';
    }


}
