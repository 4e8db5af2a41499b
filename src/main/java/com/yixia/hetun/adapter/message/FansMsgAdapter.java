/*
 * Turns follower notifications (FriendBean) into list rows and keeps each row's follow button in
 * step with relationship changes made elsewhere in the app. The constructor registers the adapter
 * on the default EventBus. onEvent then receives each RelationshipChangedEvent on the main thread,
 * rewrites the stored relation of the first item whose member id matches, and rebinds just that
 * row. Binding styles the FollowButton from that stored relation code through updateFollowButton.
 * The bus keeps a reference to the adapter until unregisterEventBus is called, so the owner must
 * call it when the list is torn down.
 */
package com.yixia.hetun.adapter.message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.yixia.account.model.response.FriendBean;
import com.yixia.base.util.DensityUtils;
import com.yixia.hetun.R;
import com.yixia.hetun.library.BaseAdapter;
import com.yixia.hetun.library.bean.RelationshipEnum;
import com.yixia.hetun.library.bean.event.RelationshipChangedEvent;
import com.yixia.hetun.utils.FollowButton;
import com.yixia.hetun.utils.RelativeTimeFormatter;
import com.yixia.hetun.view.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 粉丝消息adapter
 */

public class FansMsgAdapter extends BaseAdapter<FriendBean, FansMsgAdapter.FansMsgViewHolder> {

    /**
     * Used by updateFollowButton to load the mutual-follow icon and to convert dp to pixels.
     */
    private Context context;
    /**
     * Read when a tap happens; while it is null, taps do nothing.
     */
    private FansMsgItemClickListener msgItemClickListener;
    private RequestOptions avatarOptions;
    /**
     * Passed to RelativeTimeFormatter with each createtime; stays 0 until setUserId is called.
     */
    private long userId;

    public FansMsgAdapter(Context context) {
        this.context = context;
        // The same 44dp, RGB_565, fully disk-cached avatar options are reused by every row.
        // Registering on the bus here means every instance subscribes as soon as it is built.
        avatarOptions = new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.NORMAL)
                .error(R.color.basic_white_50)
                .override(DensityUtils.dip2px(context, 44.0F), DensityUtils.dip2px(context, 44.0F));
        //注册eventbus
        EventBus.getDefault().register(this);
    }

    /**
     * Undoes the registration made in the constructor. Until it runs, the default bus keeps this
     * adapter reachable and keeps calling onEvent.
     */
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }


    @Override
    public FansMsgViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // A null root means the layout params on the item's root element are not applied;
        // RecyclerView supplies its defaults.
        return new FansMsgViewHolder(View.inflate(parent.getContext(), R.layout.item_fans_msg, null));
    }

    @Override
    public void onBindItemViewHolder(FansMsgViewHolder holder, int position) {
        // A null item leaves the recycled row showing its previous content.
        final FriendBean bean = getItem(position);
        if (bean == null) {
            return;
        }
//        设置头像
        Glide.with(holder.avatar)
                .load(bean.getAvatar())
                .apply(avatarOptions)
                .into(holder.avatar);
//        设置认证标签
        holder.verifyTag.setVisibility(bean.getCertType() > 0 ? View.VISIBLE : View.INVISIBLE);

//        设置昵称
        holder.nickname.setText(TextUtils.isEmpty(bean.getNickname()) ? "" : bean.getNickname());
//        设置关注关系
        holder.followButton.updateRelationship(bean.getMemberid(), RelationshipEnum.getRelationshipEnum(bean.getRelation()));
        // This runs after updateRelationship, so the background, text color, text and icon that
        // updateFollowButton sets for codes 0 to 3 are the ones that end up showing. For any other
        // code it changes nothing, and the button keeps what updateRelationship or the row's last
        // bind left there.
        updateFollowButton(holder, bean.getRelation());
//        设置时间
        holder.time.setText(RelativeTimeFormatter.formatRelativeTime(userId, bean.getCreatetime()));

        // The position handed to the listener is the one captured at this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msgItemClickListener != null) {
                    msgItemClickListener.onItemClick(FansMsgAdapter.this, holder, holder.itemView, position);
                }
            }
        });
    }


    /**
     * 更新关注按钮状态
     */
    public void updateFollowButton(FansMsgViewHolder holder, int follow) {
        // Relation codes 0 and 3 share the follow-invite style, 1 shows followed and 2 shows
        // mutual with an icon. There is no default branch, so an unknown code leaves the button as
        // it was.
        switch (follow) {
            case 0:
            case 3:
                holder.followButton.setBackgroundResource((R.drawable.bg_follow_enable));
                holder.followButton.setTextColor(Color.parseColor("#FFFFFF"));
                holder.followButton.setText("+ 关注");
                // Clearing the compound drawables matters because a recycled row may still carry
                // the mutual icon from case 2.
                holder.followButton.setCompoundDrawables(null, null, null, null);
                break;
            case 1:
                holder.followButton.setBackgroundResource(R.drawable.bg_follow_disable);
                holder.followButton.setTextColor(Color.parseColor("#80FFFFFF"));
                holder.followButton.setText("已关注");
                holder.followButton.setCompoundDrawables(null, null, null, null);
                break;
            case 2:
                holder.followButton.setBackgroundResource(R.drawable.bg_follow_disable);
                holder.followButton.setTextColor(Color.parseColor("#80FFFFFF"));
                holder.followButton.setText("互相关注");
                // setCompoundDrawables draws nothing for a drawable without bounds, unlike the
                // WithIntrinsicBounds variant, so the icon is given a 13dp square first, e.g. 39px
                // at density 3.
                Drawable d = context.getResources().getDrawable(R.drawable.ic_mutual_fans);
                d.setBounds(0, 0, DensityUtils.dip2px(context, 13.0F), DensityUtils.dip2px(context, 13.0F));
                holder.followButton.setCompoundDrawables(d, null, null, null);
                break;

        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, which notifyItemChanged requires. The
     * loop stops at the first item whose member id equals the event's user id. It converts the
     * event's relationship back to a code and rebinds that one row, which reruns
     * updateFollowButton. If no item matches, nothing changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RelationshipChangedEvent event) {
        if (getItems().size() > 0) {
            for (int i = 0; i < getItems().size(); i++) {
                if (event.getUserId() == getItems().get(i).getMemberid()) {
                    getItems().get(i).setRelation(RelationshipEnum.getRelation(event.getRelationship()));
                    notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    public void setItemClickListener(FansMsgItemClickListener itemClickListener) {
        this.msgItemClickListener = itemClickListener;
    }


    /**
     * Looks up each child view once, when the row is created.
     */
    public class FansMsgViewHolder extends RecyclerView.ViewHolder {
        /**
         * 头像
         */
        private CircleImageView avatar;
        /**
         * 是否实名认证
         */
        private View verifyTag;
        /**
         * 是否未读消息
         */
        private ImageView unreadDot;
        /**
         * 关注按钮
         */
        private FollowButton followButton;
        private TextView nickname;
        private TextView time;

        public FansMsgViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.iv_avatar);
            verifyTag = view.findViewById(R.id.tag_is_verify);
            unreadDot = view.findViewById(R.id.iv_unread);
            followButton = view.findViewById(R.id.fb_follow);
            nickname = view.findViewById(R.id.tv_nickname);
            time = view.findViewById(R.id.tv_time);
        }
    }

    /**
     * Only itemView taps reach this listener; the follow button is not wired to it here.
     */
    public interface FansMsgItemClickListener {
        void onItemClick(FansMsgAdapter adapter, FansMsgViewHolder holder, View view, int position);
    }
}
