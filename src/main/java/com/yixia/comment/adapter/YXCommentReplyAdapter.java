/*
 * Recycler adapter for a list of replies, one CommentBean per row. Each row is drawn by the same
 * comment item view the main list uses, but bound with its last flag set to true instead of false.
 * Creation info and listener are supplied from outside before binding.
 */
package com.yixia.comment.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.base.recycler.BasicAdapter;
import com.yixia.comment.R;
import com.yixia.comment.bean.model.CommentBean;
import com.yixia.comment.bean.paramsBean.YXCommentInfoGenerateBean;
import com.yixia.comment.listener.CommentItemListener;
import com.yixia.comment.view.comment.YXCommentCommentItemView;

/**
 * 列表回复适配器
 */

public class YXCommentReplyAdapter extends BasicAdapter<CommentBean, YXCommentReplyAdapter.ViewHolder>{

    private YXCommentInfoGenerateBean commentInfo;
    private CommentItemListener listener;
    private Context context;

    public YXCommentReplyAdapter(Context context) {
        this.context = context;
    }

    public void setCommentInfo(YXCommentInfoGenerateBean commentInfo) {
        this.commentInfo = commentInfo;
    }

    @Override
    protected ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, like the main list rows.
        return new ViewHolder(View.inflate(context, R.layout.yxcomment_single_reply_view_list_item, null));
    }

    @Override
    public void bindItemViewHolder(ViewHolder holder, int position) {
        CommentBean yxCommentBaseBean = getItem(position);
        bindItem(holder, yxCommentBaseBean, position);
    }

    private void bindItem(@NonNull final ViewHolder holder, @NonNull CommentBean yxCommentBaseBean, final int position) {
        // Despite the annotation, a null item is accepted here and leaves the row unbound.
        if (yxCommentBaseBean == null) {
            return;
        }
        // Unlike the main list adapter, this binds the view before setting the listener and
        // position.
        holder.commentView.bind(commentInfo, yxCommentBaseBean, true);
        holder.commentView.setListener(listener, position);
    }

    /**
     * Set this before rows bind; rows already bound keep the old listener until they are rebound.
     */
    public void setListener(CommentItemListener listener) {
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private YXCommentCommentItemView commentView;

        public ViewHolder(View itemView) {
            super(itemView);
            commentView = (YXCommentCommentItemView) itemView.findViewById(R.id.yxcomment_view_list_item_comment_view);
        }
    }
}
