/*
 * Wraps the blacklist requests: each public method builds one new task for a single id, a list of
 * ids or a page of the list, attaches the optional listener, and passes the task to send, which
 * starts it through the RequestExecutor instance. The manager keeps no state besides its shared
 * instance, so tasks are never reused between calls.
 */
package com.yixia.account.friends;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.yixia.account.bean.response.YXAccountBean;
import com.yixia.account.bean.response.YXAccountFriendsBean;
import com.yixia.account.bean.response.YXAccountRelationBean;
import com.yixia.base.bean.ResponseDataBean;
import com.yixia.base.network.BasicTask;
import com.yixia.base.network.RequestExecutor;
import com.yixia.base.network.TaskProtocol;

import java.util.List;

/**
 * @Description: 黑名单用户管理类
 */
public class YXBlackManager {
    /**
     * Volatile so the double-checked locking in getDefault publishes only a fully constructed
     * manager.
     */
    private volatile static YXBlackManager instance;

    public static YXBlackManager getDefault() {
        if (instance == null) {
            synchronized (YXBlackManager.class) {
                if (instance == null) {
                    instance = new YXBlackManager();
                }
            }
        }
        return instance;
    }

    public void black(long id, @Nullable BasicTask.ResponseListener<YXAccountBean> listener) {
        BlackTask task = new BlackTask();
        task.setId(id);
        if (listener != null) {
            task.setListener(listener);
        }
        send(task);
    }

    /**
     * Uses the same BlackTask as black, but filled through setIds so one request carries the whole
     * list; the list is passed as is, with no check for empty or duplicate ids.
     */
    public void blacks(@NonNull List<Long> ids, @Nullable BasicTask.ResponseListener<YXAccountBean> listener) {
        BlackTask task = new BlackTask();
        task.setIds(ids);
        if (listener != null) {
            task.setListener(listener);
        }
        send(task);
    }

    /**
     * Uses a separate BlackedTask whose listener receives a YXAccountRelationBean rather than a
     * YXAccountBean.
     */
    public void blacked(long id, @Nullable BasicTask.ResponseListener<YXAccountRelationBean> listener) {
        BlackedTask task = new BlackedTask();
        task.setId(id);
        if (listener != null) {
            task.setListener(listener);
        }
        send(task);
    }

    public void cancelBlack(long id, @Nullable BasicTask.ResponseListener<YXAccountBean> listener) {
        CancelBlackTask task = new CancelBlackTask();
        task.setId(id);
        if (listener != null) {
            task.setListener(listener);
        }
        send(task);
    }

    public void cancelBlacks(@NonNull List<Long> ids, @Nullable BasicTask.ResponseListener<YXAccountBean> listener) {
        CancelBlackTask task = new CancelBlackTask();
        task.setIds(ids);
        if (listener != null) {
            task.setListener(listener);
        }
        send(task);
    }

    /**
     * page and limit go to setParams without range checks, and the listener receives a
     * ResponseDataBean of YXAccountFriendsBean.
     */
    public void getBlackList(int page, int limit, @Nullable BasicTask.ResponseListener<ResponseDataBean<YXAccountFriendsBean>> listener) {
        BlackListTask task = new BlackListTask();
        task.setParams(page, limit);
        if (listener != null) {
            task.setListener(listener);
        }
        send(task);
    }

    private void send(@NonNull TaskProtocol task) {
        RequestExecutor.getInstance().startRequest(task);
    }
}
