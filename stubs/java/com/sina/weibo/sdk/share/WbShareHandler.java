/*
 * Stand-in for the Weibo share SDK (not served; see README, stubs/): it shares nothing and keeps
 * each message it is asked to share in SHARED.
 */
package com.sina.weibo.sdk.share;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WbShareHandler {

    public static final List<String> SHARED = Collections.synchronizedList(new ArrayList<String>());

    private boolean registered;

    public WbShareHandler(Context context) {
    }

    public boolean registerApp() {
        registered = true;
        return true;
    }

    /** Records "text | url", with the image's size when there is one. */
    public void shareMessage(String text, Bitmap image, String url) {
        if (!registered) throw new IllegalStateException("registerApp first");
        SHARED.add(text + " | " + url + (image == null ? "" : " | image " + image.getWidth() + "x" + image.getHeight()));
    }
}
