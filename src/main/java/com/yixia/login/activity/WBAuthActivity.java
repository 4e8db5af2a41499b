package com.yixia.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.SsoHandler;

/**
 * Signs in with Weibo and hands back the Weibo user id ("openid") and access token ("token").
 */
public class WBAuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new SsoHandler(this).authorize((uid, accessToken) -> {
            setResult(RESULT_OK, new Intent().putExtra("openid", uid).putExtra("token", accessToken));
            finish();
        });
    }
}
