/*
 * Tracks whether the app is in the foreground by counting activity starts and stops, and posts
 * status changes on the default EventBus. The counters are static, so isForeground and
 * isBackground can be queried from anywhere. The inBackground flag belongs to the instance
 * registered for lifecycle callbacks.
 */
package com.yixia.base.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.yixia.base.bean.event.EventAppStatusBean;

import org.greenrobot.eventbus.EventBus;

public class AppStatusMonitor implements Application.ActivityLifecycleCallbacks {
  private static int resumeCount;
  private static int pauseCount;
  private static int startCount;
  private static int stopCount;

  private boolean inBackground;

  public AppStatusMonitor() {
    // The counters must start at zero before the first activity starts. Creating another monitor
    // later resets them while activities are still running.
    initialize();
  }

  private void initialize() {
    resumeCount = 0;
    pauseCount = 0;
    startCount = 0;
    stopCount = 0;
    EventBus.getDefault().post(new EventAppStatusBean(EventAppStatusBean.Status.INITIALIZATION));
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

  }

  @Override
  public void onActivityStarted(Activity activity) {
    startCount++;
    // inBackground starts false, so the first launch posts no FOREGROUND event. FOREGROUND is
    // posted only when the app returns after a BACKGROUND post. For example, after one stop,
    // counts of 1/1 become 2/1 on the next start.
    if (inBackground && isForeground()) {
      inBackground = false;
      EventBus.getDefault().post(new EventAppStatusBean(EventAppStatusBean.Status.FOREGROUND));
    }
  }

  @Override
  public void onActivityResumed(Activity activity) {
    resumeCount++;
  }

  @Override
  public void onActivityPaused(Activity activity) {
    pauseCount++;
  }

  @Override
  public void onActivityStopped(Activity activity) {
    stopCount++;
    // Equal counts mean no started activity remains. When switching from one activity to another,
    // Android starts the new one before stopping the old one, so the counts do not balance during
    // the switch.
    if (isBackground()) {
      inBackground = true;
      EventBus.getDefault().post(new EventAppStatusBean(EventAppStatusBean.Status.BACKGROUND));
    }
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

  }

  @Override
  public void onActivityDestroyed(Activity activity) {

  }

  /**
   * 获取当前APP是否在前台
   */
  public static boolean isForeground() {
    return startCount > stopCount;
  }


  /**
   * 获取当前APP是否在后台
   */
  public static boolean isBackground() {
    return startCount == stopCount;
  }
}
