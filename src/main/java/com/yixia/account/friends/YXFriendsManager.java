/*
 * Wraps the follow-related requests: following and unfollowing one id or a list of ids, checking
 * the follow relation with one id, and fetching follow and fan lists and counts. Each method
 * creates its own task, sets the parameters and the optional listener, and passes the task to
 * send, which starts it through the RequestExecutor instance. The manager keeps no state besides
 * its shared instance, so tasks are never reused between calls.
 */
package com.yixia.account.friends;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.yixia.account.bean.response.YXAccountBean;
import com.yixia.account.bean.response.YXAccountFansCountBean;
import com.yixia.account.bean.response.YXAccountFollowsCountBean;
import com.yixia.account.bean.response.YXAccountFriendsBean;
import com.yixia.account.bean.response.YXAccountRelationBean;
import com.yixia.base.bean.ResponseDataBean;
import com.yixia.base.network.BasicTask;
import com.yixia.base.network.RequestExecutor;
import com.yixia.base.network.TaskProtocol;

import java.util.List;

/**
 * @Description: 用户关注管理类
 */
public class YXFriendsManager {
    /**
     * Volatile so the double-checked locking in getDefault publishes only a fully constructed
     * manager.
     */
    private volatile static YXFriendsManager instance;

    public static YXFriendsManager getDefault() {
        if (instance == null) {
            synchronized (YXFriendsManager.class) {
                if (instance == null) {
                    instance = new YXFriendsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Uses FollowTask2 for both the single-id and the list form, so follow and follows differ only
     * in setId versus setIds.
     */
    public void follow(long id, @Nullable BasicTask.ResponseListener<YXAccountBean> listener) {
        FollowTask2 task = new FollowTask2();
        task.setId(id);
        if (listener != null) {
            task.setListener(listener);
        }
        send(task);
    }

    public void follows(@NonNull List<Long> ids, @Nullable BasicTask.ResponseListener<YXAccountBean> listener) {
        FollowTask2 task = new FollowTask2();
        task.setIds(ids);
        if (listener != null) {
            task.setListener(listener);
        }
        send(task);
    }

    /**
     * Returns a YXAccountRelationBean through the listener, separate from the YXAccountBean result
     * used by follow and cancelFollow.
     */
    public void followed(long id, @Nullable BasicTask.ResponseListener<YXAccountRelationBean> listener) {
        FollowedTask task = new FollowedTask();
        task.setId(id);
        if (listener != null) {
            task.setListener(listener);
        }
        send(task);
    }

    public void cancelFollow(long id, @Nullable BasicTask.ResponseListener<YXAccountBean> listener) {
        CancelFollowTask task = new CancelFollowTask();
        task.setId(id);
        if (listener != null) {
            task.setListener(listener);
        }
        send(task);
    }

    /**
     * Mirrors follows: the list goes through setIds on one CancelFollowTask and is not checked for
     * empty or duplicate ids.
     */
    public void cancelFollows(@NonNull List<Long> ids, @Nullable BasicTask.ResponseListener<YXAccountBean> listener) {
        CancelFollowTask task = new CancelFollowTask();
        task.setIds(ids);
        if (listener != null) {
            task.setListener(listener);
        }
        send(task);
    }

    /**
     * 获取关注列表
     *
     * @param id       用户 ID
     * @param page     页码
     * @param limit    每页个数
     * @param listener 线程监听
     */
    public void getFollows(long id, int page, int limit, @Nullable BasicTask.ResponseListener<ResponseDataBean<YXAccountFriendsBean>> listener) {
        FollowsListTask task = new FollowsListTask();
        // id, page and limit are passed to setParams unchecked, so zero or negative values reach
        // the task as given.
        task.setParams(id, page, limit);
        if (listener != null) {
            task.setListener(listener);
        }
        send(task);
    }

    /**
     * 关注数
     *
     * @param id       用户 ID
     * @param listener 线程监听
     */
    public void getFollowsCount(long id, @Nullable BasicTask.ResponseListener<YXAccountFollowsCountBean> listener) {
        FollowsCountTask task = new FollowsCountTask();
        task.setId(id);
        if (listener != null) {
            task.setListener(listener);
        }
        send(task);
    }

    /**
     * 获取粉丝列表
     *
     * @param id       用户 ID
     * @param page     页码
     * @param limit    每页个数
     * @param listener 线程监听
     */
    public void getFans(long id, int page, int limit, @Nullable BasicTask.ResponseListener<ResponseDataBean<YXAccountFriendsBean>> listener) {
        FansListTask task = new FansListTask();
        // Takes the same parameters in the same order as getFollows; only the task type differs,
        // so swapping FansListTask and FollowsListTask would quietly swap the two lists.
        task.setParams(id, page, limit);
        if (listener != null) {
            task.setListener(listener);
        }
        send(task);
    }

    /**
     * 粉丝数
     *
     * @param id       用户 ID
     * @param listener 线程监听
     */
    public void getFansCount(long id, @Nullable BasicTask.ResponseListener<YXAccountFansCountBean> listener) {
        FansCountTask task = new FansCountTask();
        task.setId(id);
        if (listener != null) {
            task.setListener(listener);
        }
        send(task);
    }

    /**
     * The single place where tasks are started, so a change to how requests are run applies to
     * every method above.
     */
    private void send(@NonNull TaskProtocol task) {
        RequestExecutor.getInstance().startRequest(task);
    }
}
