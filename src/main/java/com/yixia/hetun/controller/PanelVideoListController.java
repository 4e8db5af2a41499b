/*
 * Keeps the panel's video list in step with DataCenter. It shows one SortBean's videos through
 * PanelVideoListAdapter, turns pull-to-refresh, load-more and row clicks into DataCenter fetch,
 * play and upload-service calls, and redraws when DataCenter listener callbacks or upload events
 * arrive. currentSort is the sort on screen, and most callbacks ignore data for any other sort.
 * showUser swaps in a personal sort kept under key -1 in DataCenter's sort map, and closeUser asks
 * the sort-selection listener to return to a tab. The constructor subscribes to both DataCenter
 * and EventBus, so recycle must be called to detach the instance.
 */
package com.yixia.hetun.controller;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yixia.base.recycler.OnItemClickListener;
import com.yixia.base.view.UIToast;
import com.yixia.base.view.recycler.refresh.HorizontalRefreshLayout;
import com.yixia.base.view.recycler.refresh.RefreshListener;
import com.yixia.hetun.R;
import com.yixia.hetun.adapter.PanelVideoListAdapter;
import com.yixia.hetun.bean.SortBean;
import com.yixia.hetun.bean.event.UploadVideoEvent;
import com.yixia.hetun.dao.DataCenter;
import com.yixia.hetun.library.bean.UserBean;
import com.yixia.hetun.library.dao.CurrentData;
import com.yixia.hetun.protocol.DataCenterListener;
import com.yixia.hetun.protocol.OnSortSelectedChangedListener;
import com.yixia.hetun.scene.PanelListRefreshView;
import com.yixia.hetun.scene.PanelVideoRefreshHolder;
import com.yixia.hetun.scene.PanelView;
import com.yixia.upload.manger.YiXiaUploadServive;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * video list controller
 */

public class PanelVideoListController {

	/**
	 * Adapter row of the video last reported as selected; it is used to redraw the old row and to
	 * scroll back when a sort is shown again.
	 */
	private int selectedPosition;
	/**
	 * savedPosition and savedSort hold the tab to go back to in closeUser; only non-immediate
	 * sortChanged calls write them, and notifySortChanged also writes savedSort.
	 */
	private int savedPosition;
	private SortBean currentSort;
	private SortBean savedSort;

	private DataCenterListener dataListener;
	private OnSortSelectedChangedListener sortSelectedListener;
	private DataCenter dataCenter = DataCenter.getDefault();
	private PanelVideoListAdapter adapter;
	private HorizontalRefreshLayout refreshLayout;
	private PanelView panelView;

	public PanelVideoListController(PanelView panelView) {
		this.panelView = panelView;
		refreshLayout = (HorizontalRefreshLayout) panelView.findViewById(R.id.panel_list_video_parent);
		adapter = new PanelVideoListAdapter(panelView.getContext());
		setupViews();
		setupListeners();
		EventBus.getDefault().register(this);
	}

	private void setupViews() {
		panelView.setVideoAdapter(adapter);
		refreshLayout.setRefreshHolder(new PanelVideoRefreshHolder(
				((PanelListRefreshView) panelView.findViewById(R.id.panel_list_video_refresh))));
	}

