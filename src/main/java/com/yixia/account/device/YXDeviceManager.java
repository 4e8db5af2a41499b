/*
 * Sends a device report: the shared instance from getDefault builds a DeviceReportTask from the
 * given parameters and hands it to the RequestExecutor instance to start.
 */
package com.yixia.account.device;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.yixia.account.bean.response.YXAccountBean;
import com.yixia.base.network.BasicTask;
import com.yixia.base.network.RequestExecutor;

import java.util.HashMap;

/**
 * @Description: 设备相关管理类
 */
public class YXDeviceManager {
    /**
     * Volatile so that the double-checked locking in getDefault never lets another thread see a
     * partly built instance.
     */
    private volatile static YXDeviceManager instance;

    /**
     * @return 返回单例对象
     */
    public static YXDeviceManager getDefault() {
        if (instance == null) {
            synchronized (YXDeviceManager.class) {
                if (instance == null) {
                    instance = new YXDeviceManager();
                }
            }
        }
        return instance;
    }

    /**
     * 上报设备
     *
     * @param params   设备、push id、voip token 等相关参数
     * @param listener 线程监听
     */
    public void report(@NonNull HashMap<String, String> params, @Nullable BasicTask.ResponseListener<YXAccountBean> listener) {
        DeviceReportTask task = new DeviceReportTask();
        task.setParams(params);
        // setListener is only called for a non-null listener, so passing null leaves the task
        // without a listener set here.
        if (listener != null) {
            task.setListener(listener);
        }
        RequestExecutor.getInstance().startRequest(task);
    }
}
