/*
 * Gson-mapped display configuration for comments: colour and close-button strings passed through
 * as received, and two integer switches turned into booleans.
 */
package com.yixia.comment.bean.model;

import com.google.gson.annotations.SerializedName;

/**
 * 配置表
 */

public class CommentConfigBean {

    /**
     * 关闭按钮
     */
    @SerializedName("closebutton")
    private String closeButton;

    /**
     * 背景色
     */
    @SerializedName("backgroundcolor")
    private String backgroundColor;

    /**
     * 昵称颜色
     */
    @SerializedName("nickcolor")
    private String nickColor;

    /**
     * 回复总数颜色
     */
    @SerializedName("replycountcolor")
    private String replyCountColor;

    /**
     * "我的评论背景色"
     */
    @SerializedName("mycommentcolor")
    private String myCommentColor;

    /**
     * 评论开关
     */
    @SerializedName("isopen")
    private int open = 1;

    /**
     * 回复开关
     */
    @SerializedName("isreply")
    private int reply = 1;

    /**
     * Only 1 enables comments. isopen starts at 1, so when Gson builds the bean through its
     * default constructor and the key is absent, comments stay on. A value of 0 or 2 turns them
     * off.
     */
    public boolean isChatEnabled() {
        return open == 1;
    }

    /**
     * Replies follow the same rule: true only for 1, with 1 as the starting value of isreply.
     */
    public boolean isReplyEnabled() {
        return reply == 1;
    }

    /**
     * Raw string from the JSON, null when missing; no parsing happens here.
     */
    public String getCloseButton() {
        return closeButton;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getNickColor() {
        return nickColor;
    }

    public String getReplyCountColor() {
        return replyCountColor;
    }

    public String getMyCommentColor() {
        return myCommentColor;
    }

    @Override
    public String toString() {
        return "YXCommentConfigBean{" +
                "isOpen=" + open +
                ", isReply=" + reply +
                ", closeButton='" + closeButton + '\'' +
                ", backgroundColor='" + backgroundColor + '\'' +
                ", nickcolor='" + nickColor + '\'' +
                ", replycountColor='" + replyCountColor + '\'' +
                ", mycommentColor='" + myCommentColor + '\'' +
                '}';
    }

}
