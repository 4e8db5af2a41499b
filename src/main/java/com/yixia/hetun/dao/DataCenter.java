/*
 * Process-wide store for the sort tabs, each sort's video list, the video being played and the
 * videos being uploaded. Fetches run as RequestExecutor tasks whose callbacks edit SortBean
 * objects in place and then fan out to every subscribed DataCenterListener, so listeners see
 * shared, mutable beans. Upload progress comes from a content observer that messages the handler,
 * which rescans the upload provider, updates uploadingVideos, and posts UploadVideoEvent or
 * notifies listeners. registerContentObserver must run before any upload change arrives, because
 * the handler reads the stored context. FollowEvent updates reach the beans through EventBus.
 */
package com.yixia.hetun.dao;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;

import com.yixia.base.bean.ResponseDataBean;
import com.yixia.base.network.BasicTask;
import com.yixia.base.network.RequestExecutor;
import com.yixia.hetun.bean.SortBean;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.bean.event.UploadVideoEvent;
import com.yixia.hetun.library.bean.event.FollowEvent;
import com.yixia.hetun.network.common.GetVideoDetailTask;
import com.yixia.hetun.network.index.SortListTask;
import com.yixia.hetun.network.index.VideoListForMemberTask;
import com.yixia.hetun.network.index.VideoListTask;
import com.yixia.hetun.protocol.DataCenterListener;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * data manager
 */

public class DataCenter {
	private static DataCenter instance = null;
	/**
	 * All known sorts by id: id 1 is the built-in default, and id -1 is the personal sort added by
	 * the list controller.
	 */
	private ArrayMap<Long, SortBean> sorts;
	/**
	 * Videos being uploaded, keyed by local video path; the list controller shares this map by
	 * reference and removes entries on cancel.
	 */
	private ArrayMap<String, VideoBean> uploadingVideos = new ArrayMap<>();
	private List<DataCenterListener> listeners;
	private SortBean defaultSort;
	private List<SortBean> showSortBeans;
	/**
	 * currentSort and selectedIndex identify the video marked as selected, so the next play call
	 * can unmark it.
	 */
	private SortBean currentSort;
	private SortBean personalSortBean;
	private int selectedIndex;
	/**
	 * Holds the pending fetch; each new list or push request clears it, which disposes the
	 * previous request.
	 */
	private CompositeDisposable disposables = new CompositeDisposable();
	private Context context;
	/**
	 * The callback runs on the looper of the thread that created DataCenter, and it rescans the
	 * whole upload table on every change message.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			Uri uri = Uri.parse("content://com.yixia.upload/infos");
			Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
			if (cursor == null) {
				return true;
			}
			while (cursor.moveToNext()) {
				String videoPath = cursor.getString(cursor.getColumnIndex("videoPath"));
				int state = cursor.getInt(cursor.getColumnIndex("upload_state"));
				// Known paths get status and progress updates; unseen paths become new VideoBeans
				// with status -1.
				VideoBean videoBean = uploadingVideos.get(videoPath);
				if (videoBean != null) {
					// upload states: 2 uploading, 4 failed, 6 finished
					if (state == 6) {
						// A finished upload is dropped and a DOWN event is posted, which makes the
						// current user's personal list reload when it is shown.
						uploadingVideos.remove(videoPath);
						EventBus.getDefault().post(new UploadVideoEvent(UploadVideoEvent.Status.DOWN));
					} else if (state == 4) {
						videoBean.setStatus(-3);
						// The index sent is the entry's position within uploadingVideos, and the
						// sort is the personal one under key -1, which is null when no user list
						// is open.
						dispatchVideoInfoChanged(sorts.get(-1L), uploadingVideos.indexOfKey(videoPath));
					} else if (state == 2) {
						int progress = cursor.getInt(cursor.getColumnIndex("percent"));
						videoBean.setStatus(-2);
						videoBean.setProgress(progress);
						dispatchVideoInfoChanged(sorts.get(-1L), uploadingVideos.indexOfKey(videoPath));
					}
				} else {
					videoBean = new VideoBean();
					videoBean.setId(videoPath);
					videoBean.setStatus(-1);
					videoBean.setCover(cursor.getString(cursor.getColumnIndex("coverPath")));
					videoBean.setPlayUrl(cursor.getString(cursor.getColumnIndex("videoPath")));
					uploadingVideos.put(videoPath, videoBean);
					EventBus.getDefault().post(new UploadVideoEvent(UploadVideoEvent.Status.START));
				}
			}
			cursor.close();
			return true;
		}
	});

	private DataCenter() {
		EventBus.getDefault().register(this);
		listeners = new ArrayList<>();
		sorts = new ArrayMap<>();
		showSortBeans = new ArrayList<>();
		defaultSort = new SortBean();
		// The default sort is the initial playing sort and the first shown tab, and it is present
		// in both collections.
		currentSort = defaultSort;
		defaultSort.setId(1);
		defaultSort.setName("推荐");
		defaultSort.setSelected(true);
		showSortBeans.add(defaultSort);
		sorts.put(defaultSort.getId(), defaultSort);
	}

	/**
	 * Lazily created singleton; the lock makes a first call from two threads build only one
	 * instance.
	 */
	public static synchronized DataCenter getDefault() {
		if (instance == null) {
			instance = new DataCenter();
		}
		return instance;
	}


