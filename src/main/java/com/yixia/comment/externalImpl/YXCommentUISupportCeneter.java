package com.yixia.comment.externalImpl;

import android.app.Activity;
import android.view.View;

/**
 * Units differ: play time is in seconds and stay time in milliseconds. createViewHeader may return
 * null, meaning no header is shown.
 */
public interface YXCommentUISupportCeneter {

    /** 评论页面顶部的headerView 可空
     * @param activity
     */
    View createViewHeader(Activity activity);

    /** 当前播放的时间（秒）
     * @param activity
     */
    long getCurrentPlayTimeSeconds(Activity activity);

    /** 页面停留的时间（毫秒）
     * @param activity
     */
    long getStayTimeMs(Activity activity);

    /**
     * 点击分享
     */
    void onShareClick(Activity activity);

    /**
     * 是否默认跳转到第一条评论
     * @param activity
     */
    boolean isDefaultScorllToFirstComment(Activity activity);

    /**
     * 评论列表无数据时，是否默认打开键盘
     * @param activity
     */
    boolean isDefaultShowKeyBoardWhenNoComment(Activity activity);

    /*** 是否允许发送评论
     * @param scid
     * @param mpid
     */
    boolean isCommentAllowSend(String scid, String mpid);
}
