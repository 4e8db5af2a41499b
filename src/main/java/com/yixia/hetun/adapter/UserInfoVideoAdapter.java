/*
 * Shows a user's videos as tiles, each with a cover image and a play count. Every tile's size
 * comes from the width and height passed to the constructor. That size is applied to the row on
 * each bind, before the item is checked. Covers load with request options whose decode size comes
 * from dimension resources, and tile clicks go to dispatchItemClick.
 */
package com.yixia.hetun.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.yixia.hetun.R;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.library.BaseAdapter;
import com.yixia.hetun.library.e.NumberFormatter;

/**
 * 用户信息页视频列表的Adapter
 */
public class UserInfoVideoAdapter extends BaseAdapter<VideoBean, UserInfoVideoAdapter.UserInfoVideoViewHolder> {

	private RequestOptions options;
	/**
	 * item的尺寸，由外部调用时指定
	 */
	private int itemWidth;
	private int itemHeight;

	public UserInfoVideoAdapter(Context context, int width, int height) {
		// The decode size comes from dimension resources: getDimensionPixelSize rounds the width
		// and getDimensionPixelOffset truncates the height. It does not depend on the tile size
		// stored below.
		options = new RequestOptions()
		        .format(DecodeFormat.PREFER_RGB_565)//图片质量调低
		        .diskCacheStrategy(DiskCacheStrategy.ALL)
		        .priority(Priority.NORMAL)
		        .override(context.getResources().getDimensionPixelSize(R.dimen.panel_video_list_weight),
		                context.getResources().getDimensionPixelOffset(R.dimen.panel_video_list_height));
		this.itemWidth = width;
		this.itemHeight = height;
	}

	@Override
	protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		View view = View.inflate(parent.getContext(), R.layout.view_user_info_video_item, null);
		return new UserInfoVideoViewHolder(view);
	}

	@Override
	protected void bindItemViewHolder(UserInfoVideoViewHolder holder, int position) {
		// Sizing runs before the null check, so even a row with no item gets the fixed tile size.
		applyLayoutSize(holder);
		VideoBean item = getItem(position);
		if (item == null) {
			return;
		}
		//加载封面
		Glide.with(holder.coverView)
		        .load(item.getCover())
		        .apply(options)
		        .into(holder.coverView);

		// The play count is formatted with the row view's own context, since this adapter keeps no
		// context field.
		holder.playCountView.setText(NumberFormatter.formatCountWithContext(
				holder.itemView.getContext(),
				item.getNumOfViews()));
	}

	private void applyLayoutSize(UserInfoVideoViewHolder holder) {
		ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
		// A row inflated with no parent has no layout params yet, so a new set is made; otherwise
		// the existing params are resized in place.
		if (params == null) {
			params = new ViewGroup.LayoutParams(itemWidth, itemHeight);
		} else {
			params.width = itemWidth;
			params.height = itemHeight;
		}
		holder.itemView.setLayoutParams(params);
	}

	public class UserInfoVideoViewHolder extends RecyclerView.ViewHolder {

		private ImageView coverView;
		private TextView playCountView;

		public UserInfoVideoViewHolder(View itemView) {
			super(itemView);
			coverView = (ImageView) itemView.findViewById(R.id.iv_cover);
			playCountView = (TextView) itemView.findViewById(R.id.tv_play_count);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dispatchItemClick(UserInfoVideoViewHolder.this, v);
				}
			});
		}
	}
}