	public void registerContentObserver(Context context) {
		this.context = context;
		context.getContentResolver().registerContentObserver(Uri.parse("content://com.yixia.upload/infos"), true, new UploadInfoObserver(handler));
	}

	public void subscribe(DataCenterListener listener) {
		// Duplicate subscriptions are skipped by identity, so each listener is called once per
		// dispatch.
		for (DataCenterListener dataListener : listeners) {
			if (dataListener == listener) {
				return;
			}
		}
		listeners.add(listener);
	}

	public void unsubscribe(DataCenterListener listener) {
		listeners.remove(listener);
	}


	public ArrayMap<Long, SortBean> getSorts() {
		return sorts;
	}

	public List<SortBean> getShowSortBeans() {
		return showSortBeans;
	}

	public SortBean getSort() {
		return currentSort;
	}

	public List<VideoBean> getVideos() {
		return getSort().getVideos();
	}

	public SortBean getPersonalSortBean() {
		return personalSortBean;
	}

	public ArrayMap<String, VideoBean> getUploadingVideo() {
		return uploadingVideos;
	}

	public void playVideos(SortBean sortBean, int index) {
		// Unmarks the previously selected video only if selectedIndex still falls inside the old
		// list; index must be valid in sortBean's list, or get throws.
		if (currentSort != null && currentSort.getVideos().size() > selectedIndex && currentSort.getVideos().get(selectedIndex) != null) {
			currentSort.getVideos().get(selectedIndex).setSelected(false);
		}
		sortBean.getVideos().get(index).setSelected(true);
		currentSort = sortBean;
		selectedIndex = index;
		dispatchSelectedChanged(sortBean, index);
	}

	public void playPersonalVideos(SortBean sort, int index) {
		if (currentSort != null && currentSort.getVideos().size() > selectedIndex && currentSort.getVideos().get(selectedIndex) != null) {
			currentSort.getVideos().get(selectedIndex).setSelected(false);
		}
		sort.getVideos().get(index).setSelected(true);
		// Same as playVideos, but it also remembers the sort as the personal one.
		personalSortBean = sort;
		currentSort = sort;
		selectedIndex = index;
		dispatchSelectedChanged(sort, index);
	}

	public void obtainSortList() {
		SortListTask sortListTask = new SortListTask();
		sortListTask.setListener(new BasicTask.ResponseListener() {
			@Override
			public void onSuccess(Object response) {
				applySortList((ResponseDataBean<SortBean>) response);
			}

			@Override
			public void onFailure(int errCode, String errMessage) {
			}

			@Override
			public void onComplete() {
			}
		});
		RequestExecutor.getInstance().startRequest(sortListTask);
	}


	public void obtainPushVideo(String id) {
		disposables.clear();
		GetVideoDetailTask getVideoDetailTask = new GetVideoDetailTask();
		getVideoDetailTask.start(id);
		getVideoDetailTask.setListener(new BasicTask.ResponseListener() {
			@Override
			public void onSuccess(Object response) {
				applyPushVideo((VideoBean) response);
			}

			@Override
			public void onFailure(int errCode, String errMessage) {

			}

			@Override
			public void onComplete() {

			}
		});
		disposables.add(RequestExecutor.getInstance().startRequest(getVideoDetailTask));
	}

	public void obtainVideoList(SortBean sortBean, boolean isRefresh) {
		disposables.clear();
		VideoListTask.VideoListResponseListener videoListResponseListener = new VideoListTask.VideoListResponseListener(sortBean, isRefresh) {

			@Override
			public void onSuccess(Object response) {
				applyVideoList((ResponseDataBean<VideoBean>) response);
			}

			public void applyVideoList(ResponseDataBean<VideoBean> dataBean) {
				// Refresh replaces the list and load-more appends to it; every success sets
				// hasMore to true, so loading stops only after a failed request sets it to false.
				if (isRefresh) {
					sortBean.setVideos(dataBean.getList());
				} else {
					sortBean.getVideos().addAll(dataBean.getList());
				}
				sortBean.setHasMore(true);
				dispatchVideoChanged(sortBean, isRefresh);
			}

			@Override
			public void onFailure(int errCode, String errMessage) {
				// A failed refresh empties the existing list in place, while a failed load-more
				// keeps it.
				if (isRefresh) {
					if (sortBean.getVideos() != null) {
						sortBean.getVideos().clear();
					}
				}
				sortBean.setHasMore(false);
				dispatchRequestFail(sortBean, errCode, errMessage);
			}

			@Override
			public void onComplete() {

			}
		};
		// Refresh resets the page to 0 before the loader takes its page number from addPage.
		if (isRefresh) {
			sortBean.setPage(0);
		}
		// Id -1 marks the personal sort, which is fetched by its user id from the member endpoint
		// instead of by tag.
		if (sortBean.getId() != -1) {
			loadVideos(sortBean, videoListResponseListener);
		} else {
			loadMemberVideos(sortBean.getUserId(), sortBean.addPage(), videoListResponseListener);
		}
	}

