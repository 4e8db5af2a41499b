/*
 * Stand-in for the QQ connect SDK (not served; a sign-in and share service, see README, stubs/): it
 * shares nothing and keeps each share it is asked for (the target and its parameters) in SHARED,
 * and plays a QQ app that grants every sign-in at once, to an open id and token made up for this
 * device.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tencent {

    public static final List<String> SHARED = Collections.synchronizedList(new ArrayList<String>());

    private Tencent() {
    }

    /** Signs in: the listener gets the open id and the access token. */
    public void login(Activity activity, String scope, LoginListener listener) {
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String openId = "qq" + Math.abs(String.valueOf(device).hashCode());
        listener.onComplete(openId, "qqtoken-" + openId);
    }

    public interface LoginListener {
        void onComplete(String openId, String accessToken);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Bundle params) {
        SHARED.add("qq " + describe(params));
    }

    public void shareToQzone(Bundle params) {
        SHARED.add("qzone " + describe(params));
    }

    private static String describe(Bundle params) {
        StringBuilder text = new StringBuilder();
        for (String key : new java.util.TreeSet<>(params.keySet())) {
            text.append(key).append('=').append(params.get(key)).append(' ');
        }
        return text.toString().trim();
    }
}
