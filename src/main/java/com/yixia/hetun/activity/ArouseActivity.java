/*
 * Entry screen for links from outside the app. It reads the intent's data URI, forwards to
 * IndexActivity with extras chosen by the URI path, then finishes. "/video" and "/user" put a
 * "type" extra and their ids into a Bundle. Any other path opens IndexActivity without extras. A
 * null URI finishes at once without launching anything.
 */
package com.yixia.hetun.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

/**
 * description: 第三方唤醒入口界面
 **/

public class ArouseActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Uri uri = intent.getData();
        // For an unknown path, routeUri starts IndexActivity and returns false, so this finish
        // closes the screen. For known paths the open methods finish it themselves.
        if (uri == null || !routeUri(uri)) {
            finish();
        }
    }

    private boolean routeUri(Uri uri) {
        String path = uri.getPath();
        // Paths are compared as exact strings, so "/video/" with a trailing slash falls through to
        // default.
        switch (path) {
            case "/video":
                String videoId = uri.getQueryParameter("videoid");
                String tag = uri.getQueryParameter("tag");
                openVideo(videoId, tag);
                break;
            case "/user":
                String uid = uri.getQueryParameter("uid");
                String userVideoid = uri.getQueryParameter("videoid");
                openUser(uid, userVideoid);
                break;
            default:
                startActivity(new Intent(this, IndexActivity.class));
                return false;
        }
        return true;
    }

    /**
     * 跳转到落地页
     */
    private void openVideo(String videoId, String tag) {
        if (TextUtils.isEmpty(videoId)) {
            finish();
            return;
        }
        // A missing videoid finishes this screen without launching. A missing tag becomes "0".
        if (TextUtils.isEmpty(tag)) tag = "0";
        Intent intent = new Intent(ArouseActivity.this, IndexActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", "video");
        bundle.putString("videoid", videoId);
        bundle.putString("tag", tag);
        intent.putExtras(bundle);
        launchAndFinish(intent);
    }

    /**
     * 跳转到落地页
     */
    private void openUser(String uid, String videoId) {
        // Unlike a missing tag, a missing uid cannot be defaulted, so the screen just closes.
        if (TextUtils.isEmpty(uid)) {
            finish();
            return;
        }
        // With "uid=42" and no videoid, the extras become uid "42" and userVideoid "-1".
        if (TextUtils.isEmpty(videoId)) videoId = "-1";
        Intent intent = new Intent(ArouseActivity.this, IndexActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", "user");
        bundle.putString("uid", uid);
        bundle.putString("userVideoid", videoId);
        intent.putExtras(bundle);
        launchAndFinish(intent);
    }

    private void launchAndFinish(Intent intent) {
        startActivity(intent);
        finish();
    }

}
