package com.yixia.base.util;

import android.content.Context;

import java.io.InputStream;

/**
 * The distribution channel, read from the asset info.channel; "no_channel" when it is missing.
 */
public class ChannelProvider {

    public String getChannel(Context context) {
        String channel = "no_channel";
        try (InputStream inputStream = context.getAssets().open("info.channel")) {
            byte[] bytes = new byte[inputStream.available()];
            if (bytes.length == inputStream.read(bytes)) {
                channel = new String(bytes, "utf8").trim();
            }
        } catch (Exception e) {
            // no channel file: keep the default
        }
        return channel;
    }
}
