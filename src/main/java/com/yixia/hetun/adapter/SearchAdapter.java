/*
 * Shows user search results in a RecyclerView, one row per UserBean. Each row loads a circular
 * avatar with Glide, shows the description only when it is present, and shows the follower count.
 * It also shows the nickname with the first match of the search keyword colored red. setContent
 * stores the keyword that onBindItemViewHolder reads, so rows bound before a keyword change keep
 * their old highlight until they are bound again. Row clicks go through ResultHolder to
 * BaseAdapter's onItemClick.
 */
package com.yixia.hetun.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.yixia.base.recycler.BaseAdapter;
import com.yixia.base.utils.UIUtils;
import com.yixia.hetun.R;
import com.yixia.hetun.library.bean.UserBean;
import com.yixia.hetun.library.util.NumberUtil;

public class SearchAdapter extends BaseAdapter<UserBean, SearchAdapter.ResultHolder> {


    private Context context;
    private RequestOptions requestOptions;

    public SearchAdapter(Context context) {
        this.context = context;
        // Built once and shared by every row: RGB_565 decoding, circle crop, a 44dp square target
        // and a 50% white color drawn on load error.
        requestOptions = new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.NORMAL)
                .error(R.color.basic_white_50)
                .override(UIUtils.dip2px(context, 44.0F), UIUtils.dip2px(context, 44.0F));
    }

    private String keyword;

    public void setContent(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public ResultHolder onCreateItemViewHolder(ViewGroup parent) {
        return new ResultHolder(View.inflate(parent.getContext(), R.layout.item_search_result, null));
    }

    @Override
    public void onBindItemViewHolder(ResultHolder holder, int position) {
        UserBean bean = getItem(position);
        // A null item returns early and leaves the recycled row showing its previous content.
        if (bean == null) {
            return;
        }
        Glide.with(holder.avatarView).load(bean.getAvatar()).apply(requestOptions).into(holder.avatarView);

        // Both branches set visibility, so a recycled row never keeps a stale description.
        if (!TextUtils.isEmpty(bean.getDescription())) {
            holder.descriptionView.setVisibility(View.VISIBLE);
            holder.descriptionView.setText(bean.getDescription());
        } else {
            holder.descriptionView.setVisibility(View.GONE);
        }
        // NumberUtil formats the follower count, which is then suffixed with "粉丝".
        holder.followView.setText(String.format("%s 粉丝", NumberUtil.formatInt(context, bean.getFollowers())));
        if (TextUtils.isEmpty(keyword)) {
            holder.nicknameView.setText(bean.getNickname());
        } else {
            String temp = bean.getNickname();
            if (TextUtils.isEmpty(temp) || temp.length() <= 0) {
                holder.nicknameView.setText(bean.getNickname());
            } else {
                SpannableStringBuilder style = new SpannableStringBuilder(temp);
                ForegroundColorSpan color = new ForegroundColorSpan(Color.parseColor("#FE2042"));
                // Only the first case-sensitive match is found, and indexOf returns -1 when the
                // keyword is absent.
                int start = temp.indexOf(keyword);
                int end = temp.length();
                try {
                    // For "abcd" and keyword "bc", start is 1 and 1 + 2 = 3 ≤ 4, so the span
                    // covers "bc". If the keyword is missing, start is -1, and a one-letter
                    // keyword still passes this check. setSpan then throws, and the catch below
                    // shows the plain nickname instead.
                    if (start < end && start + keyword.length() <= end) {
                        style.setSpan(color, start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    holder.nicknameView.setText(style);
                } catch (Exception e) {
                    holder.nicknameView.setText(bean.getNickname());
                }
            }
        }
    }



    class ResultHolder extends RecyclerView.ViewHolder {

        private ImageView avatarView;
        private TextView nicknameView;
        private TextView descriptionView;
        private TextView followView;

        public ResultHolder(View itemView) {
            super(itemView);
            // The listener is attached once when the holder is created and forwards both the
            // holder and the clicked view.
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onItemClick(ResultHolder.this, v);
                }
            });
            avatarView = (ImageView) itemView.findViewById(R.id.item_search_avatar_iv);
            nicknameView = (TextView) itemView.findViewById(R.id.tv_nickname);
            descriptionView = (TextView) itemView.findViewById(R.id.tv_des);
            followView = (TextView) itemView.findViewById(R.id.tv_follow);
        }
    }
}
