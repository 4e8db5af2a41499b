/*
 * Parcelable request for posting a comment, wrapping the content descriptor (a
 * YXCommentInfoGenerateBean), the comment text, a type, reply-target ids and two timing values.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, because
 * a Parcel is read positionally. CREATOR rebuilds instances through that constructor.
 * CommentInputBar.sendComment fills it with type 1 plus commentId and toMemberId for a reply, or
 * type 0 for a top-level comment, and passes it to CommentQueryService.addComment.
 */
package com.yixia.comment.bean.paramsBean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class YXAddCommentParamsBean implements Parcelable {
    @NonNull
    private YXCommentInfoGenerateBean commentInfo;
    private int type;
    @NonNull
    private String contents;
    /**
     * Set only for replies: the id of the comment being answered; it stays null for a top-level
     * comment.
     */
    private String commentId;
    private String toMemberId;
    /**
     * In CommentInputBar.sendComment this receives activityHelper.getEnterTime, while stayTimeMs
     * receives getExitTime.
     */
    private long currentTimeSeconds;
    private long stayTimeMs;

    public long getStayTimeMs() {
        return stayTimeMs;
    }

    public void setStayTimeMs(long stayTimeMs) {
        this.stayTimeMs = stayTimeMs;
    }

    public YXCommentInfoGenerateBean getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(YXCommentInfoGenerateBean commentInfo) {
        this.commentInfo = commentInfo;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getToMemberId() {
        return toMemberId;
    }

    public void setToMemberId(String toMemberId) {
        this.toMemberId = toMemberId;
    }

    public long getCurrentTimeSeconds() {
        return currentTimeSeconds;
    }

    public void setCurrentTimeSeconds(long currentTimeSeconds) {
        this.currentTimeSeconds = currentTimeSeconds;
    }

    public YXAddCommentParamsBean() {
    }


    protected YXAddCommentParamsBean(Parcel in) {
        // commentInfo is read as a nested parcelable with its own class's loader; a null written
        // by writeParcelable comes back as null.
        commentInfo = in.readParcelable(YXCommentInfoGenerateBean.class.getClassLoader());
        type = in.readInt();
        // readString and writeString keep null strings as null, so optional reply ids survive a
        // round trip unset.
        contents = in.readString();
        commentId = in.readString();
        toMemberId = in.readString();
        currentTimeSeconds = in.readLong();
        stayTimeMs = in.readLong();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is commentInfo, type, contents, commentId, toMemberId, currentTimeSeconds,
        // stayTimeMs and must match the constructor; adding or reordering a field on only one side
        // shifts every later read.
        dest.writeParcelable(this.commentInfo, flags);
        dest.writeInt(this.type);
        dest.writeString(this.contents);
        dest.writeString(this.commentId);
        dest.writeString(this.toMemberId);
        dest.writeLong(this.currentTimeSeconds);
        dest.writeLong(this.stayTimeMs);
    }



    public static final Parcelable.Creator<YXAddCommentParamsBean> CREATOR = new Parcelable.Creator<YXAddCommentParamsBean>() {
        // readBean and newBeanArray are plain helpers that the overridden createFromParcel and
        // newArray delegate to.
        public YXAddCommentParamsBean readBean(Parcel source) {
            return new YXAddCommentParamsBean(source);
        }

        public YXAddCommentParamsBean[] newBeanArray(int size) {
            return new YXAddCommentParamsBean[size];
        }

        @Override
        public YXAddCommentParamsBean createFromParcel(Parcel in) {
            return readBean(in);
        }

        @Override
        public YXAddCommentParamsBean[] newArray(int size) {
            return newBeanArray(size);
        }
    };

    @Override
    public String toString() {
        // commentInfo is null-checked because toString() is called on it explicitly; without the
        // check a bean lacking content info would throw here.
        return "YXAddCommentParamsBean{" +
                "yxCommentCreateInfo=" + (commentInfo != null ? commentInfo.toString() : null) +
                ", type=" + type +
                ", contents='" + contents + '\'' +
                ", commentId='" + commentId + '\'' +
                ", toMemberId='" + toMemberId + '\'' +
                ", currentTimeSeconds=" + currentTimeSeconds +
                ", stayTimeMs=" + stayTimeMs +
                '}';
    }
}
