/*
 * Wraps two profile requests, updating the account and fetching an account's details, behind one
 * lazily created shared instance. Each call builds its own task, attaches the listener only when
 * one is given, and starts the task through the shared RequestExecutor.
 */
package com.yixia.account.userinfo;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.yixia.account.bean.YXAccountInfoBean;
import com.yixia.account.bean.response.YXAccountBean;
import com.yixia.account.bean.response.YXAccountDetailBean;
import com.yixia.base.network.BasicTask;
import com.yixia.base.network.RequestExecutor;
import com.yixia.base.network.TaskProtocol;

/**
 * 用户资料管理器。
 */

public class YXAccountInfoManager {
    private static volatile YXAccountInfoManager instance;

    public static YXAccountInfoManager getDefault() {
        if (null == instance) {
            synchronized (YXAccountInfoManager.class) {
                // The inner check inside the lock stops two threads that both saw null from each
                // building a manager.
                if (instance == null) {
                    instance = new YXAccountInfoManager();
                }
            }
        }
        return instance;
    }

    public void updateAccount(@NonNull YXAccountInfoBean bean, @Nullable BasicTask.ResponseListener<YXAccountBean> listener) {
        UpdateAccountTask task = new UpdateAccountTask();
        task.setBean(bean);
        if (null != listener) {
            task.setListener(listener);
        }
        execute(task);
    }

    /**
     * Takes a raw account id instead of a bean. The id reaches the task through setAccountId
     * without any check, so zero or negative values are passed on as they are.
     */
    public void getAccountDetailInfo(long accountId, @Nullable BasicTask.ResponseListener<YXAccountDetailBean> listener) {
        AccountDetailTask task = new AccountDetailTask();
        task.setAccountId(accountId);
        if (null != listener) {
            task.setListener(listener);
        }
        execute(task);
    }


    private void execute(@NonNull TaskProtocol protocol) {
        RequestExecutor.getInstance().startRequest(protocol);
    }

}
