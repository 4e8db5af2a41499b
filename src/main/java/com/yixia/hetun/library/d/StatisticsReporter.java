/*
 * Receives log calls through onLog and reports them with StatisticsClient. onLog builds a
 * LogRecord, takes the next sequence number under a lock and queues a ReportTask on the shared
 * thread pool. The task fills in time, location, network and any logged-in member's fields, then
 * reports the record wrapped in a LogBatch under the given log type and the tag "behavior".
 */
package com.yixia.hetun.library.d;

import android.content.Context;

import com.yixia.base.bean.RequestInfoBean;
import com.yixia.base.log.LogListener;
import com.yixia.base.util.ThreadPools;
import com.yixia.hetun.library.member.MemberSession;
import com.yixia.statistics.StatisticsClient;
import com.yixia.statistics.wrap.Configuration;

import java.util.Locale;

/**
 * 数据上报类。
 */
public class StatisticsReporter implements LogListener {
    private static volatile StatisticsReporter instance;
    private StatisticsClient statistics;
    /**
     * Counts onLog calls on the single instance. It starts at 0, so the first record gets 1, and
     * it is only changed inside synchronized(this).
     */
    private long sequenceNumber;

    /**
     * 获取统计接口类的单例。
     */
    public static StatisticsReporter getInstance(Context context) {
        // Double-checked locking on the volatile field means only the first caller's context
        // builds the client; contexts passed later are ignored.
        if (instance == null) {
            synchronized (StatisticsReporter.class) {
                if (instance == null) {
                    instance = new StatisticsReporter(context);
                }
            }
        }
        return instance;
    }

    // ***** private functions *****

    /**
     * 创建数据上报的上下文类的实例。
     */
    private StatisticsReporter(Context context) {
        Configuration statisticsConfig = new Configuration();
        statisticsConfig.setAppKey("YOUR_APP_KEY");
        statisticsConfig.setDebug(false);
        statisticsConfig.setDeviceId(RequestInfoBean.getInstance().getDeviceId());
        statisticsConfig.setVersion("1.0");
        statistics = StatisticsClient.getInstance(context, statisticsConfig);
    }

    // ***** override functions *****

    @Override
    public <T> void onLog(int logType, String productId, int eventId, T extra) {
        LogRecord log = new LogRecord(eventId);
        if (extra != null) {
            log.setExtra(extra);
        }
        if (productId != null) {
            log.setProductId(productId);
        }
        long sequence;
        synchronized (this) {
            // The sequence follows the order of onLog calls, but createTime is stamped later when
            // the task runs, so records can sort differently by time than by sequence.
            sequence = ++sequenceNumber;
        }
        ThreadPools.getSharedExecutor().submit(new ReportTask(logType, log, sequence));
    }

    // ***** embedded class *****

    private class ReportTask implements Runnable {
        private int category;
        private LogRecord record;
        private long sequence;

        ReportTask(int category, LogRecord record, long sequence) {
            this.category = category;
            this.record = record;
            this.sequence = sequence;
        }

        @Override
        public void run() {
            record.setCreateTime(System.currentTimeMillis());
            record.setLatitude(RequestInfoBean.getInstance().getLatitude());
            record.setLongitude(RequestInfoBean.getInstance().getLongitude());
            record.setNetwork(RequestInfoBean.getInstance().getNetwork());

            // For example, createTime 5000 and sequence 3 give "5000_3".
            record.setSeqId(String.format(Locale.CHINA, "%d_%d", record.getCreateTime(), sequence));
            if (MemberSession.isLoggedIn()) {
                record.setSessionId(MemberSession.getMember().getAccessToken());
                record.setUserId(MemberSession.getMember().getMemberId());
                record.setLogCategory(MemberSession.getMember().getLoginMethod());
            }
            if (statistics != null) {
                statistics.report(category, "behavior", new LogBatch(record));
            }
        }
    }
}
