/*
 * Shows one video in the panel list: the cover, title, duration, a selection mark and a recommend
 * tag, plus the uploader's avatar, nickname and badge. Depending on the item's progress, it also
 * shows either a progress bar or a second tag. Covers load with the thumbnail options and avatars
 * with the general options from the base holder. A tap on the row goes, with this holder, to the
 * shared listener.
 */
package com.yixia.hetun.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yixia.base.util.TimeFormatter;
import com.yixia.hetun.R;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.callback.ChildClickListener;

/**
 * 视频列表类型
 */
public class VideoViewHolder extends PanelBasicViewHolder {

	private ImageView coverView;
	private TextView durationView;
	private ImageView selectTag;
	private TextView titleView;

	private ImageView avatarView;
	private View verifyTag;
	private TextView nicknameView;
	private TextView recommendTag;

	private ProgressBar progressBar;
	private View sellAllTag;

	public VideoViewHolder(ViewGroup parent, RequestOptions options, RequestOptions thumbnailOptions, ChildClickListener<VideoBean> listener) {
		super(View.inflate(parent.getContext(), R.layout.item_panel_video, null), options, thumbnailOptions, listener);
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VideoViewHolder.this.listener.onChildClick(VideoViewHolder.this, v);
			}
		});
		coverView = ((ImageView) itemView.findViewById(R.id.iv_cover));
		durationView = (TextView) itemView.findViewById(R.id.tv_duration);
		avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
		verifyTag = itemView.findViewById(R.id.tag_is_verify);
		titleView = (TextView) itemView.findViewById(R.id.tv_video_title);
		nicknameView = (TextView) itemView.findViewById(R.id.tv_nickname);
		recommendTag = (TextView) itemView.findViewById(R.id.tag_recommend);
		selectTag = (ImageView) itemView.findViewById(R.id.iv_select_tag);
		progressBar = (ProgressBar) itemView.findViewById(R.id.progress_panel_item_video);
		sellAllTag = itemView.findViewById(R.id.tag_video_sell_all);
	}

	@Override
	public void bind(VideoBean data, int position) {
		durationView.setText(TimeFormatter.formatDuration(data.getDuration()));
		Glide.with(coverView)
				.load(data.getCover())
				.apply(thumbnailOptions)
				.into(coverView);
		titleView.setText(data.getTitle());
		selectTag.setVisibility(data.getSelected() ? View.VISIBLE : View.INVISIBLE);

		// Zero progress hides both the bar and the tag. Progress above the duration shows only the
		// tag, and any other value shows the bar.
		if (data.getProgress() == 0) {
			progressBar.setVisibility(View.INVISIBLE);
			sellAllTag.setVisibility(View.INVISIBLE);
		} else if (data.getProgress() > data.getDuration()) {
			progressBar.setVisibility(View.INVISIBLE);
			sellAllTag.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.VISIBLE);
			sellAllTag.setVisibility(View.INVISIBLE);
			// The ratio is computed as a float before scaling, so integer division cannot cut it
			// to zero. For example, progress 30 over duration 120 gives 0.25, which becomes 25.
			// This branch is only reached when progress is nonzero and not above the duration.
			int p = (int) ((float) data.getProgress() / data.getDuration() * 100);
			progressBar.setProgress(p);
		}
		// User views are filled from the user when present. Without one, they are cleared so a
		// recycled row does not keep the previous avatar, nickname and badge.
		if (data.getUserBean() != null) {
			Glide.with(avatarView)
					.load(data.getUserBean().getAvatar())
					.apply(options)
					.into(avatarView);
			nicknameView.setText(data.getUserBean().getNickname());
			verifyTag.setVisibility(data.getUserBean().getCertType() > 0 ? View.VISIBLE : View.INVISIBLE);
		} else {
			// Clearing the Glide target also cancels any pending avatar load for this view, so an
			// older request cannot fill it later.
			Glide.with(avatarView).clear(avatarView);
			nicknameView.setText(null);
			verifyTag.setVisibility(View.INVISIBLE);
		}
		// INVISIBLE keeps the tag's space, so rows with and without the recommend tag line up the
		// same way.
		recommendTag.setVisibility(data.getRecommend() ? View.VISIBLE : View.INVISIBLE);
	}
}
