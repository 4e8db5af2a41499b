/*
 * Shows one finished video in the user's own list: the cover, the title, the formatted duration
 * and a selection mark. A tap anywhere on the row is passed, with this holder and the clicked
 * view, to the ChildClickListener kept by the base holder. The cover loads with the thumbnail
 * options.
 */
package com.yixia.hetun.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yixia.base.util.TimeFormatter;
import com.yixia.hetun.R;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.callback.ChildClickListener;

/**
 * 我上传的视频列表类型
 */
public class MineVideoViewHolder extends PanelBasicViewHolder {

	private ImageView coverView;
	private TextView durationView;
	private ImageView selectTag;
	private TextView titleView;

	public MineVideoViewHolder(ViewGroup parent, RequestOptions options, RequestOptions thumbnailOptions, ChildClickListener<VideoBean> listener) {
		super(View.inflate(parent.getContext(), R.layout.item_panel_video_mine, null), options, thumbnailOptions, listener);
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MineVideoViewHolder.this.listener.onChildClick(MineVideoViewHolder.this, v);
			}
		});
		coverView = ((ImageView) itemView.findViewById(R.id.iv_cover));
		durationView = (TextView) itemView.findViewById(R.id.tv_duration);
		titleView = (TextView) itemView.findViewById(R.id.tv_video_title);
		selectTag = (ImageView) itemView.findViewById(R.id.iv_select_tag);
	}

	@Override
	public void bind(VideoBean data, int position) {
		Glide.with(coverView)
				.load(data.getCover())
				.apply(thumbnailOptions)
				.into(coverView);
		titleView.setText(data.getTitle());
		// INVISIBLE keeps the mark's space, so selecting or deselecting a video does not shift the
		// row's layout.
		selectTag.setVisibility(data.getSelected() ? View.VISIBLE : View.INVISIBLE);
		// TimeFormatter turns the raw duration into the text shown on the cover.
		durationView.setText(TimeFormatter.formatDuration(data.getDuration()));
	}
}
