/*
 * Turns comment notifications into list rows on top of BaseAdapter, which hands each item to the
 * bind through getItem. The constructor builds two Glide option sets once: a 44dp avatar set and a
 * 60dp cover set that also applies RoundedCornersCenterCropTransform to all corners. Every bind
 * reuses both sets. Each bind fills a recycled row from a CommentMsgBean and formats its time
 * against the id stored by setUserId, so that id should be set before rows are bound. Taps on the
 * row or on the cover go to one listener together with the tapped view, which tells the two apart.
 */
package com.yixia.hetun.adapter.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.yixia.base.util.DensityUtils;
import com.yixia.hetun.R;
import com.yixia.hetun.bean.message.CommentMsgBean;
import com.yixia.hetun.library.BaseAdapter;
import com.yixia.hetun.utils.RelativeTimeFormatter;
import com.yixia.hetun.utils.RoundedCornersCenterCropTransform;
import com.yixia.hetun.view.CircleImageView;

public class CommentMsgAdapter extends BaseAdapter<CommentMsgBean, CommentMsgAdapter.CommentMsgViewHolder> {

    private Context context;
    /**
     * Read when a tap happens rather than when the row is bound, so a listener set after the list
     * is shown still takes effect; while it is null, taps do nothing.
     */
    private CommentMsgItemClickListener msgItemClickListener;
    /**
     * Shared by every row.
     */
    private RequestOptions avatarOptions;
    private RequestOptions coverOptions;
    /**
     * Passed to RelativeTimeFormatter along with each timestamp; stays 0 until setUserId is
     * called.
     */
    private long userId;

    public CommentMsgAdapter(Context context) {
        this.context = context;
        // RGB_565 decodes without alpha and so uses half the memory of ARGB_8888.
        // DiskCacheStrategy.ALL caches both the source and the resized result. override decodes at
        // 44dp converted to pixels for the screen, e.g. 132px at density 3. A failed load shows
        // the half-white color instead.
        avatarOptions = new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.NORMAL)
                .error(R.color.basic_white_50)
                .override(DensityUtils.dip2px(context, 44.0F), DensityUtils.dip2px(context, 44.0F));
        new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565);
        //封面使用圆角裁剪
        coverOptions = RequestOptions.bitmapTransform(new RoundedCornersCenterCropTransform(20, 0, RoundedCornersCenterCropTransform.CornerType.ALL))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.NORMAL)
                .error(R.color.basic_white_50)
                .override(DensityUtils.dip2px(context, 60.0F), DensityUtils.dip2px(context, 60.0F));
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }


    @Override
    public CommentMsgViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the layout_width and layout_height set on the item's
        // root element are not applied, so RecyclerView gives the row its default layout params.
        return new CommentMsgViewHolder(View.inflate(parent.getContext(), R.layout.item_comment_msg, null));
    }

    @Override
    public void onBindItemViewHolder(CommentMsgViewHolder holder, int position) {
        // On a null item the method returns before touching any view, so a recycled row keeps
        // whatever it showed for its last item. For the verify tag, INVISIBLE keeps its space in
        // the layout; the unread dot uses GONE and collapses when newMessage is anything but 1.
        final CommentMsgBean bean = getItem(position);
        if (bean == null) {
            return;
        }
        //设置头像
        Glide.with(holder.avatar)
                .load(bean.getAvatar())
                .apply(avatarOptions)
                .into(holder.avatar);
        // Glide.with(view) ties the load to that view's lifecycle, and into() cancels any earlier
        // request on the same recycled ImageView, so a slow image from the previous item cannot
        // land in this row.
        Glide.with(holder.cover)
                .load(bean.getCover())
                .apply(coverOptions)
                .into(holder.cover);
//        设置实名认证标签
        holder.verifyTag.setVisibility(bean.getCertType() > 0 ? View.VISIBLE : View.INVISIBLE);
//        设置未读信息的小红点
        holder.unreadDot.setVisibility(View.VISIBLE);
//        设置昵称
        holder.nickname.setText(TextUtils.isEmpty(bean.getNickname()) ? "" : bean.getNickname());
//        设置评论内容
        holder.comment.setText(TextUtils.isEmpty(bean.getContent()) ? "" : bean.getContent());
//          设置小红点
        holder.unreadDot.setVisibility(bean.getNewMessage() == 1 ? View.VISIBLE : View.GONE);
        //隐藏我的信息区域，设置描述文字
        holder.myInfoLayout.setVisibility(View.GONE);
        // The my-info area is hidden on every bind and the description is always the same string
        // resource, whatever the item holds.
        holder.description.setText(R.string.suffixs_comment_msg);
        //设置时间
        holder.time.setText(RelativeTimeFormatter.formatRelativeTime(userId, bean.getTimestamp()));

        // A new listener replaces the old one on every bind. The position handed over is the one
        // captured at this bind, not looked up again when the tap happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msgItemClickListener != null) {
                    msgItemClickListener.onItemClick(CommentMsgAdapter.this, holder, holder.itemView, position);
                }
            }
        });

        // Passes holder.cover rather than itemView, which is how the listener tells a cover tap
        // from a row tap that has the same position.
        holder.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msgItemClickListener != null) {
                    msgItemClickListener.onItemClick(CommentMsgAdapter.this, holder, holder.cover, position);
                }
            }
        });

    }

    public void setItemClickListener(CommentMsgItemClickListener itemClickListener) {
        this.msgItemClickListener = itemClickListener;
    }


    /**
     * Looks up each child view once, when the row is created, so binding a recycled row does not
     * search the view tree again.
     */
    public class CommentMsgViewHolder extends RecyclerView.ViewHolder {
        /**
         * 头像
         */
        private CircleImageView avatar;
        /**
         * 是否实名认证
         */
        private View verifyTag;
        /**
         * 未读信息提醒
         */
        private ImageView unreadDot;
        private ImageView cover;
        /**
         * 昵称
         */
        private TextView nickname;
        private TextView description;
        private TextView comment;
        private TextView authorComment;
        private TextView time;
        /**
         * Hidden on every bind.
         */
        private RelativeLayout myInfoLayout;

        public CommentMsgViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.iv_avatar);
            verifyTag = view.findViewById(R.id.tag_is_verify);
            unreadDot = view.findViewById(R.id.iv_unread);
            cover = view.findViewById(R.id.iv_cover);
            nickname = view.findViewById(R.id.tv_nickname);
            description = view.findViewById(R.id.tv_des);
            comment = view.findViewById(R.id.tv_comment);
            authorComment = view.findViewById(R.id.tv_author_comment);
            time = view.findViewById(R.id.tv_time);
            myInfoLayout = view.findViewById(R.id.layout_my_info);
        }
    }

    /**
     * The view argument is either the row's itemView or its cover, depending on what was tapped.
     */
    public interface CommentMsgItemClickListener {
        void onItemClick(CommentMsgAdapter adapter, CommentMsgViewHolder holder, View view, int position);
    }

}
