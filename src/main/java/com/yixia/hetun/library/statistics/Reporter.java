/*
 * A lazily created singleton that records analytics events away from the calling thread. event
 * builds a LogBean with the payload and, for an Activity context, the Activity's class name. It
 * then submits an EventTask, numbered by an incrementing counter, to ThreadOffice's default
 * executor. The task stamps the bean and passes it, wrapped in a DataBean, to Log.event.
 * initStatistics makes a Statistician built from a fixed Configuration the sender of Log.
 */
package com.yixia.hetun.library.statistics;

import android.app.Activity;
import android.content.Context;

import com.yixia.base.bean.DeviceBean;
import com.yixia.base.log.Log;
import com.yixia.base.utils.ThreadOffice;
import com.yixia.hetun.library.dao.CurrentData;
import com.yixia.statistics.Statistician;
import com.yixia.statistics.wrap.Configuration;

import java.util.Locale;

public class Reporter {

    /**
     * Priority values that callers pass as priorityLevel; the task hands this value to Log.event
     * as its first argument.
     */
    public static final int LOW_LEVEL         = 1;
    public static final int MIDDLE_LEVEL      = 5;
    public static final int HEIGHT_LEVEL      = 10;

    private static volatile Reporter instance;

    private long eventCounter;

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static Reporter getInstance() {
        if (instance == null) {
            synchronized (Reporter.class) {
                if (instance == null) {
                    instance = new Reporter();
                }
            }
        }
        return instance;
    }

    private Reporter() {

    }

    public <T> void event(int priorityLevel, Context context, int eventId, T params) {
        LogBean<T> logBean = new LogBean<>(eventId);
        if (params != null) {
            logBean.setParams(params);
        }
        if (context != null && context instanceof Activity) {
            logBean.setPageName(context.getClass().getName());
        }
        // The counter is incremented before use, so the first event gets sequence 1.
        ThreadOffice.getDefault().submit(new EventTask(priorityLevel, logBean, ++eventCounter));
    }

    public void initStatistics(Context context) {
        Configuration configuration = new Configuration();
        configuration.setAppKey("YOUR_APP_KEY");
        configuration.setDebug(false);
        configuration.setDeviceId(DeviceBean.getInstance().getDeviceId());
        configuration.setVersion("1.0");
        Log.setSender(Statistician.getInstance(context, configuration));
    }

    private class EventTask implements Runnable {
        private int eventCode;
        private long sequence;
        private LogBean bean;

        public EventTask(int eventCode, LogBean bean, long sequence) {
            this.eventCode  = eventCode;
            this.bean       = bean;
            this.sequence   = sequence;
        }

        @Override
        public void run() {
            bean.setTime(System.currentTimeMillis());
            bean.setLatitude(DeviceBean.getInstance().getLatitude());
            bean.setLongitude(DeviceBean.getInstance().getLongitude());
            bean.setNet(DeviceBean.getInstance().getNetwork());
            // Uses the time set just above, so the serial number and ct always carry the same
            // millisecond value.
            bean.setSerialNumber(String.format(Locale.CHINA, "%d_%d", bean.getTime(), sequence));
            if (CurrentData.isLogin()) {
                bean.setAccessToken(CurrentData.getDefault().getAccessToken());
                bean.setUserId(CurrentData.getDefault().getId());
                bean.setLoginChannel(CurrentData.getDefault().getLoginMethod());
            }

            Log.event(eventCode, "behavior", new DataBean(bean));
        }
    }
}
