/*
 * A RelativeLayout for the comment list header; every constructor calls init, whose body is empty,
 * so it adds no children or behavior beyond RelativeLayout.
 */
package com.yixia.comment.view.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 评论列表头部布局
 */
public class YXCommentListHeaderView extends RelativeLayout {

    public YXCommentListHeaderView(Context context) {
        super(context);
        init(context);
    }

    public YXCommentListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YXCommentListHeaderView(Context context, AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Shared hook called by all three constructors.
     */
    private void init(Context context) {
    }
}
