/*
 * Shows an upload in progress in the user's video list. The cover loads with the thumbnail
 * options, and the progress appears both as a percent label and as the bar's secondary progress.
 * No click listeners are set, so this row does not report taps.
 */
package com.yixia.hetun.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yixia.hetun.R;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.callback.ChildClickListener;

import java.util.Locale;

/**
 * 我上传的视频列表类型 - 上传中
 */
public class MineVideoUploadHolder extends PanelBasicViewHolder {

	private ImageView coverView;
	private ProgressBar progressBar;
	private TextView progressText;

	public MineVideoUploadHolder(ViewGroup parent, RequestOptions options, RequestOptions thumbnailOptions, ChildClickListener<VideoBean> listener) {
		super(View.inflate(parent.getContext(), R.layout.item_panel_video_mine_up, null), options, thumbnailOptions, listener);
		coverView = ((ImageView) itemView.findViewById(R.id.iv_cover));
		progressBar = (ProgressBar) itemView.findViewById(R.id.progress_panel_item_video);
		progressText = (TextView) itemView.findViewById(R.id.tv_panel_item_video);
	}

	@Override
	public void bind(VideoBean data, int position) {
		Glide.with(coverView)
				.load(data.getCover())
				.apply(thumbnailOptions)
				.into(coverView);
		progressText.setText(String.format(Locale.CHINA, "%d%%", data.getProgress()));
		// setSecondaryProgress takes an int, hence the cast on the progress value.
		progressBar.setSecondaryProgress((int) data.getProgress());
	}
}
