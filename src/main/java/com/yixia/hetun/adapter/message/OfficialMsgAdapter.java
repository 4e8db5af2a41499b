/*
 * Shows official announcements in a list on top of BaseAdapter. Each row gets a bundled icon
 * resource, text and a relative time. A divider and a detail button that opens the item's link in
 * WebActivity appear only when the item carries a link. There is no click listener interface: the
 * adapter starts the activity itself through the context it was given.
 */
package com.yixia.hetun.adapter.message;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.hetun.R;
import com.yixia.hetun.bean.message.OfficialMsgBean;
import com.yixia.hetun.library.BaseAdapter;
import com.yixia.hetun.library.webview.WebActivity;
import com.yixia.hetun.utils.RelativeTimeFormatter;
import com.yixia.hetun.view.CircleImageView;

/**
 * 官方消息
 */

public class OfficialMsgAdapter extends BaseAdapter<OfficialMsgBean, OfficialMsgAdapter.OfficialMsgViewHolder> {

    /**
     * Used both to inflate rows and to start WebActivity. No FLAG_ACTIVITY_NEW_TASK is set, so
     * this is expected to be an Activity context.
     */
    private Context context;
    /**
     * Stays 0 until setUserId is called; it is passed to RelativeTimeFormatter with each
     * timestamp.
     */
    private long userId;

    public OfficialMsgAdapter(Context context) {
        this.context = context;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public OfficialMsgViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the root element's layout
        // params but leaves it to RecyclerView to attach the view.
        return new OfficialMsgViewHolder(LayoutInflater.from(context).inflate(R.layout.item_official_msg, parent, false));
    }

    @Override
    public void onBindItemViewHolder(OfficialMsgViewHolder holder, int position) {
        // A null item leaves the recycled row as it was.
        final OfficialMsgBean bean = getItem(position);
        if (bean == null) {
            return;
        }
        //设置官方头像
        holder.avatar.setImageResource(bean.getIcon());
        //        设置title
        holder.title.setText(TextUtils.isEmpty(bean.getDescription()) ? "" : bean.getDescription());
//        设置时间
        holder.time.setText(RelativeTimeFormatter.formatRelativeTime(userId, bean.getTimestamp()));
//        设置链接和跳转
        if (!TextUtils.isEmpty(bean.getLinkUrl())) {
            // The divider and the detail button are shown or hidden together.
            holder.divider.setVisibility(View.VISIBLE);
            holder.detail.setVisibility(View.VISIBLE);
            // The listener captures this bind's bean, so a tap opens the link of the item the row
            // currently shows, passed under the "url" extra.
            holder.detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", bean.getLinkUrl());
                    context.startActivity(intent);

                }
            });
        } else {
            // Both views are hidden and the listener is removed, so a recycled row that last
            // showed a linked item does not keep a live detail button.
            holder.divider.setVisibility(View.GONE);
            holder.detail.setVisibility(View.GONE);
            holder.detail.setOnClickListener(null);
        }
    }

    /**
     * Looks up each child view once, when the row is created.
     */
    public class OfficialMsgViewHolder extends RecyclerView.ViewHolder {
        /**
         * 头像
         */
        private CircleImageView avatar;
        /**
         * 文本内容
         */
        private TextView title;
        private View divider;
        /**
         * 详情
         */
        private TextView detail;
        /**
         * 时间
         */
        private TextView time;

        public OfficialMsgViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.iv_avatar);
            title = view.findViewById(R.id.tv_content);
            divider = view.findViewById(R.id.devider);
            detail = view.findViewById(R.id.tv_detail);
            time = view.findViewById(R.id.tv_time);
        }
    }
}
