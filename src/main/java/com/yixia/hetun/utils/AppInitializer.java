package com.yixia.hetun.utils;

import android.content.Context;

import com.yixia.comment.YXCommentConfig;
import com.yixia.comment.YXCommentException;
import com.yixia.hetun.comment.CommentHostImpl;
import com.yixia.hetun.library.api.ApiConfig;

/**
 * Start-up work of the main process: the comment module, pointed at the app's own server.
 */
public class AppInitializer {

    public AppInitializer(Context context, boolean isMainProcess) {
        if (isMainProcess) {
            initComment(context);
        }
    }

    private void initComment(Context context) {
        try {
            new YXCommentConfig.Builder(context, CommentHostImpl.getInstance(), "hetun", "YOUR_COMMENT_APP_KEY")
                    .setDebug(false)
                    .setProtocol(ApiConfig.scheme)
                    .setHost(ApiConfig.host)
                    .build();
        } catch (YXCommentException e) {
            // already built in this process
            e.printStackTrace();
        }
    }
}
