package com.yixia.base.util;

import java.util.Locale;

public class TimeFormatter {

    /**
     * A video length in seconds as "mm:ss".
     */
    public static String formatDuration(long seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
