/*
 * Gson model of one comment: author details, content, counts, timestamps and flags, each field
 * mapped by its JSON key. Several fields, such as createTime, title, coverImg and sex, have no
 * getter and appear only in toString. The reply count and praise flag are normalized when read.
 * CommentBean extends this class with a reply list.
 */
package com.yixia.comment.bean.model;

import com.google.gson.annotations.SerializedName;

/**
 * 评论基类
 */

public class CommentBaseBean {

    @SerializedName("avatar")
    private String avatar;//头像url
    @SerializedName("nickname")
    private String nickname;
    /**
     * The member id is numeric, while authorId is kept as a String.
     */
    @SerializedName("member_id")
    private long memberId;
    @SerializedName("create_time")
    private String createTime;
    @SerializedName("content_id")
    private String contentId;
    @SerializedName("sort")
    private int sort;
    /**
     * type has both a getter and a setter, while sort and contentId can only be set.
     */
    @SerializedName("type")
    private int type;
    @SerializedName("title")
    private String title;
    /**
     * Deprecated; it has no accessor and is only printed by toString.
     */
    @SerializedName("comment_id")
    @Deprecated
    private String commentId;
    @SerializedName("reply_counts")
    private int replyCount;
    @SerializedName("total_tread_counts")
    private int totalTreadCount;
    @SerializedName("total_like_counts")
    private int totalLikeCount;
    /**
     * Kept apart from the createTime string; both come straight from the JSON.
     */
    @SerializedName("create_timestamp")
    private long createTimestamp;
    @SerializedName("contents")
    private String contents;
    @SerializedName("id")
    private String id;
    @SerializedName("author_id")
    private String authorId;
    @SerializedName("cover_img")
    private String coverImg;
    /**
     * Raw praise flag; isPraise treats only 1 as true.
     */
    @SerializedName("ispraise")
    private int ispraise;
    @SerializedName("is_robot")
    private int isRobot;
    @SerializedName("sex")
    private int sex;
    @SerializedName("mtype")
    private int mtype;
    @SerializedName("cert_type")
    private int certType;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getReplyCount() {
        // Negative counts read as zero: a stored -1 gives 0, while 5 stays 5. The field itself
        // keeps the raw value.
        return replyCount >= 0 ? replyCount : 0;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    /**
     * Exposes totalLikeCount under plural names; totalTreadCount has no accessor.
     */
    public int getTotalLikeCounts() {
        return totalLikeCount;
    }

    public void setTotalLikeCounts(int totalLikeCount) {
        this.totalLikeCount = totalLikeCount;
    }

    public long getCreateTimestamp() {
        return createTimestamp;
    }

    public void setCreateTimestamp(long createTimestamp) {
        this.createTimestamp = createTimestamp;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public boolean isPraise() {
        // Only exactly 1 counts as praised; 0, 2 or a missing key (default 0) all give false.
        return ispraise == 1;
    }

    public void setIspraise(int ispraise) {
        // Takes the raw int, so callers set 1 to mark the comment praised and 0 to clear it.
        this.ispraise = ispraise;
    }

    public int getCertType() {
        return certType;
    }

    public void setCertType(int certType) {
        this.certType = certType;
    }


    @Override
    public String toString() {
        // Lists most fields but leaves out certType. Some printed labels differ from the field
        // names.
        return "YXCommentBaseBean{" +
                "memberId=" + memberId +
                ", createTime='" + createTime + '\'' +
                ", contentId='" + contentId + '\'' +
                ", sort=" + sort +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", commentId='" + commentId + '\'' +
                ", replyCount=" + replyCount +
                ", totalTreadCount=" + totalTreadCount +
                ", totalLikeCount=" + totalLikeCount +
                ", createTimeStamp=" + createTimestamp +
                ", contents='" + contents + '\'' +
                ", id='" + id + '\'' +
                ", authorId='" + authorId + '\'' +
                ", coverImg='" + coverImg + '\'' +
                ", isprase=" + ispraise +
                ", isRobot=" + isRobot +
                ", nickName=" + nickname +
                ", avatar=" + avatar +
                ", sex=" + sex +
                ", mType=" + mtype +
                '}';
    }
}
