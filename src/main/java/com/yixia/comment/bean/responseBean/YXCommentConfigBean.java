/*
 * Gson model for the comment panel's configuration: two integer switches exposed as booleans, plus
 * string style values (close-button mode and colors), each mapped from a lowercase JSON key. The
 * switches are initialised to 1, so they read as enabled when the JSON leaves them out, because
 * Gson only overwrites a field whose key is present.
 */
package com.yixia.comment.bean.responseBean;

import com.google.gson.annotations.SerializedName;

public class YXCommentConfigBean {


    @SerializedName("isopen")
    private int isOpen = 1;//是否提供评论功能

    @SerializedName("isreply")
    private int isReply = 1;//浮层评论时，是否可被评论

    /* 所有颜色值 */
    @SerializedName("closebutton")  //关闭返回按钮 0 黑色返回按钮、1 上下划线（默认类型）、2 隐藏
    private String closeButton;

    /**
     * The colors are kept as unparsed strings; nothing here checks their format, and each one
     * stays null when its key is absent.
     */
    @SerializedName("backgroundcolor")
    private String backgroundColor;

    @SerializedName("nickcolor")
    private String nickcolor;

    @SerializedName("replycountcolor")
    private String replycountColor;


    @SerializedName("mycommentcolor")
    private String mycommentColor;

    /**
     * Only the exact value 1 counts as open; for example, isopen=0 or isopen=2 in the JSON both
     * make this return false.
     */
    public boolean getIsOpen() {
        return isOpen == 1;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    /**
     * Same rule as getIsOpen: this is true only when isreply is exactly 1.
     */
    public boolean getIsReply() {
        return isReply == 1;
    }

    public void setIsReply(int isReply) {
        this.isReply = isReply;
    }

    public String getCloseButton() {
        return closeButton;
    }

    public void setCloseButton(String closeButton) {
        this.closeButton = closeButton;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getNickcolor() {
        return nickcolor;
    }

    public void setNickcolor(String nickcolor) {
        this.nickcolor = nickcolor;
    }

    public String getReplycountColor() {
        return replycountColor;
    }

    public void setReplycountColor(String replycountColor) {
        this.replycountColor = replycountColor;
    }

    public String getMycommentColor() {
        return mycommentColor;
    }

    public void setMycommentColor(String mycommentColor) {
        this.mycommentColor = mycommentColor;
    }

    /**
     * Prints the raw ints rather than the boolean getters, so a value such as 2 stays visible when
     * debugging.
     */
    @Override
    public String toString() {
        return "YXCommentConfigBean{" +
                "isOpen=" + isOpen +
                ", isReply=" + isReply +
                ", closeButton='" + closeButton + '\'' +
                ", backgroundColor='" + backgroundColor + '\'' +
                ", nickcolor='" + nickcolor + '\'' +
                ", replycountColor='" + replycountColor + '\'' +
                ", mycommentColor='" + mycommentColor + '\'' +
                '}';
    }
}
