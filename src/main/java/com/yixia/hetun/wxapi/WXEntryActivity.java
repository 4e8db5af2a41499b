/*
 * Receives the WeChat Open SDK callback after an auth request and turns it into an EventBus
 * message for the login screen. onCreate and onNewIntent both pass the launching intent to the
 * SDK's handleIntent, which calls back into onReq or onResp. Both callbacks finish the activity.
 * On success the auth code is stored in the static field code and also posted in a MessageEvent
 * with id 100. On cancel or any other error code, the same event is posted with null content,
 * which LoginActivity treats as a signal to dismiss its loading dialog.
 */
package com.yixia.hetun.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yixia.hetun.library.bean.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    /**
     * Static so that LoginActivity can read the code after the event arrives. Only the success
     * branch writes it, so a failed response leaves the previous value in place.
     */
    public static String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A new instance always starts with api null, so the SDK handle is created and registered
        // on every onCreate, before handleIntent needs it.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
            api.registerApp("YOUR_WX_APP_ID");
        }
        api.handleIntent(getIntent(), this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest intent. handleIntent then dispatches
        // it using the api created in onCreate.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from WeChat are not processed; the activity just closes.
        finish();
    }

    // 授权结果通过事件交给登录页处理
    @Override
    public void onResp(BaseResp baseResp) {
        int result = baseResp.errCode;

        switch (result) {
            case BaseResp.ErrCode.ERR_OK:
                try {
                    // If the response is some other type, this cast throws. The exception is
                    // caught and printed, and no event is posted for that response.
                    code = ((SendAuth.Resp) baseResp).code;
                    EventBus.getDefault().post(new MessageEvent(100, code));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Cancel falls through to default, so cancel and every other error code post the same
            // null-content event.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
            default:
                EventBus.getDefault().post(new MessageEvent(100, null));
                break;
        }
        // Reached for every errCode, so the activity closes after any response.
        finish();
    }


}