	private void loadVideos(final SortBean sortBean, final VideoListTask.VideoListResponseListener videoListResponseListener) {
		VideoListTask videoListTask = new VideoListTask();
		// tags and page are sent only when sorts is non-empty; limit is always 10.
		if (sorts.size() > 0) {
			videoListTask.addParams("tags", String.valueOf(sortBean.getId()));
			videoListTask.addParams("page", String.valueOf(sortBean.addPage()));
		}
		videoListTask.addParams("limit", "10");
		videoListTask.setListener(videoListResponseListener);
		disposables.add(RequestExecutor.getInstance().startRequest(videoListTask));
	}

	private void loadMemberVideos(long uid, int page, VideoListTask.VideoListResponseListener videoListResponseListener) {
		VideoListForMemberTask memberTask = new VideoListForMemberTask();
		memberTask.setParams(uid, page);
		memberTask.setListener(videoListResponseListener);
		disposables.add(RequestExecutor.getInstance().startRequest(memberTask));
	}

	private void applyPushVideo(VideoBean videoBean) {
		if (videoBean == null) {
			return;
		}
		if (defaultSort.getVideos() == null) {
			defaultSort.setVideos(new ArrayList<>());
		}
		if (currentSort != null && currentSort.getVideos().size() > selectedIndex && currentSort.getVideos().get(selectedIndex) != null) {
			currentSort.getVideos().get(selectedIndex).setSelected(false);
		}
		// The pushed video is put at the front unless it is already first, so a repeated push of
		// the same id adds no duplicate; either way index 0 is selected and the default sort
		// becomes current.
		if (defaultSort.getVideos().size() == 0 || !defaultSort.getVideos().get(0).getId().equals(videoBean.getId())) {
			defaultSort.getVideos().add(0, videoBean);
		}
		defaultSort.getVideos().get(0).setSelected(true);
		currentSort = defaultSort;
		selectedIndex = 0;
		dispatchPushVideoChanged();
	}

	private void applySortList(ResponseDataBean<SortBean> dataBean) {
		// Clearing drops every sort, including any personal -1 entry, before the default and
		// server sorts are put back; the default always stays first in showSortBeans.
		sorts.clear();
		defaultSort.setSelected(true);
		sorts.put(defaultSort.getId(), defaultSort);
		for (SortBean sortValue : dataBean.getList()) {
			sorts.put(sortValue.getId(), sortValue);
		}
		showSortBeans.clear();
		showSortBeans.add(defaultSort);
		showSortBeans.addAll(dataBean.getList());
		// Listeners receive the default sort, which the list controller stores as both its current
		// and its saved sort.
		dispatchSortChanged(defaultSort);
	}


	private void dispatchSortChanged(SortBean sortBean) {
		// Each dispatcher calls listeners in subscription order, on the caller's thread.
		for (DataCenterListener listener : listeners) {
			listener.notifySortChanged(sortBean);
		}
	}

	private void dispatchVideoChanged(final SortBean sortBean, final boolean isRefresh) {
		for (DataCenterListener listener : listeners) {
			listener.notifyVideoChanged(sortBean, isRefresh);
		}
	}

	private void dispatchPushVideoChanged() {
		for (DataCenterListener listener : listeners) {
			listener.notifyPushVideoChanged(defaultSort);
		}
	}

	private void dispatchVideoInfoChanged(SortBean sortBean, int index) {
		for (DataCenterListener listener : listeners) {
			listener.notifyVideoInfoChanged(sortBean, index);
		}
	}

	private void dispatchSelectedChanged(SortBean sort, int index) {
		for (DataCenterListener listener : listeners) {
			listener.onSelectedChanged(sort, index);
		}
	}

	private void dispatchRequestFail(SortBean sortBean, int errorCode, String errMessage) {
		for (DataCenterListener listener : listeners) {
			listener.notifyRequestFail(sortBean, errorCode, errMessage);
		}
	}

	/**
	 * Runs on the main thread and only edits the user beans in place; no listener is notified.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(FollowEvent event) {
		if (sorts == null) {
			return;
		}
		ArrayMap<Long, SortBean> tempSort = sorts;
		for (int i = 0; i < tempSort.size(); i++) {
			SortBean sortBean = tempSort.valueAt(i);
			// Sorts whose video list was never loaded are skipped.
			if (sortBean.getVideos() != null) {
				for (VideoBean videoBean : sortBean.getVideos()) {
					if (videoBean.getUserBean() != null && videoBean.getUserBean().getId() == event.getUid()) {
						videoBean.getUserBean().setRelationship(event.getRelationship());
					}
				}
			}
		}

	}

	/**
	 * Each provider change becomes an empty message, and the cursor scan runs in the handler
	 * callback.
	 */
	private final class UploadInfoObserver extends ContentObserver {
		public UploadInfoObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange, Uri uri) {
			handler.sendEmptyMessage(0);
		}
	}


}
