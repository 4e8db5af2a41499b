/*
 * Sends add and remove requests for four user actions on a content item: history, collect, praise
 * and tread. Each public method builds a fresh task, AddActionTask for adding or RemoveActionTask
 * for removing. It fills the task through the matching set*Params call with the same three values,
 * attaches the caller's listener and hands the task to the RequestExecutor singleton. The class
 * holds no state of its own, so calls are independent and repeated calls are not merged.
 */
package com.yixia.comment.net.task;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.yixia.base.network.BasicTask;
import com.yixia.base.network.RequestExecutor;

/**
 * 操作支持类
 *
 */

public class YXActionSupport {

    /**
     * Lazy holder idiom: the instance is built when SingletonHolder is first loaded, which the JVM
     * does once and thread-safely.
     */
    public static final YXActionSupport getInstance(){
        return YXActionSupport.SingletonHolder.INSTANCE;
    }


    private static class SingletonHolder {
        private static final YXActionSupport INSTANCE = new YXActionSupport();
    }

    /**
     * 删除历史
     */
    public void removeHistory(@Nullable String userId, @NonNull String uniqued, @Nullable String akey,
                              @Nullable BasicTask.ResponseListener<Object> listener){

        // Each call gets a new task, so concurrent requests never share parameters or listeners.
        // The listener may be null, as its annotation allows.
        RemoveActionTask action = new RemoveActionTask();
        action.setHistoryParams(userId, uniqued, akey);
        action.setListener(listener);
        RequestExecutor.getInstance().startRequest(action);
    }

    /**
     * 删除收藏
     */
    public void removeCollect(@Nullable String userId, @NonNull String uniqued, @Nullable String akey,
                              @Nullable BasicTask.ResponseListener<Object> listener){

        RemoveActionTask action = new RemoveActionTask();
        action.setCollectParams(userId, uniqued, akey);
        action.setListener(listener);
        RequestExecutor.getInstance().startRequest(action);
    }

    /**
     * 取消点赞
     */
    public void removePraise(@Nullable String userId, @NonNull String uniqued, @Nullable String akey,
                             @Nullable BasicTask.ResponseListener<Object> listener){

        RemoveActionTask action = new RemoveActionTask();
        action.setPraiseParams(userId, uniqued, akey);
        action.setListener(listener);
        RequestExecutor.getInstance().startRequest(action);
    }

    /**
     * 取消点踩
     */
    public void removeTread(@Nullable String userId, @NonNull String uniqued, @Nullable String akey,
                            @Nullable BasicTask.ResponseListener<Object> listener){

        RemoveActionTask action = new RemoveActionTask();
        action.setTreadParams(userId, uniqued, akey);
        action.setListener(listener);
        RequestExecutor.getInstance().startRequest(action);
    }

    /**
     * 添加历史
     */
    public void addHistory(@Nullable String userId, @NonNull String uniqued, @Nullable String akey,
                                @Nullable BasicTask.ResponseListener<Object> listener){

        // Same sequence as the remove methods, and only the task class differs. Switching an
        // action between add and remove therefore means changing just that class.
        AddActionTask action = new AddActionTask();
        action.setHistoryParams(userId, uniqued, akey);
        action.setListener(listener);
        RequestExecutor.getInstance().startRequest(action);
    }

    /**
     * 收藏
     */
    public void addCollect(@Nullable String userId, @NonNull String uniqued, @Nullable String akey,
                           @Nullable BasicTask.ResponseListener<Object> listener){

        AddActionTask action = new AddActionTask();
        action.setCollectParams(userId, uniqued, akey);
        action.setListener(listener);
        RequestExecutor.getInstance().startRequest(action);
    }

    /**
     * 点赞
     */
    public void addPraise(@Nullable String userId, @NonNull String uniqued, @Nullable String akey,
                         @Nullable BasicTask.ResponseListener<Object> listener){

        AddActionTask action = new AddActionTask();
        action.setPraiseParams(userId, uniqued, akey);
        action.setListener(listener);
        RequestExecutor.getInstance().startRequest(action);
    }

    /**
     * 点踩
     */
    public void addTread(@Nullable String userId, @NonNull String uniqued, @Nullable String akey,
                         @Nullable BasicTask.ResponseListener<Object> listener){

        // uniqued is the only argument marked @NonNull. userId and akey are forwarded as they are,
        // null included.
        AddActionTask action = new AddActionTask();
        action.setTreadParams(userId, uniqued, akey);
        action.setListener(listener);
        RequestExecutor.getInstance().startRequest(action);
    }
}
