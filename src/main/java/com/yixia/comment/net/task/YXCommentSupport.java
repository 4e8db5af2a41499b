/*
 * Entry point of the comment module: each method except jumpToCommentActivity turns its arguments
 * into one network task and hands it to the RequestExecutor singleton. The tasks add comments and
 * replies, add and remove comment praise, list comments, replies, collected and history content,
 * read the configuration, and delete comments. jumpToCommentActivity opens the comment list screen
 * instead. Every call creates a new task and this class keeps nothing from the response, which is
 * handed only to the caller's listener, itself allowed to be null.
 */
package com.yixia.comment.net.task;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.yixia.base.bean.ResponseDataBean;
import com.yixia.base.network.BasicTask;
import com.yixia.base.network.RequestExecutor;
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

/**
 * YX Comment module support.
 *
 */

public class YXCommentSupport {

    /**
     * Lazy holder idiom as in the other support classes: the single instance is created on first
     * call.
     */
    public static final YXCommentSupport getInstance(){
        return YXCommentSupport.SingletonHolder.INSTANCE;
    }


    private static class SingletonHolder {
        private static final YXCommentSupport INSTANCE = new YXCommentSupport();
    }


    /**
     * 添加评论
     * @param paramsBean            参数（必填）
     * @param listener              添加结果回调
     */
    public void addComment(@NonNull YXAddCommentParamsBean paramsBean,
                           @Nullable BasicTask.ResponseListener<YXAddCommentReponseBean> listener){
        AddCommentTask task = new AddCommentTask();
        task.setParams(paramsBean);
        task.setListener(listener);
        RequestExecutor.getInstance().startRequest(task);
    }

    /**
     * 添加评论楼中楼
     * @param yxAddCommentReplyParamsBean   参数（必填）
     * @param listener                      添加结果回调
     */
    public void addCommentReply(@NonNull YXAddCommentReplyParamsBean yxAddCommentReplyParamsBean,
                                @Nullable BasicTask.ResponseListener<YXAddCommentReponseBean> listener){
        AddCommentTask task = new AddCommentTask();
        // Replies use the same AddCommentTask type as top-level comments. toCommentParams first
        // converts the reply bean into comment parameters.
        task.setParams(task.toCommentParams(yxAddCommentReplyParamsBean));
        task.setListener(listener);
        RequestExecutor.getInstance().startRequest(task);
    }

    /**
     * 添加评论点赞
     * @param paramsBean    参数（必填）
     * @param listener      点赞结果回调
     */
    public void addCommentParise(@NonNull YXAddPariseParamsBean paramsBean,
                                 @Nullable BasicTask.ResponseListener<Object> listener){
        AddCommentPraiseTask task = new AddCommentPraiseTask();
        task.setParams(paramsBean);
        task.setListener(listener);
        RequestExecutor.getInstance().startRequest(task);
    }

    /**
     * 取消评论点赞
     * @param paramsBean    参数（必填）
     * @param listener      取消点赞结果回调
     */
    public void removeCommentParise(@NonNull YXRemovePariseParamsBean paramsBean,
                                    @Nullable BasicTask.ResponseListener<Object> listener){
        RemoveCommentPraiseTask task = new RemoveCommentPraiseTask();
        task.setParams(paramsBean);
        task.setListener(listener);
        RequestExecutor.getInstance().startRequest(task);
    }

    /**
     * 请求评论列表数据
     * @param keyPath       扩展字段
     * @param userID        用户ID
     * @param pageIndex     请求分页
     * @param pageSize      分页数量
     * @param assist        查询评论列表辅助参数
     * @param listener      请求结果回调
     */
    public void queryCommentList(@Nullable String keyPath, @Nullable String userID, int pageIndex,
                                 int pageSize, @NonNull YXCommentQueryParamsBean assist,
                                 @Nullable BasicTask.ResponseListener<ResponseDataBean<YXCommentBean>> listener){
        // pageIndex and pageSize reach the task unchanged, and nothing here checks for zero or
        // negative values.
        QueryCommentListTask task = new QueryCommentListTask();
        task.setParams(keyPath, userID, pageIndex, pageSize, assist);
        task.setListener(listener);
        RequestExecutor.getInstance().startRequest(task);
    }

