/*
 * Exposes account login, registration, password reset, checksum validation, phone binding, logout
 * and token refresh as single calls on one lazily created shared instance. Each public method
 * builds a fresh task, gives it the request bean and, only if one was passed, the response
 * listener. It then hands the task to execute, which starts it through the shared RequestExecutor.
 * The methods keep no state between calls, so they can be called in any order. They return void,
 * so results reach the caller only through the listener.
 */
package com.yixia.account.login;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.yixia.account.bean.YXBindPhoneBean;
import com.yixia.account.bean.YXCheckSumBean;
import com.yixia.account.bean.YXPasswordLoginBean;
import com.yixia.account.bean.YXRefreshTokenBean;
import com.yixia.account.bean.YXRegistBean;
import com.yixia.account.bean.YXSmsCodeLoginBean;
import com.yixia.account.bean.response.YXAccountBean;
import com.yixia.account.bean.response.YXLoginBean;
import com.yixia.base.network.BasicTask;
import com.yixia.base.network.RequestExecutor;
import com.yixia.base.network.TaskProtocol;

/**
 * 登录逻辑管理器
 */

public class YXLoginManager {

    /**
     * Volatile so that a thread reading it outside the lock in getDefault sees a fully built
     * manager once another thread has stored it.
     */
    private static volatile YXLoginManager instance;

    /**
     * The first null check skips locking once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating a manager.
     */
    public static YXLoginManager getDefault() {
        if (null == instance) {
            synchronized (YXLoginManager.class) {
                if (null == instance) {
                    instance = new YXLoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * 通过密码登录。
     *
     * @param bean     请求参数
     * @param listener 回调接口(可以为空)
     */
    public void loginByPassword(@NonNull YXPasswordLoginBean bean, @Nullable BasicTask.ResponseListener<YXLoginBean> listener) {
        PasswordLoginTask task = new PasswordLoginTask();
        task.setBean(bean);
        // Without a listener the task is still started, and nothing here is called back with its
        // response. Every method below follows the same pattern.
        if (null != listener) {
            task.setListener(listener);
        }
        execute(task);
    }

    /**
     * 通过短信验证登录。
     *
     * @param bean     请求参数
     * @param listener 回调接口(可以为空)
     */
    public void loginBySmsCode(@NonNull YXSmsCodeLoginBean bean, @Nullable BasicTask.ResponseListener<YXLoginBean> listener) {
        SmsCodeLoginTask task = new SmsCodeLoginTask();
        task.setBean(bean);
        if (null != listener) {
            task.setListener(listener);
        }
        execute(task);
    }

    /**
     * 通过短信验证登录并注册。
     *
     * @param bean     请求参数
     * @param listener 回调接口(可以为空)
     */
    public void loginBySmsCodeWithRegist(@NonNull YXSmsCodeLoginBean bean, @Nullable BasicTask.ResponseListener<YXLoginBean> listener) {
        // Takes the same bean type as loginBySmsCode, but builds SmsCodeRegistTask. The task class
        // alone decides which request is made.
        SmsCodeRegistTask task = new SmsCodeRegistTask();
        task.setBean(bean);
        if (null != listener) {
            task.setListener(listener);
        }
        execute(task);
    }

    /**
     * 校验 checksum 值。
     *
     * @param bean     请求参数
     * @param listener 回调接口(可以为空)
     */
    public void checkSumVal(@NonNull YXCheckSumBean bean, @Nullable BasicTask.ResponseListener<YXAccountBean> listener) {
        // Unlike the login calls, this listener is typed on YXAccountBean rather than YXLoginBean.
        CheckSumTask task = new CheckSumTask();
        task.setBean(bean);
        if (null != listener) {
            task.setListener(listener);
        }
        execute(task);
    }

    /**
     * 重置密码。
     *
     * @param bean     请求参数
     * @param listener 回调接口(可以为空)
     */
    public void resetPassword(@NonNull YXRegistBean bean, @Nullable BasicTask.ResponseListener<YXLoginBean> listener) {
        // Takes the same YXRegistBean as regist; only the task class tells the two requests apart.
        ResetPasswordTask task = new ResetPasswordTask();
        task.setBean(bean);
        if (null != listener) {
            task.setListener(listener);
        }
        execute(task);
    }

    /**
     * 注册。
     *
     * @param bean     请求参数
     * @param listener 回调接口(可以为空)
     */
    public void regist(@NonNull YXRegistBean bean, @Nullable BasicTask.ResponseListener<YXLoginBean> listener) {
        RegistTask task = new RegistTask();
        task.setBean(bean);
        if (null != listener) {
            task.setListener(listener);
        }
        execute(task);
    }

    /**
     * 注销。
     *
     * @param listener 回调接口(可以为空)
     */
    public void logOut(@Nullable BasicTask.ResponseListener<YXAccountBean> listener) {
        // No request bean is set for logout; the task is started with at most a listener.
        LogOutTask task = new LogOutTask();
        if (null != listener) {
            task.setListener(listener);
        }
        execute(task);
    }

    /**
     * 解绑手机号。
     *
     * @param bean     请求参数
     * @param listener 回调接口(可以为空)
     */
    public void unbindPhone(@NonNull YXBindPhoneBean bean, @Nullable BasicTask.ResponseListener<YXAccountBean> listener) {
        UnbindPhoneTask task = new UnbindPhoneTask();
        task.setBean(bean);
        if (null != listener) {
            task.setListener(listener);
        }
        execute(task);
    }

    /**
     * 重新绑定手机号。
     *
     * @param bean     请求参数
     * @param listener 回调接口(可以为空)
     */
    public void rebindPhone(@NonNull YXBindPhoneBean bean, @Nullable BasicTask.ResponseListener<YXAccountBean> listener) {
        RebindPhoneTask task = new RebindPhoneTask();
        task.setBean(bean);
        if (null != listener) {
            task.setListener(listener);
        }
        execute(task);
    }

    /**
     * 绑定手机号。
     *
     * @param bean     请求参数
     * @param listener 回调接口(可以为空)
     */
    public void bindPhone(@NonNull YXBindPhoneBean bean, @Nullable BasicTask.ResponseListener<YXAccountBean> listener) {
        BindPhoneTask task = new BindPhoneTask();
        task.setBean(bean);
        if (null != listener) {
            task.setListener(listener);
        }
        execute(task);
    }

    /**
     * Token刷新。
     *
     * @param bean     请求参数
     * @param listener 回调接口(可以为空)
     */
    public void updateToken(@NonNull YXRefreshTokenBean bean, @Nullable BasicTask.ResponseListener<YXLoginBean> listener) {
        UpdateTokenTask task = new UpdateTokenTask();
        task.setBean(bean);
        if (null != listener) {
            task.setListener(listener);
        }
        execute(task);
    }

    /**
     * Every public method routes through here, so changing how requests are dispatched affects
     * every account call at once.
     */
    private void execute(@NonNull TaskProtocol protocol) {
        RequestExecutor.getInstance().startRequest(protocol);
    }

}
