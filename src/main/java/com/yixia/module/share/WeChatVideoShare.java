/*
 * Wraps a page address in a web-page message with title, description and an optional thumbnail,
 * and sends it through a WeChat API object that is created and registered with the app id on each
 * call.
 */
package com.yixia.module.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a video's page to WeChat: scene 0 a chat, scene 1 the moments.
 */
public class WeChatVideoShare {

    static final String WX_APP_ID = "YOUR_WX_APP_ID";

    public void shareVideo(Context context, int scene, Bitmap thumb, String title, String description, String url) {
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), WX_APP_ID);
        api.registerApp(WX_APP_ID);
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.description = description;
        if (thumb != null) {
            message.setThumbImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in ms gives requests sent a millisecond or more apart different
        // transaction labels.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // Only scene 1 posts to the timeline; 0 and any other value go to a chat session.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