    /**
     * 请求评论子评论列表数据，楼中楼
     * @param keyPath       扩展字段
     * @param userID        用户ID
     * @param pageIndex     请求分页
     * @param pageSize      分页数量
     * @param assist        请求评论子评论数据辅助参数
     * @param listener      请求结果回调
     */
    public void querySingleCommentReplyList(@Nullable String keyPath, @Nullable String userID, int pageIndex,
                                            int pageSize, @NonNull YXCommentQueryParamsBean assist,
                                            @Nullable BasicTask.ResponseListener<ResponseDataBean<YXCommentBean>> listener){
        // Takes the same arguments as queryCommentList, including the YXCommentQueryParamsBean
        // type; only the task class differs.
        QuerySingleCommentReplyListTask task = new QuerySingleCommentReplyListTask();
        task.setParams(keyPath, userID, pageIndex, pageSize, assist);
        task.setListener(listener);
        RequestExecutor.getInstance().startRequest(task);
    }

    /**
     * 请求评论配置
     * @param listener  请求结果回调
     */
    public void queryCommentConfig(@Nullable BasicTask.ResponseListener<YXCommentConfigBean> listener){
        // Unlike YXCommentConfigSupport.queryCommentConfig, this path does not store the result in
        // that cache.
        QueryCommentConfigTask task = new QueryCommentConfigTask();
        task.initParams();
        task.setListener(listener);
        RequestExecutor.getInstance().startRequest(task);
    }

    /**
     * 请求收藏列表
     * @param uid           用户ID
     * @param keyPath       扩展字段
     * @param pageNum       请求分页
     * @param countOfPage   分页数量
     * @param listener      请求结果回调
     */
    public void queryCollectList(@Nullable String uid, @Nullable String keyPath, int pageNum, int countOfPage,
                                  @Nullable BasicTask.ResponseListener<ResponseDataBean<YXContentBean>> listener){
        // The argument order is uid then keyPath, the reverse of queryCommentList. Both are
        // String, so swapping them still compiles.
        QueryCollectListTask task = new QueryCollectListTask();
        task.setParams(uid,keyPath,pageNum,countOfPage);
        task.setListener(listener);
        RequestExecutor.getInstance().startRequest(task);
    }

    /**
     * 请求历史浏览内容列表
     * @param uid           用户ID
     * @param keyPath       扩展字段
     * @param pageNum       请求分页
     * @param countOfPage   分页数量
     * @param listener      请求结果回调
     */
    public void queryHistoryList(@Nullable String uid,@Nullable String keyPath,int pageNum,int countOfPage,
                                 @Nullable BasicTask.ResponseListener<ResponseDataBean<YXContentBean>> listener){
        // Mirrors queryCollectList with the history task, the same argument order and the same
        // result type.
        QueryHistoryListTask task = new QueryHistoryListTask();
        task.setParams(uid,keyPath,pageNum,countOfPage);
        task.setListener(listener);
        RequestExecutor.getInstance().startRequest(task);
    }

    /**
     * 删除评论或评论楼中楼
     * @param userId        用户ID
     * @param topicId       内容唯一ID
     * @param commentId     评论ID
     * @param objectType    评论/评论楼中楼
     * @param listener      删除结果回调
     */
    public void deleteComment(@Nullable String userId, @Nullable String topicId, @NonNull String commentId,
                              int objectType, @Nullable BasicTask.ResponseListener<Object> listener){

        // commentId is the only required value. objectType is an int passed through without any
        // range check.
        DeleteCommentTask task = new DeleteCommentTask();
        task.setParams(userId, topicId, commentId, objectType);
        task.setListener(listener);
        RequestExecutor.getInstance().startRequest(task);
    }


    /**
     * 评论列表跳转
     *
     * @param context                       context
     * @param yxCommentInfoGenerateBean     创建参数
     */
    public void jumpToCommentActivity(@NonNull Context context, @NonNull YXCommentInfoGenerateBean yxCommentInfoGenerateBean){
        Intent intent = new Intent();
        // The activity is named by a string inside the caller's package. That app's manifest must
        // declare it under exactly this class name, and renaming the class breaks this call
        // without a compile error.
        intent.setComponent(new ComponentName(context.getPackageName(), "com.yixia.comment.activity.YXCommentListActivity"));
        // The key string must match the one the activity reads back.
        intent.putExtra("yxCommentCreateInfo", yxCommentInfoGenerateBean);
        // No FLAG_ACTIVITY_NEW_TASK is set, so context should be an Activity. Android may reject
        // startActivity from other contexts without that flag.
        context.startActivity(intent);
    }
}
