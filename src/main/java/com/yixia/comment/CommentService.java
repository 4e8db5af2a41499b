/*
 * A facade for praising and un-praising a comment, delegating each call to the PraiseActionManager
 * singleton. commentPk is the only required id, and results come back through the optional
 * callback. Its own single instance is created lazily in InstanceHolder.
 */
package com.yixia.comment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.yixia.base.http.ApiRequest;
import com.yixia.comment.net.task.PraiseActionManager;

public class CommentService {

    public void praise(@Nullable String videoPk, @NonNull String commentPk,
                              @Nullable String commenterPk, @Nullable final ApiRequest.ApiCallback<Object> callback) {
        PraiseActionManager.getInstance().praise(videoPk, commentPk, commenterPk, callback);
    }

    public void cancelPraise(@Nullable String videoPk, @NonNull String commentPk,
                              @Nullable String commenterPk, @Nullable final ApiRequest.ApiCallback<Object> callback) {
        PraiseActionManager.getInstance().cancelPraise(videoPk, commentPk, commenterPk, callback);
    }

    public static final CommentService getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Built on the first getInstance call, once, under the class-loading lock.
     */
    private static class InstanceHolder {
        private static final CommentService INSTANCE = new CommentService();
    }
}
