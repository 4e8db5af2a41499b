/*
 * Parcelable descriptor of the content being commented on: content id, title, tags, author name
 * and id, cover image, robot, sort, context, and a memberInfo flag that defaults to true. Setters
 * exist only for contentId, tags, authorId and context; the other fields get values from the
 * Parcel constructor or keep their defaults. CommentInputBar attaches this object to each
 * add-comment request and copies contentId, authorId and sort from it into the locally built
 * CommentBean. writeToParcel and the Parcel constructor share one fixed field order.
 */
package com.yixia.comment.bean.paramsBean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class YXCommentInfoGenerateBean implements Parcelable {

    @NonNull
    private String contentId;              //文章ID
    private boolean memberInfo = true;     //是否返回用户信息
    private String title;                  //标题
    private String tags;                   //标签集合
    private String author;                 //文章作者名称
    @NonNull
    private String authorId;               //作者ID
    private String coverImg;               //封面
    /**
     * Starts at 0 and, with no setter, changes only when read from a Parcel.
     */
    private int robot = 0;
    @NonNull
    private int sort;
    private String context;


    public int getRobot() {
        return robot;
    }


    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getAuthor() {
        return author;
    }



    public YXCommentInfoGenerateBean() {
    }


    protected YXCommentInfoGenerateBean(Parcel in) {
        contentId = in.readString();
        // The boolean travels as a byte: writeToParcel writes 1 for true and 0 for false, and any
        // non-zero byte reads back as true.
        memberInfo = in.readByte() != 0;
        title = in.readString();
        tags = in.readString();
        author = in.readString();
        authorId = in.readString();
        coverImg = in.readString();
        // robot and sort are read as ints in the same position writeToParcel writes them.
        robot = in.readInt();
        sort = in.readInt();
        context = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getCoverImg() {
        return coverImg;
    }

    /**
     * Copied into each locally built CommentBean by CommentInputBar.buildComment.
     */
    public int getSort() {
        return sort;
    }


    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order contentId, memberInfo, title, tags, author, authorId, coverImg, robot, sort,
        // context must stay identical to the Parcel constructor; a change on one side only
        // misaligns every later field.
        dest.writeString(this.contentId);
        dest.writeByte(this.memberInfo ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeString(this.tags);
        dest.writeString(this.author);
        dest.writeString(this.authorId);
        dest.writeString(this.coverImg);
        dest.writeInt(this.robot);
        dest.writeInt(this.sort);
        dest.writeString(this.context);
    }

    /**
     * Rebuilds instances through the protected Parcel constructor; readBean and newBeanArray are
     * helpers the overridden methods delegate to.
     */
    public static final Parcelable.Creator<YXCommentInfoGenerateBean> CREATOR = new Parcelable.Creator<YXCommentInfoGenerateBean>() {
        public YXCommentInfoGenerateBean readBean(Parcel source) {
            return new YXCommentInfoGenerateBean(source);
        }

        public YXCommentInfoGenerateBean[] newBeanArray(int size) {
            return new YXCommentInfoGenerateBean[size];
        }

        @Override
        public YXCommentInfoGenerateBean createFromParcel(Parcel in) {
            return readBean(in);
        }

        @Override
        public YXCommentInfoGenerateBean[] newArray(int size) {
            return newBeanArray(size);
        }
    };

    @Override
    public String toString() {
        // String concatenation prints null fields as "null" rather than throwing, so a partly
        // filled bean can still be logged.
        return "YXCommentInfoGenerateBean{" +
                "contentId='" + contentId + '\'' +
                ", isMemberInfo=" + memberInfo +
                ", title='" + title + '\'' +
                ", tags='" + tags + '\'' +
                ", author='" + author + '\'' +
                ", authorId='" + authorId + '\'' +
                ", isRobot='" + robot + '\'' +
                ", sort='" + sort + '\'' +
                ", coverImg='" + coverImg + '\'' +
                ", context='" + context + '\'' +
                '}';
    }
}
