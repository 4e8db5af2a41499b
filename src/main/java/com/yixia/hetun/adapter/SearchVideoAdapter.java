/*
 * Serves two lists from one RecyclerView: the search history strings and the video search results.
 * The showHistory flag starts true and decides for every position at once. While it is set, each
 * row is a history row and the count is the history list's size; otherwise the type and count come
 * from the base adapter. History rows are made and bound in this class, and result rows go through
 * the base adapter's createItemViewHolder and bindItemViewHolder hooks. Clicks from both kinds of
 * row go to dispatchItemClick.
 */
package com.yixia.hetun.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.yixia.base.util.DensityUtils;
import com.yixia.hetun.R;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.library.BaseAdapter;
import com.yixia.hetun.library.e.NumberFormatter;
import com.yixia.hetun.utils.TextFormatter;

import java.util.List;
import java.util.Locale;

/**
 * 视频搜索结果及搜索历史的Adapter
 */
public class SearchVideoAdapter extends BaseAdapter<VideoBean, SearchVideoAdapter.VideoResultViewHolder> {

	/**
	 * View type returned for every position while history is shown; createItemViewHolder and
	 * onBindViewHolder compare against it to pick the history path.
	 */
	private static final int VIEW_TYPE_HISTORY = 257;

	private Context context;
	private RequestOptions options;
	private String keyword;
	private List<String> history;
	private boolean showHistory = true;

	public SearchVideoAdapter(Context context, List<String> history) {
		this.context = context;
		// The given list is stored as a reference and read on each count and bind, so changes to
		// that list show once the adapter is refreshed.
		this.history = history;

		// Covers are center-cropped first and then rounded with a 16-pixel corner radius, decoded
		// at a 70dp square in RGB_565.
		options = new RequestOptions()
				.format(DecodeFormat.PREFER_RGB_565)//图片质量调低
				.transforms(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
						new RoundedCorners(16))//图片圆角
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.priority(Priority.NORMAL)
				.error(R.color.basic_white_50)
				.override(DensityUtils.dp2px(context, 70.0F), DensityUtils.dp2px(context, 70.0F));
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * Switching modes does not refresh the list; the caller has to notify the adapter so the
	 * counts and view types are read again.
	 */
	public void setShowHistory(boolean showHistory) {
		this.showHistory = showHistory;
	}

	@Override
	public int getItemViewType(int position) {
		return showHistory ? VIEW_TYPE_HISTORY : super.getItemViewType(position);
	}

	@Override
	public int getItemCount() {
		// A null history list counts as empty, so history mode shows no rows instead of failing.
		return showHistory ? (history == null ? 0 : history.size()) : super.getItemCount();
	}

	//历史记录视图在此绑定，其余交给父类
	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// The position's view type picks the path; a history row shows the string at the same
		// index in the history list.
		if (getItemViewType(position) == VIEW_TYPE_HISTORY) {
			HistoryViewHolder vh = (HistoryViewHolder) holder;
			vh.titleView.setText(history.get(position));

		} else {
			super.onBindViewHolder(holder, position);
		}
	}

	@Override
	protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		// History rows get their own holder built from the history layout; every other type gets a
		// result row.
		if (viewType == VIEW_TYPE_HISTORY) {
			return new HistoryViewHolder(parent, R.layout.item_search_history);
		}

		View view = View.inflate(parent.getContext(), R.layout.item_search_video_result, null);
		return new VideoResultViewHolder(view);
	}

	@Override
	public void bindItemViewHolder(VideoResultViewHolder holder, int position) {
		VideoBean item = getItem(position);
		if (item == null) {
			return;
		}

		//加载封面
		Glide.with(holder.coverView)
				.load(item.getCover())
				.apply(options)
				.into(holder.coverView);
		holder.titleView.setText(TextFormatter.highlightKeyword(keyword, item.getTitle()));
		// Builds the subtitle from the uploader's nickname and the formatted view count.
		// Locale.CHINA fixes the locale used for formatting.
		holder.descView.setText(String.format(
				Locale.CHINA,
				"%s %s播放",
				item.getUserBean().getNickname(),
				NumberFormatter.formatCountWithContext(context, item.getNumOfViews())));

	}

	class HistoryViewHolder extends RecyclerView.ViewHolder {
		private TextView titleView;
		private ImageButton deleteButton;

		HistoryViewHolder(ViewGroup parent, @LayoutRes int layout) {
			// Inflating with no parent gives the row no layout params, so params are set below to
			// fill the width and wrap the height.
			super(View.inflate(parent.getContext(), layout, null));

			RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			itemView.setLayoutParams(layoutParams);

			titleView = (TextView) itemView.findViewById(R.id.tv_title);
			deleteButton = (ImageButton) itemView.findViewById(R.id.btn_delete);

			// One listener serves both the title and the delete button, and it passes on the
			// tapped view so the receiver can tell which one was hit.
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dispatchItemClick(HistoryViewHolder.this, v);
				}
			};

			titleView.setOnClickListener(listener);
			deleteButton.setOnClickListener(listener);
		}
	}

	class VideoResultViewHolder extends RecyclerView.ViewHolder {

		private ImageView coverView;
		private TextView titleView;
		private TextView descView;

		VideoResultViewHolder(View itemView) {
			super(itemView);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dispatchItemClick(VideoResultViewHolder.this, v);
				}
			});
			coverView = ((ImageView) itemView.findViewById(R.id.item_search_cover_iv));
			titleView = ((TextView) itemView.findViewById(R.id.tv_title));
			descView = ((TextView) itemView.findViewById(R.id.tv_des));
		}
	}
}
