/*
 * Describes one video as served by the API. Gson maps the JSON keys in the @SerializedName
 * annotations onto fields, and the setters let the UI update counters, praise state, status,
 * progress and selection in place. The object crosses component boundaries as a Parcelable.
 * writeToParcel and the Parcel constructor must stay mirror images, twenty-three values in one
 * fixed order, because Parcel reads are positional. The nested UserBean and the tag list travel
 * through their own Parcel helpers inside that stream.
 */
package com.yixia.hetun.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.yixia.hetun.library.bean.UserBean;

import java.util.List;

public class VideoBean implements Parcelable {
    @SerializedName("videoid")
    private String videoId;
    @SerializedName("cover")
    private String cover;
    @SerializedName("linkurl")
    private String playUrl;
    @SerializedName("duration")
    private long duration;
    @SerializedName("progress")
    private long progress;  //当前进度
    @SerializedName("title")
    private String title;
    /**
     * The blank line below does not detach this annotation; it still maps the desc key onto
     * description.
     */
    @SerializedName("desc")

    private String description;
    @SerializedName("hits")
    private long numOfViews;
    @SerializedName("comment_sum")
    private long commentSum;
    @SerializedName("praise_sum")
    private long praiseSum;
    @SerializedName("createtime")
    private long createTime;
    private boolean selected;
    @SerializedName("is_recommend")
    private boolean recommend;
    @SerializedName("context")
    private String bigDataContext; //大数据推荐上下文
    @SerializedName("user")
    private UserBean userBean;
    @SerializedName("memberid")
    private long memberId;
    /**
     * Kept as an int, not a boolean, so getIsPraise and setIsPraise pass the server's numeric
     * value through unchanged.
     */
    @SerializedName("is_praise")
    private int isPraise;
    @SerializedName("tagslist")
    private List<String> tagList;
    @SerializedName("status")
    private int status;
    @SerializedName("share_url")
    private String shareUrl;
    /**
     * Neither annotated nor exposed through an accessor; within this class it is read and written
     * only by the parcel methods.
     */
    private String extraInfo;
    private boolean flagged;
    @SerializedName("imageurl")
    private String imageUrl;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public long getDuration() {
        return duration;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public long getNumOfViews() {
        return numOfViews;
    }

    public long getCommentSum() {
        return commentSum;
    }

    public void setCommentSum(long commentSum) {
        this.commentSum = commentSum;
    }

    public long getPraiseSum() {
        return praiseSum;
    }

    public void setPraiseSum(long praiseSum) {
        this.praiseSum = praiseSum;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean getRecommend() {
        return recommend;
    }

    public String getBigDataContext() {
        return bigDataContext;
    }

    public void setBigDataContext(String bigDataContext) {
        this.bigDataContext = bigDataContext;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public long getMemberId() {
        return memberId;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public List<String> getTagList() {
        return tagList;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public boolean getFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String toString() {
        return "VideoBean{" +
                "id='" + videoId + '\'' +
                ", cover='" + cover + '\'' +
                ", playUrl='" + playUrl + '\'' +
                ", duration=" + duration +
                ", progress=" + progress +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", numOfViews=" + numOfViews +
                ", numOfComment=" + commentSum +
                ", numOfPraise=" + praiseSum +
                ", createTime=" + createTime +
                ", selected=" + selected +
                ", recommend=" + recommend +
                ", bigDataContext='" + bigDataContext + '\'' +
                ", userBean=" + userBean +
                ", memberId=" + memberId +
                ", isPraise=" + isPraise +
                ", tagList=" + tagList +
                ", status=" + status +
                ", shareUrl='" + shareUrl + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.videoId);
        dest.writeString(this.cover);
        dest.writeString(this.playUrl);
        dest.writeLong(this.duration);
        dest.writeLong(this.progress);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeLong(this.numOfViews);
        dest.writeLong(this.commentSum);
        dest.writeLong(this.praiseSum);
        dest.writeLong(this.createTime);
        // Booleans are written as a single byte, 1 or 0, and the constructor turns any nonzero
        // byte back into true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.recommend ? (byte) 1 : (byte) 0);
        dest.writeString(this.bigDataContext);
        // writeParcelable records the concrete class name before the contents and accepts null, so
        // a missing user round-trips as null.
        dest.writeParcelable(this.userBean, flags);
        dest.writeLong(this.memberId);
        dest.writeInt(this.isPraise);
        // A null list is written as a length of -1, which createStringArrayList reads back as null
        // rather than as an empty list.
        dest.writeStringList(this.tagList);
        dest.writeInt(this.status);
        dest.writeString(this.shareUrl);
        dest.writeString(this.extraInfo);
        dest.writeByte(this.flagged ? (byte) 1 : (byte) 0);
        dest.writeString(this.imageUrl);
    }

    public VideoBean() {
    }


    /**
     * Mirror of writeToParcel. Each read must match the type and position of the corresponding
     * write, or every later field is read from the wrong bytes.
     */
    protected VideoBean(Parcel in) {
        this.videoId = in.readString();
        this.cover = in.readString();
        this.playUrl = in.readString();
        this.duration = in.readLong();
        this.progress = in.readLong();
        this.title = in.readString();
        this.description = in.readString();
        this.numOfViews = in.readLong();
        this.commentSum = in.readLong();
        this.praiseSum = in.readLong();
        this.createTime = in.readLong();
        this.selected = in.readByte() != 0;
        this.recommend = in.readByte() != 0;
        this.bigDataContext = in.readString();
        // The class loader lets the Parcel find UserBean by the class name written in
        // writeParcelable; the framework's default loader may not see app classes.
        this.userBean = in.readParcelable(UserBean.class.getClassLoader());
        this.memberId = in.readLong();
        this.isPraise = in.readInt();
        this.tagList = in.createStringArrayList();
        this.status = in.readInt();
        this.shareUrl = in.readString();
        this.extraInfo = in.readString();
        this.flagged = in.readByte() != 0;
        this.imageUrl = in.readString();
    }

    /**
     * Android's unparcelling looks up this public static CREATOR by name, and newArray lets typed
     * arrays of VideoBean be rebuilt from a Parcel.
     */
    public static final Parcelable.Creator<VideoBean> CREATOR = new Parcelable.Creator<VideoBean>() {
        @Override
        public VideoBean createFromParcel(Parcel source) {
            return new VideoBean(source);
        }

        @Override
        public VideoBean[] newArray(int size) {
            return new VideoBean[size];
        }
    };
}
