/*
 * Calls the Umeng MobclickAgent onPause and onResume through reflection, so the app builds and
 * runs without that library. Any failure to find or invoke the method is swallowed, and the call
 * then does nothing.
 */
package com.yixia.hetun.library.d;

import android.content.Context;

import java.lang.reflect.Method;

public class UmengAgent {

    /**
     * 通过反射调用友盟统计的 onPause，与 resumeAnalytics 配对使用。
     */
    public static void pauseAnalytics(Context context) {
        try {
            Class<?> cls = Class.forName("com.umeng.analytics.MobclickAgent");
            if (cls == null) {
                return;
            }
            Method onPause = cls.getMethod("onPause", Context.class);
            if (onPause == null) {
                return;
            }
            // The method is static, so the receiver is null. Exceptions thrown inside onPause or
            // onResume arrive wrapped and are dropped by the same catch.
            onPause.invoke(null, context);
        } catch (Exception e) {
            return;
        }
    }

    /**
     * 通过反射调用友盟统计的 onResume，与 pauseAnalytics 配对使用。
     */
    public static void resumeAnalytics(Context context) {
        try {
            Class<?> cls = Class.forName("com.umeng.analytics.MobclickAgent");
            if (cls == null) {
                return;
            }
            Method onResume = cls.getMethod("onResume", Context.class);
            if (onResume == null) {
                return;
            }
            onResume.invoke(null, context);
        } catch (Exception e) {
            return;
        }
    }
}
