/*
 * Logs, under the tag tracker, the class name of each Activity as it resumes and as it pauses,
 * once init has registered the callback with the Application; the other lifecycle events do
 * nothing. Each init call registers one more callback, so calling it twice logs every event twice.
 */
package com.yixia.base.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.yixia.base.log.Logger;

/**
 * Debug builds only: logs each screen as it starts and stops.
 */
public class TrackerManager {

    private static final TrackerManager instance = new TrackerManager();

    public static TrackerManager getInstance() {
        return instance;
    }

    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle bundle) { }
            public void onActivityStarted(Activity activity) { }
            public void onActivityResumed(Activity activity) {
                // Resume and pause bracket the time a screen is in the foreground.
                Logger.info("tracker", "resume " + activity.getClass().getName());
            }
            public void onActivityPaused(Activity activity) {
                Logger.info("tracker", "pause " + activity.getClass().getName());
            }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) { }
            public void onActivityDestroyed(Activity activity) { }
        });
    }
}
