/*
 * Turns like notifications (PraiseMsgBean) into list rows on top of BaseAdapter. The constructor
 * builds a 44dp avatar option set and a 60dp cover set with RoundedCornersCenterCropTransform on
 * all corners, both reused by every bind. Each bind sets the images, verify tag, unread dot,
 * nickname and a time formatted against the id from setUserId. Taps on the row or the cover go to
 * one listener along with the tapped view.
 */
package com.yixia.hetun.adapter.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.yixia.base.util.DensityUtils;
import com.yixia.hetun.R;
import com.yixia.hetun.bean.message.PraiseMsgBean;
import com.yixia.hetun.library.BaseAdapter;
import com.yixia.hetun.utils.RelativeTimeFormatter;
import com.yixia.hetun.utils.RoundedCornersCenterCropTransform;
import com.yixia.hetun.view.CircleImageView;

/**
 * 点赞消息adapter
 */

public class PraiseMsgAdapter extends BaseAdapter<PraiseMsgBean, PraiseMsgAdapter.PraiseMsgViewHolder> {

    private Context context;
    private RequestOptions avatarOptions;
    private RequestOptions coverOptions;
    /**
     * Read when a tap happens, not at bind time; while it is null, taps do nothing.
     */
    private PraiseMsgItemClickListener msgItemClickListener;
    /**
     * Stays 0 until setUserId is called; it is passed to RelativeTimeFormatter with each
     * timestamp.
     */
    private long userId;

    public PraiseMsgAdapter(Context context){
        this.context = context;
        // RGB_565 halves decode memory compared with ARGB_8888, and DiskCacheStrategy.ALL keeps
        // both the source and the resized image. override decodes at 44dp in pixels, e.g. 132px at
        // density 3. Failed loads show the half-white color.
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

    /**
     * Call this before rows are bound, since each bind reads the value.
     */
    public void setUserId(long userId){
        this.userId = userId;
    }

    @Override
    public PraiseMsgViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // A null root means the layout params on the item's root element are not applied;
        // RecyclerView supplies its defaults.
        return new PraiseMsgViewHolder(View.inflate(parent.getContext(), R.layout.item_praise_msg, null));
    }

    @Override
    public void onBindItemViewHolder(PraiseMsgViewHolder holder, int position) {
        // A null item returns early, so a recycled row keeps its old content. INVISIBLE on the
        // verify tag keeps its space in the layout, while GONE on the unread dot collapses it
        // whenever newMessage is anything but 1.
        final PraiseMsgBean bean = getItem(position);
        if(bean == null){
            return;
        }
//        设置头像
        Glide.with(holder.avatar)
                .load(bean.getAvatar())
                .apply(avatarOptions)
                .into(holder.avatar);
//        设置封面头像
        Glide.with(holder.cover)
                .load(bean.getCover())
                .apply(coverOptions)
                .into(holder.cover);
//        设置实名认证标签
        holder.verifyTag.setVisibility(bean.getCertType()>0?View.VISIBLE:View.INVISIBLE);
//        设置点赞信息的小红点
        holder.unreadDot.setVisibility(bean.getNewMessage()==1? View.VISIBLE:View.GONE);
//        设置昵称
        holder.nickname.setText(TextUtils.isEmpty(bean.getNickname()) ? "" : bean.getNickname());
//        设置时间
        holder.time.setText(RelativeTimeFormatter.formatRelativeTime(userId, bean.getTimestamp()));

        // A new listener replaces the old one on each bind, and the position passed is the one
        // captured at this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msgItemClickListener != null) {
                    msgItemClickListener.onItemClick(PraiseMsgAdapter.this, holder, holder.itemView, position);
                }
            }
        });

        // Passes holder.cover, so the listener can tell a cover tap from a row tap at the same
        // position.
        holder.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msgItemClickListener != null) {
                    msgItemClickListener.onItemClick(PraiseMsgAdapter.this, holder, holder.cover, position);
                }
            }
        });
    }

    public void setItemClickListener(PraiseMsgItemClickListener itemClickListener) {
        this.msgItemClickListener = itemClickListener;
    }


    /**
     * Looks up each child view once, when the row is created, so binding a recycled row does not
     * search the view tree.
     */
    public class PraiseMsgViewHolder extends RecyclerView.ViewHolder{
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
        private TextView time;
        public PraiseMsgViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.iv_avatar);
            verifyTag = view.findViewById(R.id.tag_is_verify);
            unreadDot = view.findViewById(R.id.iv_unread);
            cover = view.findViewById(R.id.iv_cover);
            nickname = view.findViewById(R.id.tv_nickname);
            time = view.findViewById(R.id.tv_time);
        }
    }

    /**
     * The view argument is either the row's itemView or its cover.
     */
    public interface PraiseMsgItemClickListener {
        void onItemClick(PraiseMsgAdapter adapter, PraiseMsgViewHolder holder, View view, int position);
    }
}
