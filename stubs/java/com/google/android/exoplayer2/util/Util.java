/* Stand-in for ExoPlayer 2.8, which no registry here serves (see README, stubs/): only the members this app calls. */
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.os.Build;

public final class Util {
    public static String getUserAgent(Context context, String applicationName) {
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.8.0";
    }

    public static long getMediaDurationForPlayoutDuration(long playoutDuration, float speed) {
        return speed == 1f ? playoutDuration : Math.round((double) playoutDuration * speed);
    }

    public static long getPlayoutDurationForMediaDuration(long mediaDuration, float speed) {
        return speed == 1f ? mediaDuration : Math.round((double) mediaDuration / speed);
    }

    /** Buffer size by track type: 1 audio, 2 video. */
    public static int getDefaultBufferSize(int trackType) {
        switch (trackType) {
            case 1:
                return 54 * 64 * 1024;
            case 2:
                return 200 * 64 * 1024;
            default:
                return 2 * 64 * 1024;
        }
    }

    /** Formats milliseconds as m:ss, or h:mm:ss from an hour on. */
    public static String getStringForTime(StringBuilder builder, java.util.Formatter formatter, long timeMs) {
        long totalSeconds = (Math.max(timeMs, 0) + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        builder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }
}
