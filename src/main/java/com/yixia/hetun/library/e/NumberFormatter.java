/*
 * Turns counts into short display strings, switching to the 万 (ten-thousand) unit for large
 * values.
 */
package com.yixia.hetun.library.e;

import android.content.Context;

import java.math.BigDecimal;
import java.util.Locale;

public class NumberFormatter {

    /**
     * 大于 10000 时把数值格式化为整数的“**万”表示，否则原样输出。
     *
     * @param context 上下文
     * @param number  待格式化的值
     * @return 格式化后的值
     */
    public static String formatCountWithContext(Context context, long number) {
        // The comparison is strict: 10000 prints as "10000", and 25999 prints as "2万" because
        // integer division truncates.
        if (number > 10000L) {
            return String.format(Locale.CHINA, "%d万", number / 10000L);
        } else {
            return String.valueOf(number);
        }
    }

    /**
     * 把数值格式化为“**万”表示，保留一位小数。
     */
    public static String formatCount(long number) {
        // Zero and all negative values print as "0".
        if (number <= 0) {
            return "0";
        }
        if (number < 10000) {
            return String.valueOf(number);
        }
        // For example, 12345 becomes 1.2345, which rounds half-up to 1.2 and gives "1.2万". 10000
        // gives "1.0万", because the double keeps its ".0" when concatenated.
        BigDecimal decimal = new BigDecimal((double) number / (double) 10000);
        double dWan = decimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        return dWan + "万";
    }
}
