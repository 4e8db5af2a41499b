package com.yixia.hetun.adapter.message;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.yixia.base.util.DensityUtils;
import com.yixia.hetun.R;
import com.yixia.hetun.bean.message.MessageBean;
import com.yixia.hetun.library.e.NumberFormatter;
import com.yixia.hetun.utils.RelativeTimeFormatter;
import com.yixia.hetun.view.CircleImageView;
import com.yixia.hetun.view.RectFLayout;
import com.yixia.video.lib.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 首页-消息adapter
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

    private Context context;
    /**
     * Each list call is synchronized on its own. A caller iterating the list returned by
     * getMessages must hold the list's lock for the whole loop.
     */
    private List<MessageBean> messages = Collections.synchronizedList(new ArrayList<MessageBean>());
    private MessageItemClickListener itemClickListener;
    private RequestOptions avatarOptions;
    private long userId;

    public MessageAdapter(Context context) {
        this.context = context;
        // Avatar options cap decoding at 44 dp square, about 132 px at density 3.0.
        avatarOptions = new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.NORMAL)
                .error(R.color.basic_white_50)
                .override(DensityUtils.dip2px(context, 44.0F), DensityUtils.dip2px(context, 44.0F));
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    @NonNull
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout_* attributes in item_message are not
        // applied.
        return new MessageViewHolder(View.inflate(parent.getContext(), R.layout.item_message, null));
    }

    @Override
    public void onBindViewHolder(@NonNull final MessageViewHolder holder, final int position) {
        // getMessage returns null for an out-of-range position. The row then keeps its previous
        // content.
        final MessageBean bean = getMessage(position);
        if (bean == null) {
            return;
        }
        // 设置头像
        if (1 == bean.getUnreadCount() || 2 == bean.getUnreadCount()
                || 3 == bean.getUnreadCount()) {
            holder.avatar.setImageResource(bean.getTotalCount());
        } else {
            holder.avatar.setImageResource(bean.getTotalCount());
        }
        // 设置标题
        holder.title.setText(bean.getLastText());
        // 设置内容
        holder.content.setText(bean.getLastIcon());
        // 设置时间
        if (bean.getLastTimestamp() == 0) {
            // A timestamp of 0 hides the time. Both branches set visibility because rows are
            // reused.
            holder.time.setVisibility(View.GONE);
        } else {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(RelativeTimeFormatter.formatRelativeTime(userId, bean.getLastTimestamp()));
        }
        // 设置未读数量数字
        holder.count.setText(NumberFormatter.formatCount(bean.getAmount()));
        // The cast requires tv_count's parent in item_message to be a RelativeLayout. Any other
        // parent throws ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.count.getLayoutParams();

        // Count text of two or more characters gets 5 dp margins on both sides, and a single
        // character gets none. Both branches assign, so a reused row drops margins left over from
        // a longer count.
        if (NumberFormatter.formatCount(bean.getAmount()).length() > 1) {
            layoutParams.leftMargin = ScreenUtils.dip2px(context, 5.0F);
            layoutParams.rightMargin = ScreenUtils.dip2px(context, 5.0F);
        } else {
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
        }
        // Setting the params back makes the view lay out again with the new margins.
        holder.count.setLayoutParams(layoutParams);
        // 设置未读数量外框，如果未读数为0，则隐藏
        holder.countLayout.setVisibility(bean.getAmount() == 0 ? View.GONE : View.VISIBLE);
        // 设置点击处理
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // position is the value from this bind, so a list changed without notifying
                    // reports the old index.
                    itemClickListener.onItemClick(MessageAdapter.this, holder, position);
                }
            }
        });
        //官方账号需要加一个官方标志
        if (4 == bean.getUnreadCount()) {
            // The flag is shown only when getUnreadCount() is 4. Every other value hides it, which
            // resets reused rows.
            holder.officialFlag.setVisibility(View.VISIBLE);
        } else {
            holder.officialFlag.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public List<MessageBean> getMessages() {
        return messages;
    }

    public MessageBean getMessage(int position) {
        return messages == null || position < 0 || position >= messages.size() ? null : messages.get(position);
    }

    /**
     * Does not notify, so the caller must call a notify method after adding. A null argument makes
     * addAll throw NullPointerException.
     */
    public void addMessages(List<MessageBean> messageBeans) {
        messages.addAll(messageBeans);
    }

    public void setItemClickListener(MessageItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {

        /**
         * 头像控件
         */
        private CircleImageView avatar;
        /**
         * 官方标识控件
         */
        private ImageView officialFlag;
        /**
         * 标题控件
         */
        private TextView title;
        /**
         * 内容控件
         */
        private TextView content;
        /**
         * 未读数量控件，注意：是未读数字
         */
        private TextView count;
        /**
         * 未读数量控件外层的layout
         */
        private RectFLayout countLayout;
        /**
         * 时间控件
         */
        private TextView time;

        public MessageViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.iv_avatar);
            officialFlag = view.findViewById(R.id.iv_official_flag);
            title = view.findViewById(R.id.tv_title);
            content = view.findViewById(R.id.tv_content);
            count = view.findViewById(R.id.tv_count);
            countLayout = view.findViewById(R.id.layout_count);
            time = view.findViewById(R.id.tv_time);
        }
    }

    public interface MessageItemClickListener {
        void onItemClick(MessageAdapter adapter, MessageViewHolder holder, int position);
    }
}
