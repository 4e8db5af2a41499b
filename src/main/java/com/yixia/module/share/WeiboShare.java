package com.yixia.module.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.share.WbShareHandler;

/**
 * Shares a page to Weibo as a post: the title and description, the image and the address.
 */
public class WeiboShare {

    private WbShareHandler handler;

    public void register(Context context) {
        handler = new WbShareHandler(context);
        handler.registerApp();
    }

    public void shareWebpage(Context context, Bitmap image, String title, String description, String url) {
        if (handler == null) {
            register(context);
        }
        handler.shareMessage(title + " " + description, image, url);
    }
}