	private void setupListeners() {
		// Load-more fetches the next page of whatever sort is showing when the callback fires,
		// because currentSort is read at that moment.
		adapter.setLoadMoreListener(() -> dataCenter.obtainVideoList(currentSort, false));
		refreshLayout.setRefreshListener(new RefreshListener() {

			@Override
			public void onRefresh() {
				dataCenter.obtainVideoList(currentSort, true);
			}

			@Override
			public void onLoadMore() {

			}
		});
		adapter.setOnItemClickListener((RecyclerView) panelView.findViewById(R.id.panel_list_video_view), new OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				switch (view.getId()) {
					case R.id.panel_list_video_btn_cancel:
						YiXiaUploadServive.startServiceForCancel(view.getContext(), adapter.getItem(position).getPlayUrl());
						// The clicked position is used as the index into DataCenter's uploading
						// map as well as into the adapter.
						dataCenter.getUploadingVideo().removeAt(position);
						adapter.notifyDataSetChanged();

						break;
					case R.id.panel_list_video_btn_reup:
						YiXiaUploadServive.startServiceForRetry(view.getContext(), adapter.getItem(position).getPlayUrl());
						break;
					default:
						if (adapter.isPersonal()) {
							// On the user's own list the click position is shifted back by the
							// number of uploading videos before it indexes the sort's list; with 2
							// uploads, row 5 plays video 3.
							dataCenter.playPersonalVideos(currentSort, adapter.isMineData() ? position - dataCenter.getUploadingVideo().size() : position);
						} else {
							dataCenter.playVideos(currentSort, position);
						}

						break;
				}

			}
		});
		dataCenter.subscribe(dataListener = new DataCenterListener() {

			@Override
			public void notifySortChanged(SortBean sort) {
				currentSort = sort;
				savedSort = sort;
			}

			@Override
			public void notifyVideoChanged(SortBean sort, boolean isRefresh) {
				// Results for another sort are dropped once a sort is on screen; while currentSort
				// is still null, any sort is accepted.
				if (currentSort != null && currentSort != sort) {
					return;
				}
				adapter.setItems(sort.getVideos());
				adapter.setCanLoading(sort.hasMore());
				adapter.notifyDataSetChanged();
				panelView.showList(adapter.size() > 0, null);
				if (isRefresh) {
					refreshLayout.refreshComplete();
					// A refreshed list auto-plays its first video only when it is also the sort
					// DataCenter is playing.
					if (dataCenter.getSort() == sort) {
						dataCenter.playVideos(sort, 0);
					}
				}
			}

			@Override
			public void notifyPushVideoChanged(SortBean sort) {
				// sortSelectedListener must be set before a push arrives; it is given tab index 0
				// together with the default sort that DataCenter passes here.
				sortSelectedListener.onSortSelected(0, sort);
				adapter.setItems(sort.getVideos());
				adapter.setCanLoading(true);
				adapter.notifyDataSetChanged();
				panelView.showList(adapter.size() > 0, null);
				dataCenter.playVideos(sort, 0);
			}

			@Override
			public void notifyVideoInfoChanged(SortBean sort, int index) {
				if (currentSort != null && currentSort != sort) {
					return;
				}
				adapter.notifyItemChanged(index);
			}

			@Override
			public void onSelectedChanged(SortBean sort, int index) {
				// Unlike the other callbacks this test is strict, so nothing happens while
				// currentSort is null.
				if (currentSort != sort) {
					return;
				}
				adapter.notifyItemChanged(index);
				// Both the new and the previous row are redrawn before selectedPosition moves, so
				// the old highlight is cleared.
				adapter.notifyItemChanged(selectedPosition);
				selectedPosition = index;
				panelView.moveToPosition(selectedPosition, true);
			}

			@Override
			public void notifyRequestFail(SortBean sort, int code, String msg) {
				// Refresh is stopped before the sort filter, so the spinner ends even when the
				// failure belongs to another sort.
				refreshLayout.refreshComplete();
				if (currentSort != null && currentSort != sort) {
					return;
				}
				adapter.setCanLoading(sort.hasMore());
				adapter.notifyDataSetChanged();
				panelView.showList(adapter.size() > 0, msg);
				// Codes 404 and 502 only update the list view through showList and skip the toast.
				if (code == 404 || code == 502) {
					return;
				}
				UIToast.show(panelView.getContext(), msg);
			}

		});
	}

	public void sortChanged(int index, @NonNull SortBean sort, boolean immediate) {

		// Reselecting the sort already shown does nothing, which also skips the scroll.
		if (currentSort != null && currentSort == sort) {
			return;
		}
		if (!immediate) {
			savedSort = sort;
			savedPosition = index;
		}
		currentSort = sort;
		adapter.setItems(sort.getVideos());
		adapter.setCanLoading(sort.hasMore());
		adapter.notifyDataSetChanged();
		// An empty or missing list triggers a refresh fetch; otherwise the list scrolls, without
		// animation, to the last selected row.
		if (sort.getVideos() == null || sort.getVideos().size() == 0) {
			dataCenter.obtainVideoList(currentSort, true);
		} else {
			panelView.moveToPosition(selectedPosition, false);
		}
		panelView.showList(adapter.size() > 0, null);
	}

	public void setOnSortSelectedChangedListener(OnSortSelectedChangedListener listener) {
		sortSelectedListener = listener;
	}

	public void recycle() {
		dataCenter.unsubscribe(dataListener);
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Builds a fresh personal sort, registers it under key -1 so that DataCenter's upload handler
	 * and onEvent can find it, and shows it at once; the -100000 index is not stored because
	 * immediate is true.
	 */
	public void showUser(UserBean userBean) {
		SortBean sortBean = new SortBean();
		sortBean.setId(-1);
		sortBean.setName(userBean.getNickname());
		sortBean.setUserId(userBean.getId());
		dataCenter.getSorts().put(-1L, sortBean);

		adapter.setMineData(userBean.getId() == CurrentData.getDefault().getId());
		adapter.setPersonal(true);
		sortChanged(-100000, sortBean, true);
	}

	public void closeUser() {
		adapter.setMineData(false);
		adapter.setPersonal(false);
		dataCenter.getSorts().remove(-1L);
		// If the personal sort is the one DataCenter is playing, the listener gets the count of
		// shown sorts as the index, together with that sort; otherwise the saved tab is restored.
		if (currentSort == dataCenter.getSort()) {
			sortSelectedListener.onSortSelected(dataCenter.getShowSortBeans().size(), currentSort);
		} else {
			sortSelectedListener.onSortSelected(savedPosition, savedSort);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(UploadVideoEvent event) {
		// Acts only while the current user's own personal list is shown: START redraws the list to
		// include the new upload, and DOWN reloads it from page 0.
		if (currentSort != null && currentSort.getId() == -1 && currentSort.getUserId() == CurrentData.getDefault().getId()) {
			if (event.getStatus() == UploadVideoEvent.Status.START) {
				adapter.notifyDataSetChanged();
				panelView.showList(adapter.getItemCount() > 0, null);
			} else if (event.getStatus() == UploadVideoEvent.Status.DOWN) {
				adapter.notifyDataSetChanged();
				dataCenter.obtainVideoList(currentSort, true);
			}

		}
	}


}
