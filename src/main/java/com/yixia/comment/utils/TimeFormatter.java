/*
 * Turns a millisecond timestamp into a relative label built from string resources. Older times
 * fall back to a month-day hour:minute date.
 */
package com.yixia.comment.utils;

import android.content.Context;

import com.yixia.comment.R;

import java.text.SimpleDateFormat;

/**
 * 将原始时间戳转化为需要显示的时间
 */
public class TimeFormatter {

	private static int oneMinuteMillis = 1000 * 60;
	
	/**
	 * With short format off, 90 seconds ago gives 1 plus the minutes suffix, 7200 seconds gives 2
	 * plus the hours suffix, and 30000 seconds gives the date. With short format on, anything
	 * under 600 seconds gives the just-now string and anything from 3600 up gives the date. A
	 * future timestamp gives the error string.
	 */
	public static String formatTime(long timestamp,Context context,boolean useShortFormat) {
		// 日期格式化
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		// 距现在的时间差, 单位为秒
		long time = (System.currentTimeMillis() - timestamp) / 1000;
		if (time < 0L) {
			return context.getResources().getString(
					R.string.yxcomment_list_item_date_error_tv);
		}
		// 刚刚
		if (time < 600 && useShortFormat) {
			return context.getResources().getString(
					R.string.yxcomment_list_item_date_ganggang_tv);
			// 分钟前
		} else if (time < 3600) {
			time = time / 60;
			// Reached only with short format off for under 60 seconds, which would otherwise show
			// 0.
			if(time <= 0){
				time = 1;
			}
			return time
					+ context.getResources().getString(
							R.string.yxcomment_list_item_date_fenzhongqian_tv);
		} else if (time < 28800 && !useShortFormat) {
			return time / 3600
					+ context.getResources().getString(
							R.string.yxcomment_list_item_date_xiaoshiqian_tv);
		}
		String date = new SimpleDateFormat("MM-dd HH:mm").format(timestamp);
		return date;
	}
}
