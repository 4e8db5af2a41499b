/*
 * Event object that carries a single int visibility value for the reply list, set at construction
 * or through the setter.
 */
package com.yixia.comment.event;

public class YXCommentReplyListVisibleEvent {
    private int visibllity;

    public int getVisibllity() {
        return visibllity;
    }

    public void setVisibllity(int visibllity) {
        this.visibllity = visibllity;
    }
    public YXCommentReplyListVisibleEvent(int visibllity) {
        this.visibllity = visibllity;
    }
}
