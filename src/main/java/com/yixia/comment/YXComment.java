package com.yixia.comment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.yixia.base.bean.ResponseDataBean;
import com.yixia.base.network.BasicTask;
import com.yixia.comment.bean.paramsBean.YXAddCommentParamsBean;
import com.yixia.comment.bean.paramsBean.YXAddCommentReplyParamsBean;
import com.yixia.comment.bean.paramsBean.YXAddPariseParamsBean;
import com.yixia.comment.bean.paramsBean.YXCommentInfoGenerateBean;
import com.yixia.comment.bean.paramsBean.YXCommentQueryParamsBean;
import com.yixia.comment.bean.paramsBean.YXRemovePariseParamsBean;
import com.yixia.comment.bean.responseBean.YXAddCommentReponseBean;
import com.yixia.comment.bean.responseBean.YXCommentBean;
import com.yixia.comment.bean.responseBean.YXCommentConfigBean;
import com.yixia.comment.bean.responseBean.YXContentBean;
import com.yixia.comment.net.task.YXCommentSupport;

/**
 * 功能描述：评论框管理类
 */

public class YXComment {

    /**
     * 添加评论
     *
     * @param bean             评论参数对象
     * @param responseListener 评论结果回调
     */
    public void addComment(@NonNull YXAddCommentParamsBean bean, @Nullable BasicTask.ResponseListener<YXAddCommentReponseBean> responseListener) {
        // Like every method in this class, this forwards unchanged to the YXCommentSupport
        // singleton. No null checks happen here, so the @NonNull parameters are only annotations.
        YXCommentSupport.getInstance().addComment(bean, responseListener);
    }

    /**
     * 添加回复
     *
     * @param bean             回复参数对象
     * @param responseListener 回复结果回调
     */
    public void addCommentReply(@NonNull YXAddCommentReplyParamsBean bean, @Nullable BasicTask.ResponseListener<YXAddCommentReponseBean> responseListener) {
        YXCommentSupport.getInstance().addCommentReply(bean, responseListener);
    }

    /**
     * 增加评论点赞
     *
     * @param bean             参数bean类
     * @param responseListener 返回监听
     */
    public void addCommentParise(@NonNull YXAddPariseParamsBean bean, @Nullable BasicTask.ResponseListener<Object> responseListener) {
        YXCommentSupport.getInstance().addCommentParise(bean, responseListener);
    }

    /**
     * 删除评论点赞
     *
     * @param bean             参数bean类
     * @param responseListener 返回监听
     */
    public void removeCommentParise(@NonNull YXRemovePariseParamsBean bean, @Nullable BasicTask.ResponseListener<Object> responseListener) {
        YXCommentSupport.getInstance().removeCommentParise(bean, responseListener);
    }

    /**
     * 用户收藏的资源列表
     *
     * @param memberId         用户ID
     * @param cursor           分页标识
     * @param page             页码
     * @param limit            分页大小
     * @param responseListener 返回监听
     */
    @Deprecated
    public void queryCollectList(String memberId, String cursor, int page, int limit, @Nullable BasicTask.ResponseListener<ResponseDataBean<YXContentBean>> responseListener) {
        // Kept for existing callers. Both cursor and page are forwarded as given, so the paging
        // rule is decided downstream.
        YXCommentSupport.getInstance().queryCollectList(memberId, cursor, page, limit, responseListener);
    }

    /**
     * 用户浏览过的资源历史记录
     *
     * @param memberId         用户ID
     * @param cursor           分页标识
     * @param page             页码
     * @param limit            分页大小
     * @param responseListener 返回监听
     */
    @Deprecated
    public void queryHistoryList(String memberId, String cursor, int page, int limit, @Nullable BasicTask.ResponseListener<ResponseDataBean<YXContentBean>> responseListener) {
        YXCommentSupport.getInstance().queryHistoryList(memberId, cursor, page, limit, responseListener);
    }

    /**
     * 根据资源ID获取评论列表
     *
     * @param memberId         用户ID
     * @param cursor           分页标识
     * @param page             页码
     * @param limit            分页大小
     * @param bean             请求参数bean类
     * @param responseListener 返回监听
     */
    public void queryCommentList(String memberId, String cursor, int page, int limit, @NonNull YXCommentQueryParamsBean bean, @Nullable BasicTask.ResponseListener<ResponseDataBean<YXCommentBean>> responseListener) {
        // cursor, page and limit are passed through untouched. This class does no paging
        // arithmetic and no range checks, so page or limit of zero or below reaches the support
        // layer.
        YXCommentSupport.getInstance().queryCommentList(memberId, cursor, page, limit, bean, responseListener);
    }

    /**
     * 获取单个评论下的回复列表
     *
     * @param memberId         用户ID
     * @param cursor           分页标识
     * @param page             页码
     * @param limit            分页大小
     * @param bean             请求参数bean类
     * @param responseListener 返回监听
     */
    public void querySingleCommentReplyList(String memberId, String cursor, int page, int limit, @NonNull YXCommentQueryParamsBean bean, @Nullable BasicTask.ResponseListener<ResponseDataBean<YXCommentBean>> responseListener) {
        YXCommentSupport.getInstance().querySingleCommentReplyList(memberId, cursor, page, limit, bean, responseListener);
    }

    /**
     * 获取评论配置
     *
     * @param responseListener 返回监听
     */
    public void queryCommentConfig(@Nullable BasicTask.ResponseListener<YXCommentConfigBean> responseListener) {
        YXCommentSupport.getInstance().queryCommentConfig(responseListener);
    }

    /**
     * 删除评论或回复
     *
     * @param memberId         用户ID
     * @param id               评论或回复ID
     * @param commentId        评论回复源ID
     * @param type             类型 1评论 2 该评论下的回复
     * @param responseListener 返回监听
     */
    public void deleteComment(@Nullable String memberId, @Nullable String id, @NonNull String commentId, int type, @Nullable BasicTask.ResponseListener<Object> responseListener) {
        // memberId and id may be null, but commentId is required. type is forwarded without
        // checking against the documented values 1 and 2.
        YXCommentSupport.getInstance().deleteComment(memberId, id, commentId, type, responseListener);
    }

    /**
     * 执行评论界面跳转
     *
     * @param context 上下文
     * @param bean    传输bean类
     */
    public void jumpToCommentActivity(@NonNull Context context, @NonNull YXCommentInfoGenerateBean bean) {
        // The context is passed on as given, so the caller chooses which kind of Context is used
        // for the jump.
        YXCommentSupport.getInstance().jumpToCommentActivity(context,bean);
    }

    /**
     * Holder idiom: CommentHolder loads on the first call, and JVM class initialisation gives one
     * shared instance.
     */
    public static final YXComment getInstance() {
        return CommentHolder.INSTANCE;
    }

    private static class CommentHolder {
        private static final YXComment INSTANCE = new YXComment();
    }
}
