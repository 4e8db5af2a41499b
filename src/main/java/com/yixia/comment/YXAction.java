package com.yixia.comment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.yixia.base.network.BasicTask;
import com.yixia.comment.net.task.YXActionSupport;

/**
 * 功能描述：公共行为操作
 */

public class YXAction {

    /**
     * 添加浏览记录
     *
     * @param memberId         用户ID
     * @param id               浏览资源ID
     * @param extra            附加字段
     * @param responseListener 结果返回监听
     */
    public void addHistory(@Nullable String memberId, @NonNull String id, @Nullable String extra, @Nullable BasicTask.ResponseListener<Object> responseListener) {
        // Every method here only forwards its arguments unchanged to the YXActionSupport
        // singleton. YXAction itself holds no state.
        YXActionSupport.getInstance().addHistory(memberId, id, extra, responseListener);
    }

    /**
     * 添加收藏记录
     *
     * @param memberId         用户ID
     * @param id               收藏资源ID
     * @param extra            附加字段
     * @param responseListener 结果返回监听
     */
    public void addCollect(@Nullable String memberId, @NonNull String id, @Nullable String extra, @Nullable BasicTask.ResponseListener<Object> responseListener) {
        YXActionSupport.getInstance().addCollect(memberId, id, extra, responseListener);
    }

    /**
     * 给某个评论点赞
     *
     * @param memberId         用户ID
     * @param id               点赞资源ID
     * @param extra            附加字段
     * @param responseListener 结果返回监听
     */
    public void addPraise(@Nullable String memberId, @NonNull String id, @Nullable String extra, @Nullable BasicTask.ResponseListener<Object> responseListener) {
        YXActionSupport.getInstance().addPraise(memberId, id, extra, responseListener);
    }

    /**
     * 添加点踩
     *
     * @param memberId         用户ID
     * @param id               资源ID
     * @param extra            附加字段
     * @param responseListener 结果返回监听
     */
    public void addTread(@Nullable String memberId, @NonNull String id, @Nullable String extra, @Nullable BasicTask.ResponseListener<Object> responseListener) {
        YXActionSupport.getInstance().addTread(memberId, id, extra, responseListener);
    }

    /**
     * 取消浏览记录
     *
     * @param memberId         用户ID
     * @param id               浏览资源ID
     * @param extra            附加字段
     * @param responseListener 结果返回监听
     */
    public void removeHistory(@Nullable String memberId, @NonNull String id, @Nullable String extra, @Nullable BasicTask.ResponseListener<Object> responseListener) {
        YXActionSupport.getInstance().removeHistory(memberId, id, extra, responseListener);
    }

    /**
     * 移除收藏记录
     *
     * @param memberId         用户ID
     * @param id               收藏资源ID
     * @param extra            附加字段
     * @param responseListener 结果返回监听
     */
    public void removeCollect(@Nullable String memberId, @NonNull String id, @Nullable String extra, @Nullable BasicTask.ResponseListener<Object> responseListener) {
        YXActionSupport.getInstance().removeCollect(memberId, id, extra, responseListener);
    }

    /**
     * 去除某个评论的点赞
     *
     * @param memberId         用户ID
     * @param id               点赞资源ID
     * @param extra            附加字段
     * @param responseListener 结果返回监听
     */
    public void removePraise(@Nullable String memberId, @NonNull String id, @Nullable String extra, @Nullable BasicTask.ResponseListener<Object> responseListener) {
        YXActionSupport.getInstance().removePraise(memberId, id, extra, responseListener);
    }

    /**
     * 去除踩记录
     *
     * @param memberId         用户ID
     * @param id               资源ID
     * @param extra            附加字段
     * @param responseListener 结果返回监听
     */
    public void removeTread(@Nullable String memberId, @NonNull String id, @Nullable String extra, @Nullable BasicTask.ResponseListener<Object> responseListener) {
        YXActionSupport.getInstance().removeTread(memberId, id, extra, responseListener);
    }

    /**
     * The instance is built the first time getInstance is called, because ActionHolder is
     * initialised then. JVM class initialisation ensures exactly one instance, even across
     * threads.
     */
    public static final YXAction getInstance() {
        return ActionHolder.INSTANCE;
    }

    /**
     * Holder class for lazy creation. Nothing else refers to it, so INSTANCE is built on the first
     * getInstance call and not earlier.
     */
    private static class ActionHolder {
        private static final YXAction INSTANCE = new YXAction();
    }
}
