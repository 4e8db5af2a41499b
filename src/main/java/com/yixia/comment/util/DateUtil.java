/*
 * Turns epoch-millisecond comment timestamps into display strings in the device's default time
 * zone and locale. Each method compares the timestamp with the current clock and picks a date
 * pattern from that comparison. formatTimeCustomTwo also returns relative text built from string
 * resources. Every call builds fresh SimpleDateFormat objects, so no formatter is shared between
 * calls.
 */
package com.yixia.comment.util;

import android.content.Context;

import com.yixia.comment.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtil {

    //一分钟的毫秒值
    private static int MINUTE_MILLIS = 60 * 1000;

    public static String getDataToString(long time) {               //显示评论时间
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        SimpleDateFormat x = new SimpleDateFormat("yyyy");
        // The message's year is found by formatting the time with "yyyy" and parsing it back to an
        // int.
        int messageYear = Integer.parseInt(x.format(time));
        SimpleDateFormat format;
        // A same-year time prints as "03-05 14:20", and an earlier year prints as "2021-03-05
        // 14:20".
        if (thisYear == messageYear) {
            format = new SimpleDateFormat("MM-dd HH:mm");
        } else {
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
        return format.format(time);
    }


    /**
     * 定制时间显示-方法1
     * <p>
     * 同一天,显示 HH:mm (时:分)
     * 同一年,显示 MM-dd HH:mm (月-日 时:分)
     * 不同年,显示  yyyy-MM-dd HH:mm (年-月-日 时:分)
     */
    public static String formatTimeCustomOne(long time) {
        Calendar calendar = Calendar.getInstance();
        int thisYear = calendar.get(Calendar.YEAR);
        SimpleDateFormat x = new SimpleDateFormat("yyyy");
        int messageYear = Integer.parseInt(x.format(time));
        SimpleDateFormat format = null;
        if (thisYear != messageYear)

            format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        else {
            x = new SimpleDateFormat("MM");
            int messageMonth = Integer.parseInt(x.format(time));
            // Calendar.MONTH is zero-based, so 1 is added to match the one-based "MM" value.
            if ((calendar.get(Calendar.MONTH) + 1) != messageMonth) {
                format = new SimpleDateFormat("MM-dd HH:mm");
            } else {
                x = new SimpleDateFormat("dd");
                int messageDay = Integer.parseInt(x.format(time));
                if (calendar.get(Calendar.DAY_OF_MONTH) != messageDay) {
                    format = new SimpleDateFormat("MM-dd HH:mm");
                } else {
                    format = new SimpleDateFormat("HH:mm");
                }
            }
        }
        return format.format(time);
    }

    /**
     * 时间在未来 显示错误提示
     * 距今时间<10分钟且isRead 显示刚刚
     * <p>
     * 距今时间<1小时，显示‘***分钟前’
     * 1小时<距今时间<8小时且非isRead，显示‘***小时前’
     * 其余显示日期时间，月-日 时:分
     */
    public static String formatTimeCustomTwo(long time, Context context, boolean isRead) {
        SimpleDateFormat x = new SimpleDateFormat("yyyy");
        long nowTime = System.currentTimeMillis();
        // This is a whole-second difference; a negative value means the timestamp lies in the
        // future.
        long aheadTime = (nowTime - time) / 1000;//相差的秒数
        if (aheadTime < 0L) {
            return context.getResources().getString(R.string.yxcomment_list_item_date_error_tv);
        }
        // With 300 s elapsed, isRead gives the "just now" text, while unread gives "5" plus the
        // minutes suffix.
        if (aheadTime < 600 && isRead) {
            return context.getResources().getString(R.string.yxcomment_list_item_date_ganggang_tv);
        } else if (aheadTime < 3600) {
            // Anything under 60 s yields 0 from the division, which is raised to 1.
            return (aheadTime / 60 > 0 ? aheadTime / 60 : 1) + context.getResources().getString(R.string.yxcomment_list_item_date_fenzhongqian_tv);
        } else if (aheadTime < 8 * 3600 && !isRead) {
            return (aheadTime / 3600) + context.getResources().getString(R.string.yxcomment_list_item_date_xiaoshiqian_tv);
        } else {
            SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
            return format.format(time);
        }
    }


}
