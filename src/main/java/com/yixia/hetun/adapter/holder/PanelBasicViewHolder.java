/*
 * Base for the video panel rows: it holds two sets of Glide request options and one click listener
 * that the subclasses share, and each subclass fills its views in bind.
 */
package com.yixia.hetun.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.request.RequestOptions;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.callback.ChildClickListener;

/**
 * 视频面板列表的基础ViewHolder
 */
public abstract class PanelBasicViewHolder extends RecyclerView.ViewHolder {

	protected RequestOptions options;

	/**
	 * Subclasses load video covers with this set; the general set is used for the avatars.
	 */
	protected RequestOptions thumbnailOptions;

	protected ChildClickListener<VideoBean> listener;

	public PanelBasicViewHolder(View itemView, RequestOptions options,
				RequestOptions thumbnailOptions, ChildClickListener<VideoBean> listener) {
		super(itemView);
		this.options = options;
		this.thumbnailOptions = thumbnailOptions;
		this.listener = listener;
	}

	/**
	 * Called with the row's data and position each time the row is shown.
	 */
	public abstract void bind(VideoBean data, int position);
}
