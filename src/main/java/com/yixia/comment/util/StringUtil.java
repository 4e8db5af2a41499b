/*
 * Keeps an application Context, set once through init, so getString can read string resources
 * statically. getString called before init dereferences a null context and throws
 * NullPointerException.
 */
package com.yixia.comment.util;

import android.content.Context;

/**
 * 字符串资源读取
 *
 */
public class StringUtil {


    private volatile static StringUtil instance;

    private static Context appContext;


    public synchronized static void init(Context context) {
        if (instance == null) {
            synchronized (StringUtil.class) {
                if (instance == null) {
                    instance = new StringUtil();
                    // Only the first context passed in is kept; later init calls change nothing.
                    appContext = context;
                }
            }
        }
    }

    public static String getString(int id) {
        return appContext.getResources().getString(id);
    }



}
