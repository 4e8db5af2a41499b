/*
 * Event-reporting interface with weight constants 1, 5 and 10 and two generic event overloads.
 */
package com.yixia.base.log;

import android.content.Context;

public interface LogSender {
    int LOW_LEVEL = 1;
    int MIDDLE_LEVEL = 5;
    int HEIGHT_LEVEL = 10;

    <T> void event(int keyRes, Context context, int weight, T extras);

    <T> void event(int keyRes, String key, T value);
}
