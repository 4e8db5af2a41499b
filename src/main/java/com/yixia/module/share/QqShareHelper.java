/*
 * Builds a Bundle of title, summary, target address and image address and hands it to the Tencent
 * SDK's QQ or Qzone share, chosen by type.
 */
package com.yixia.module.share;

import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.Tencent;

/**
 * Shares a page to QQ: type 2 to a chat, type 1 to the Qzone.
 */
public class QqShareHelper {

    static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    public void shareNews(Context context, int type, String imageUrl, String title, String summary, String url) {
        Tencent tencent = Tencent.createInstance(QQ_APP_ID, context.getApplicationContext());
        Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", url);
        params.putString("imageUrl", imageUrl);
        // Only 1 goes to Qzone; any other type, not just 2, shares to a QQ chat.
        if (type == 1) {
            tencent.shareToQzone(params);
        } else {
            tencent.shareToQQ(params);
        }
    }
}
