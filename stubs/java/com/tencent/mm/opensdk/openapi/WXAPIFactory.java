/* Stand-in for the WeChat open SDK (not served; a sign-in and share service, see README, stubs/): only what this app calls. */
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The stand-in plays an installed WeChat app that grants every sign-in at once: a SendAuth request
 * comes back to the app's <package>.wxapi.WXEntryActivity with a code made from its state. Every
 * request it is sent is kept in SENT, so that a run can read what it was asked to share.
 */
public final class WXAPIFactory {

    public static final List<BaseReq> SENT = Collections.synchronizedList(new ArrayList<BaseReq>());

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                SENT.add(req);
                if (req instanceof SendAuth.Req) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("_wxapi_sendauth_resp_code", "wxcode-" + ((SendAuth.Req) req).state);
                    intent.putExtra("_wxapi_sendauth_resp_state", ((SendAuth.Req) req).state);
                    context.startActivity(intent);
                }
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra("_wxapi_sendauth_resp_code")) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = 0;
                resp.code = intent.getStringExtra("_wxapi_sendauth_resp_code");
                resp.state = intent.getStringExtra("_wxapi_sendauth_resp_state");
                handler.onResp(resp);
                return true;
            }
        };
    }

    private WXAPIFactory() {
    }
}
