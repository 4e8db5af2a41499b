/*
 * Static helpers that open LoginActivity. There is a plain start from any context, and a start for
 * a result from an Activity or a Fragment.
 */
package com.yixia.hetun.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.yixia.login.activity.LoginActivity;

public class Router {

    public static void pageLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Only an Activity can start for a result, so a null or non-Activity context leads to no login
     * page at all and no error.
     */
    public static void pageLogin(Context context, int requestCode) {
        Intent intent = new Intent(context, LoginActivity.class);

        if (!(context == null || !(context instanceof Activity))) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Starts from the fragment, so the result is delivered to the fragment's onActivityResult.
     */
    public static void pageLogin(Fragment fragment, int requestCode) {
        // The intent is built with the fragment's context.
        Intent intent = new Intent(fragment.getContext(), LoginActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }
}
