/*
 * Lists the FriendBean users on a given member's page. Each row shows an avatar, a verified tag, a
 * nickname, and either a description or the follow and fan counts. When the page belongs to the
 * signed-in member, rows get a FollowButton; otherwise they get a plain arrow. The adapter
 * registers on the default EventBus when constructed, and RelationshipChangedEvent posts update
 * the matching row's relation and redraw it until unregister() is called. Row taps go to an
 * optional OnItemClickListener.
 */
package com.yixia.hetun.adapter;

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
import com.yixia.base.view.ToastUtils;
import com.yixia.hetun.R;
import com.yixia.hetun.library.BaseAdapter;
import com.yixia.hetun.library.bean.RelationshipEnum;
import com.yixia.hetun.library.bean.UserBean;
import com.yixia.hetun.library.bean.event.RelationshipChangedEvent;
import com.yixia.hetun.library.member.MemberSession;
import com.yixia.hetun.utils.FollowButton;
import com.yixia.hetun.utils.Router;
import com.yixia.hetun.view.CircleImageView;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowingFollowerAdapter extends BaseAdapter<FriendBean, FollowingFollowerAdapter.FollowingFollowerViewHolder> {

    private Context context;
    /**
     * The member whose page is shown; must be non-null, since the constructor reads its id.
     */
    private UserBean user;
    /**
     * True when that member is the signed-in one; only then do rows get a follow button and
     * relation events get applied.
     */
    private boolean isSelf;
    /**
     * When true, rows show the user's description instead of follow and fan counts.
     */
    private boolean simpleMode;
    private RequestOptions imageOptions;
    private OnItemClickListener listener;


    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createFollowViewHolder(parent, viewType);
    }

    public FollowingFollowerAdapter(final Context context, UserBean user, boolean simpleMode) {
        this.context = context;
        this.user = user;
        // The session member is read only once, so a later sign-in or sign-out does not change
        // isSelf for this adapter.
        this.isSelf = this.user.getMemberId() == MemberSession.getMember().getMemberId();
        this.simpleMode = simpleMode;
        // Avatars are decoded as RGB_565, cached on disk in all forms and resized to a 44dp
        // square, with the basic_white_50 colour on failure.
        this.imageOptions = new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.NORMAL)
                .error(R.color.basic_white_50)
                .override(DensityUtils.dip2px(context, 44.0F), DensityUtils.dip2px(context, 44.0F));
        // The bus keeps a reference to this adapter, and through it the context, until
        // unregister() is called, so the owner has to call it.
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }


    public FollowingFollowerViewHolder createFollowViewHolder(ViewGroup parent, int viewType) {
        return new FollowingFollowerViewHolder(View.inflate(parent.getContext(), R.layout.item_following_follower, null));
    }

    @Override
    public void onBindItemViewHolder(FollowingFollowerViewHolder holder, final int position) {
        final FriendBean friend = getItem(position);
        if (friend == null) {
            return;
        }
        Glide.with(holder.avatarView)
                .load(friend.getAvatar())
                .apply(imageOptions)
                .into(holder.avatarView);

        // Any cert type above 0 shows the tag; INVISIBLE keeps its space so the layout does not
        // shift.
        holder.verifiedTag.setVisibility(friend.getCertType() > 0 ? View.VISIBLE : View.INVISIBLE);
        holder.nicknameView.setText(TextUtils.isEmpty(friend.getNickname()) ? "" : friend.getNickname());
        if (simpleMode) {
            // A null or empty description falls back to the default description string.
            holder.contentView.setText(TextUtils.isEmpty(friend.getDesc()) ? context.getString(R.string.string_default_user_des) : friend.getDesc());
        } else {
            // For example, 12 follows and 3 fans give "12 <following label>  3 <follower label>",
            // with two spaces between the pairs.
            holder.contentView.setText(String.format(Locale.getDefault(), "%d %s  %d %s",
                    friend.getFollowCount(),
                    context.getResources().getText(R.string.string_following),
                    friend.getFansCount(),
                    context.getResources().getText(R.string.string_follower)));
        }

        // The listener is replaced on every bind and captures the bind-time position, which is
        // what it reports.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listener != null) {
                    listener.onItemClick(FollowingFollowerAdapter.this, holder, holder.itemView, position);
                }
            }
        });

        if (isSelf) {
            holder.followButton.setVisibility(View.VISIBLE);
            holder.nextArrow.setVisibility(View.GONE);
            // The button gets the friend's id and relation so its own requests act on this user;
            // its look is then set from the raw relation value.
            holder.followButton.updateRelationship(friend.getMemberid(), RelationshipEnum.getRelationshipEnum(friend.getRelation()));
            updateFollowButton(holder, friend.getRelation());
        } else {
            holder.followButton.setVisibility(View.GONE);
            holder.nextArrow.setVisibility(View.VISIBLE);
        }
    }


    public void updateFollowButton(FollowingFollowerViewHolder holder, int relation) {
        // Relations 0 and 3 share the enabled style, 1 gets the followed style, and 2 gets the
        // mutual style with a 13dp icon; any other value leaves text, colour and background as
        // they were.
        switch (relation) {

            case 0://未关注
            case 3:
                holder.followButton.setBackgroundResource(R.drawable.bg_follow_enable);
                holder.followButton.setTextColor(Color.parseColor("#FFFFFF"));
                holder.followButton.setText("+ 关注");
                holder.followButton.setCompoundDrawables(null, null, null, null);
                break;

            case 1://已关注
                holder.followButton.setBackgroundResource(R.drawable.bg_follow_disable);
                holder.followButton.setTextColor(Color.parseColor("#80FFFFFF"));
                holder.followButton.setText("已关注");
                holder.followButton.setCompoundDrawables(null, null, null, null);
                break;

            case 2://互相关注
                holder.followButton.setBackgroundResource(R.drawable.bg_follow_disable);
                holder.followButton.setTextColor(Color.parseColor("#80FFFFFF"));
                holder.followButton.setText("互相关注");
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_mutual_fans);
                drawable.setBounds(
                        0, 0,
                        DensityUtils.dip2px(context, 13.0F),
                        DensityUtils.dip2px(context, 13.0F));
                holder.followButton.setCompoundDrawables(drawable, null, null, null);
                break;

        }
        holder.followButton.postInvalidate();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RelationshipChangedEvent event) {

        // Ignored on other members' pages and when the list is empty.
        if (!isSelf || user == null || getItems().size() <= 0) {
            return;
        }
        for (int i = 0; i < getItems().size(); i++) {
            // Only the first friend with the event's user id is updated and redrawn, then the loop
            // stops; an unknown id changes nothing.
            if (event.getUserId() == getItems().get(i).getMemberid()) {
                getItems().get(i).setRelation(RelationshipEnum.getRelation(event.getRelationship()));
                notifyItemChanged(i);
                return;
            }
        }
    }


    public class FollowingFollowerViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView avatarView;
        private View verifiedTag;
        private TextView nicknameView;
        private TextView contentView;
        private FollowButton followButton;
        private ImageView nextArrow;

        public FollowingFollowerViewHolder(View itemView) {
            super(itemView);
            avatarView = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
            verifiedTag = itemView.findViewById(R.id.tag_is_verify);
            nicknameView = (TextView) itemView.findViewById(R.id.tv_nickname);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            followButton = (FollowButton) itemView.findViewById(R.id.fb_follow);
            nextArrow = (ImageView) itemView.findViewById(R.id.iv_next);

            // One listener per holder: it sends signed-out users to login and keeps the button
            // unclickable from request start until the relationship callback.
            followButton.setOnEventListener(new FollowButton.OnFollowEventListener() {
                @Override
                public boolean onClick(View v) {
                    // Returns true only after sending a signed-out user to the login page;
                    // signed-in users get false.
                    if (!MemberSession.isLoggedIn()) {
                        Router.pageLogin(context);
                        return true;
                    }
                    return false;
                }

                @Override
                public void onRequestStart() {
                    followButton.setClickable(false);
                }

                @Override
                public void onRelationshipChanged(RelationshipEnum relationship, boolean success) {
                    // Clicking is restored whatever the outcome, since success is not checked.
                    followButton.setClickable(true);
                }

                @Override
                public void onFollowResult(boolean success, String msg) {
                    // The message is shown whether or not the request succeeded.
                    ToastUtils.showToast(context, msg);
                }
            });

        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * Receives the adapter, holder, row view and bind-time position of a tapped row.
     */
    public interface OnItemClickListener {

        void onItemClick(FollowingFollowerAdapter adapter, FollowingFollowerViewHolder holder, View
                itemView, int position);
    }
}
