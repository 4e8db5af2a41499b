package com.yixia.hetun.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A message's time as the lists show it, against the server's "now" (both in seconds): just now,
 * minutes or hours ago, else the date.
 */
public class RelativeTimeFormatter {

    public static String formatRelativeTime(long now, long timestamp) {
        long seconds = (now > 0 ? now : System.currentTimeMillis() / 1000) - timestamp;
        if (seconds < 60) {
            return "刚刚";
        } else if (seconds < 3600) {
            return seconds / 60 + "分钟前";
        } else if (seconds < 24 * 3600) {
            return seconds / 3600 + "小时前";
        }
        return new SimpleDateFormat("MM-dd", Locale.CHINA).format(new Date(timestamp * 1000));
    }
}
