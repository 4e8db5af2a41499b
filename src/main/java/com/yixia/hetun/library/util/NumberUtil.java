/*
 * Formats a count for display in whole 万 units only above 10000; for example, 25678 gives 2万,
 * while 10000 stays 10000.
 */
package com.yixia.hetun.library.util;

import android.content.Context;

import java.util.Locale;

public class NumberUtil {

    public static String formatInt(Context context, long number) {
        if (number > 10000) {
            return String.format(Locale.CHINA,"%d万", number / 10000);
        }
        return String.valueOf(number);
    }
}
