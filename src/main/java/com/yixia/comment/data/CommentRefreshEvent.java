/*
 * EventBus payload carrying a comment count; the count has no getter.
 */
package com.yixia.comment.data;

/**
 * 评论刷新数据
 */

public class CommentRefreshEvent {
    private int count;

    public CommentRefreshEvent(int count) {
        this.count = count;
    }
}
