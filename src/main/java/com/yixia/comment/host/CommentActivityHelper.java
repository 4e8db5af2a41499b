/*
 * Host hooks used by the comment input: per-activity enter and exit times, state reset, keyboard
 * and input visibility queries, locating the comment area, and isSameAuthor, whose false result
 * stops a send.
 */
package com.yixia.comment.host;

import android.app.Activity;
import android.view.View;

public interface CommentActivityHelper {
    long getEnterTime(Activity activity);

    long getExitTime(Activity activity);

    void resetState(Activity activity);

    boolean isSameAuthor(String content, String commentId);

    boolean isInputVisible(Activity activity);

    boolean isKeyboardShowing(Activity activity);

    View findCommentArea(Activity activity);
}
