package com.yixia.hetun.utils;

import android.app.Application;

/**
 * Holds the application for code that has no context of its own.
 */
public class AppUtils {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
