/*
 * Stand-in for the QQ connect SDK (not served; see README, stubs/): it shares nothing and keeps
 * each share it is asked for (the target and its parameters) in SHARED.
 */
package com.tencent.tauth;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tencent {

    public static final List<String> SHARED = Collections.synchronizedList(new ArrayList<String>());

    private Tencent() {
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
