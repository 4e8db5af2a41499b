package com.yixia.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.Tencent;
import com.yixia.login.oauth.QqUnionIdLoader;

/**
 * Signs in with QQ and hands back the open id ("openid"), the access token ("token") and the
 * union id ("unionId") that QQ's graph API gives for the token.
 */
public class QQAuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext()).login(this, "all", (openId, accessToken) ->
                new QqUnionIdLoader() {
                    @Override
                    public void onUnionIdLoaded(String unionId) {
                        setResult(RESULT_OK, new Intent().putExtra("openid", openId).putExtra("token", accessToken)
                                .putExtra("unionId", unionId));
                        finish();
                    }
                }.requestUnionId(accessToken));
    }
}
