/*
 * Shows a queued upload in the user's video list with only its cover, loaded with the thumbnail
 * options. It has no progress views and sets no click listeners.
 */
package com.yixia.hetun.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yixia.hetun.R;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.callback.ChildClickListener;

/**
 * 我上传的视频列表类型 - 等待
 */
public class MineVideoUploadWaitHolder extends PanelBasicViewHolder {

	private ImageView coverView;

	public MineVideoUploadWaitHolder(ViewGroup parent, RequestOptions options, RequestOptions thumbnailOptions, ChildClickListener<VideoBean> listener) {
		super(View.inflate(parent.getContext(), R.layout.item_panel_video_mine_wait, null), options, thumbnailOptions, listener);
		coverView = (ImageView) itemView.findViewById(R.id.iv_cover);
	}

	@Override public void bind(VideoBean data, int position) {
		// Nothing else in this row depends on the item, so binding only reloads the cover.
		Glide.with(coverView).load(data.getCover()).apply(thumbnailOptions).into(coverView);
	}
}
