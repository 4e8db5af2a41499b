/*
 * Integer event codes that callers pass as the eventId of Reporter.event, which end up in
 * LogBean's eid field. The codes run upward from 10000001 with gaps: 10000007, 10000009 to
 * 10000012, 10000014 and 10000015 have no constant here, so check the whole list before adding a
 * new one.
 */
package com.yixia.hetun.library.statistics;

public class Constant {
    /**
     * 视频播放次数
     */
    public static final int VIDEO_PLAY_NUM = 10000001;
    /**
     * 分享点击次数
     */
    public static final int SHARE_CLICK_NUM = 10000002;
    /**
     * 评论点击次数
     */
    public static final int DISCUSS_CLICK_NUM = 10000003;
    /**
     * APP后台时间点
     */
    public static final int APP_STATUS_BACKGROUND = 10000004;
    /**
     * APP前台时间点
     */
    public static final int APP_STATUS_FOREGROUND = 10000005;
    /**
     * APP创建时间点
     */
    public static final int APP_CREATE = 10000006;
    /**
     * 分类tab点击
     */
    public static final int SORT_TAB_CLICK = 10000008;
    /**
     * 视频卡片显示
     */
    public static final int VIDEO_CARD_SHOW = 10000013;
    /**
     * 视频投稿点击上传按钮
     */
    public static final int VIDEO_BTN_UPLOAD = 10000016;
    /**
     * 视频投稿选择一个视频
     */
    public static final int VIDEO_SELECT_ITEM = 10000017;
    /**
     * 视频投稿点击投稿
     */
    public static final int VIDEO_BTN_PUBLISH = 10000018;
}
