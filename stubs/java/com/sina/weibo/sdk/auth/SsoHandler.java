/*
 * Stand-in for the Weibo sign-in SDK (not served; a sign-in service, see README, stubs/): it plays a
 * Weibo app that grants every sign-in at once, to a user id and token made up for this device.
 */
package com.sina.weibo.sdk.auth;

import android.app.Activity;
import android.provider.Settings;

public class SsoHandler {

    private final Activity activity;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(WbAuthListener listener) {
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String uid = "wb" + Math.abs(String.valueOf(device).hashCode());
        listener.onSuccess(uid, "wbtoken-" + uid);
    }

    public interface WbAuthListener {
        void onSuccess(String uid, String accessToken);
    }
}
