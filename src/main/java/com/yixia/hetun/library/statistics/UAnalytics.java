/*
 * Forwards activity resume and pause by reflection to the static onResume and onPause methods of
 * Umeng's MobclickAgent, so the app compiles and runs without that library. Any failure, such as a
 * missing class or method or an exception from the call itself, is caught and ignored, and the
 * call then does nothing.
 */
package com.yixia.hetun.library.statistics;

import android.content.Context;

import java.lang.reflect.Method;

public class UAnalytics {

    public static void onActivityResume(Context context) {
        try {
            Class mobClass = Class.forName("com.umeng.analytics.MobclickAgent");
            if (mobClass == null) {
                return;
            }
            Method btdiMethod = mobClass.getMethod("onResume", Context.class);
            if (btdiMethod == null) {
                return;
            }
            btdiMethod.invoke(null, context);
        } catch (Exception ex) {
            // nop
        }
    }

    public static void onActivityPause(Context context) {
        try {
            Class mobClass = Class.forName("com.umeng.analytics.MobclickAgent");
            if (mobClass == null) {
                return;
            }
            Method btdiMethod = mobClass.getMethod("onPause", Context.class);
            if (btdiMethod == null) {
                return;
            }
            btdiMethod.invoke(null, context);
        } catch (Exception ex) {
            // nop
        }
    }
}
