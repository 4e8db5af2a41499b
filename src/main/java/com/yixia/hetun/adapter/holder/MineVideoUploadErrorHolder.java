/*
 * Shows a failed upload in the user's own video list: the cover, a percent label and the bar's
 * secondary progress. The re-upload and cancel buttons share one listener. It hands this holder
 * and the tapped button to the ChildClickListener kept by the base holder. The row itself has no
 * click handler, so only the two buttons report taps.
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
 * 我上传的视频列表 - 上传错误
 */
public class MineVideoUploadErrorHolder extends PanelBasicViewHolder {
	private ImageView coverView;

	private ProgressBar progressBar;

	private TextView progressText;

	public MineVideoUploadErrorHolder(ViewGroup parent, RequestOptions options,
				RequestOptions thumbnailOptions, ChildClickListener<VideoBean> listener) {
		super(View.inflate(parent.getContext(), R.layout.item_panel_video_mine_up_error, null), options, thumbnailOptions, listener);
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override public void onClick(View v) {
				MineVideoUploadErrorHolder.this.listener.onChildClick(MineVideoUploadErrorHolder.this, v);
			}
		};
		itemView.findViewById(R.id.panel_list_video_btn_reup).setOnClickListener(clickListener);
		itemView.findViewById(R.id.panel_list_video_btn_cancel).setOnClickListener(clickListener);
		coverView = (ImageView) itemView.findViewById(R.id.iv_cover);
		progressBar = (ProgressBar) itemView.findViewById(R.id.progress_panel_item_video);
		progressText = (TextView) itemView.findViewById(R.id.tv_panel_item_video);
	}

	@Override public void bind(VideoBean data, int position) {
		// Covers use the thumbnail request options from the base holder.
		Glide.with(coverView)
				.load(data.getCover())
				.apply(thumbnailOptions)
				.into(coverView);
		// One progress value feeds both the percent label and the bar's secondary progress. A
		// value of 40, for example, shows as 40% with the secondary bar at 40.
		progressText.setText(String.format(Locale.CHINA, "%d%%", data.getProgress()));
		progressBar.setSecondaryProgress((int) data.getProgress());
	}
}
