/*
 * Shows user search results as rows with a round avatar, a verified badge, the nickname with the
 * search keyword highlighted, a signature line and a follower count. One set of Glide request
 * options is built in the constructor and reused for every avatar load. The keyword is kept in a
 * field and read each time a row is bound. Rows are made and filled through the base adapter's
 * createItemViewHolder and bindItemViewHolder hooks, and each row click goes to dispatchItemClick.
 */
package com.yixia.hetun.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.yixia.base.util.DensityUtils;
import com.yixia.hetun.R;
import com.yixia.hetun.library.BaseAdapter;
import com.yixia.hetun.library.bean.UserBean;
import com.yixia.hetun.library.e.NumberFormatter;
import com.yixia.hetun.utils.TextFormatter;

/**
 * 用户搜索结果的Adapter
 */
public class SearchUserAdapter extends BaseAdapter<UserBean, SearchUserAdapter.UserViewHolder> {

	private Context context;
	private RequestOptions options;
	private String keyword;

	public SearchUserAdapter(Context context) {
		this.context = context;
		// Avatars are circle-cropped and decoded at a fixed 44dp square in RGB_565. If a load
		// fails, the image falls back to a color resource.
		options = new RequestOptions()
		        .format(DecodeFormat.PREFER_RGB_565)
		        .circleCrop()
		        .diskCacheStrategy(DiskCacheStrategy.ALL)
		        .priority(Priority.NORMAL)
		        .error(R.color.basic_white_50)
		        .override(DensityUtils.dp2px(context, 44.0F), DensityUtils.dp2px(context, 44.0F));
	}

	/**
	 * Only stores the keyword and does not refresh anything, so rows already on screen keep their
	 * old highlighting until they are bound again.
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	@Override
	protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		View view = View.inflate(parent.getContext(), R.layout.item_search_user_result, null);
		return new UserViewHolder(view);
	}

	@Override
	public void bindItemViewHolder(UserViewHolder holder, int position) {
		UserBean item = getItem(position);
		// A null item returns before any view is touched, so the row's views keep whatever they
		// showed before.
		if (item == null) {
			return;
		}
		//加载头像
		Glide.with(holder.avatarView)
		        .load(item.getAvatar())
		        .apply(options)
		        .into(holder.avatarView);

		// INVISIBLE rather than GONE keeps the badge's space, so the nickname stays in the same
		// place for verified and unverified users.
		holder.verifyView.setVisibility(item.getCertType() > 0 ? View.VISIBLE : View.INVISIBLE);
		holder.nicknameView.setText(TextFormatter.highlightKeyword(keyword, item.getNickname()));
		// TextUtils.isEmpty covers both null and an empty string, so either one gets the fixed
		// placeholder text instead.
		holder.descView.setText(TextUtils.isEmpty(item.getDescription()) ? "暂时忘记写签名咯~" : item.getDescription());

		// The follower count goes through NumberFormatter with the adapter's context, and a fixed
		// suffix is added after it.
		holder.followView.setText(String.format("%s 粉丝", NumberFormatter.formatCountWithContext(context, item.getFollowers())));
	}

	/**
	 * The whole row is the click target; its holder and the clicked view are passed to
	 * dispatchItemClick.
	 */
	class UserViewHolder extends RecyclerView.ViewHolder {

		private ImageView avatarView;
		private ImageView verifyView;

		private TextView nicknameView;
		private TextView descView;
		private TextView followView;

		public UserViewHolder(View itemView) {
			super(itemView);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dispatchItemClick(UserViewHolder.this, v);
				}
			});
			avatarView = ((ImageView) itemView.findViewById(R.id.item_search_avatar_iv));
			nicknameView = ((TextView) itemView.findViewById(R.id.tv_nickname));
			descView = ((TextView) itemView.findViewById(R.id.tv_des));
			followView = ((TextView) itemView.findViewById(R.id.tv_follow));
			verifyView = (ImageView) itemView.findViewById(R.id.tag_is_verify);
		}
	}
}
