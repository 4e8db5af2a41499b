/*
 * Recycler adapter for top-level comments: each row shows the comment through an item view and,
 * when the comment has replies, a reply view beneath it. The shared creation info and item
 * listener are set from outside. On every bind they are passed to both views, together with the
 * row position.
 */
package com.yixia.comment.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.base.recycler.BasicAdapter;
import com.yixia.comment.R;
import com.yixia.comment.bean.model.CommentBaseBean;
import com.yixia.comment.bean.model.CommentBean;
import com.yixia.comment.bean.paramsBean.YXCommentInfoGenerateBean;
import com.yixia.comment.listener.CommentItemListener;
import com.yixia.comment.view.comment.YXCommentCommentItemReplyView;
import com.yixia.comment.view.comment.YXCommentCommentItemView;

import java.util.List;

/**
 * 评论适配器
 */

public class YXCommentListAdapter extends BasicAdapter<CommentBean, YXCommentListAdapter.ViewHolder> {

    private YXCommentInfoGenerateBean commentInfo;
    private CommentItemListener listener;
    private Context context;

    public YXCommentListAdapter(Context context) {
        this.context = context;
    }

    public void setCommentInfo(YXCommentInfoGenerateBean commentInfo) {
        this.commentInfo = commentInfo;
    }

    @Override
    protected ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout params declared on the row root are not applied.
        return new ViewHolder(View.inflate(context, R.layout.yxcomment_view_list_item, null));
    }

    @Override
    public void bindItemViewHolder(ViewHolder holder, int position) {

        CommentBean yxCommentBean = getItem(position);
        // A row whose item is null is left unbound.
        if (yxCommentBean != null)
            bindItem(holder, yxCommentBean, position);
    }

    private void bindItem(@NonNull final ViewHolder holder, @NonNull CommentBean yxCommentBean, final int position) {
        // The listener and position are set on every bind because the holder may have served
        // another row before.
        holder.commentView.setListener(listener, position);

        holder.commentView.bind(commentInfo, yxCommentBean, false);

        List<CommentBaseBean> replyList = yxCommentBean.getReplyList();

        // A null or empty reply list hides the reply view. GONE must be set explicitly, since a
        // recycled holder may still show replies from its previous row.
        if (replyList != null && replyList.size() > 0) {
            holder.replyView.setVisibility(View.VISIBLE);
            holder.replyView.setListener(listener, position);
            holder.replyView.bind(yxCommentBean, position);
        } else {
            holder.replyView.setVisibility(View.GONE);
        }
    }

    public void setListener(CommentItemListener listener) {
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private YXCommentCommentItemView commentView;
        private YXCommentCommentItemReplyView replyView;

        public ViewHolder(View itemView) {
            super(itemView);
            commentView = (YXCommentCommentItemView) itemView.findViewById(R.id.yxcomment_view_list_item_comment_view);
            replyView = (YXCommentCommentItemReplyView) itemView.findViewById(R.id.yxcomment_list_item_area_comment_reply_view);
        }
    }
}
