/*
 * Keeps a panel's video list in step with the shared VideoManager. It fills a
 * PanelVideoListAdapter from the manager's current tag page, turns refresh and load-more gestures
 * into loadVideos calls, and turns row clicks into upload actions or video selection. Results come
 * back through one VideoItemListener, which mostly drops pages other than selectedList, then
 * rebuilds or redraws rows and the panel's empty state. A page keyed -1 in the tag map holds one
 * user's videos; addUserVideos and removeUserVideos enter and leave it. release must be called to
 * undo the two registrations made on creation.
 */
package com.yixia.hetun.player;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yixia.base.recycler.OnItemClickListener;
import com.yixia.base.recycler.OnLoadMoreListener;
import com.yixia.base.view.ToastUtils;
import com.yixia.base.view.recycler.refresh.HorizontalRefreshLayout;
import com.yixia.base.view.recycler.refresh.RefreshListener;
import com.yixia.hetun.R;
import com.yixia.hetun.adapter.PanelVideoListAdapter;
import com.yixia.hetun.bean.TagVideoPage;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.bean.event.UploadVideoEvent;
import com.yixia.hetun.callback.ItemChangeListener;
import com.yixia.hetun.callback.VideoItemListener;
import com.yixia.hetun.channel.VideoManager;
import com.yixia.hetun.library.bean.UserBean;
import com.yixia.hetun.library.member.MemberSession;
import com.yixia.hetun.scene.PanelVideoRefreshHolder;
import com.yixia.hetun.scene.PanelListRefreshView;
import com.yixia.hetun.scene.PanelView;
import com.yixia.upload.manger.YiXiaUploadServive;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PanelPresenter2 {

    private PanelView panelView;

    private PanelVideoListAdapter adapter;

    private HorizontalRefreshLayout refreshLayout;

    /**
     * Used without a null check in onItemRemoved and removeUserVideos, so setRecordListener must
     * run before those can fire.
     */
    private ItemChangeListener recordListener;

    private VideoManager dataManager;

    /**
     * Kept so release can remove this same instance from the manager.
     */
    private VideoItemListener dataListener;

    //当前选中的列表
    private TagVideoPage selectedList;

    //当前列表
    private TagVideoPage currentList;

    /**
     * Index saved with currentList by switchList, only when not restoring, and reported back by
     * removeUserVideos.
     */
    private int position;

    /**
     * Adapter row last moved to in onItemMoved, starting at 0; switchList also scrolls back to
     * this row.
     */
    private int playingIndex;

    public PanelPresenter2(PanelView panelView) {
        dataManager = VideoManager.getInstance();
        this.panelView = panelView;
        refreshLayout = (HorizontalRefreshLayout) panelView.findViewById(R.id.panel_list_video_parent);

        adapter = new PanelVideoListAdapter(panelView.getContext());

        initViews();
        bindListeners();

        EventBus.getDefault().register(this);

        // Overwrites the value initViews set and also seeds currentList, so both start as the
        // manager's current tag.
        selectedList = currentList = dataManager.getCurrentTag();

        // Only a non-empty starting list is marked filled and loading; an empty one leaves the
        // panel as it is until a listener callback updates it.
        if (adapter.size() > 0) {
            panelView.updateListState(true, null);
            adapter.setLoading(true);
        }
    }

    private void initViews() {
        selectedList = dataManager.getCurrentTag();
        adapter.setItems(dataManager.getCurrentVideos());
        panelView.setVideoAdapter(adapter);

        refreshLayout.setRefreshHolder(new PanelVideoRefreshHolder((PanelListRefreshView) panelView.findViewById(R.id.panel_list_video_refresh)));
    }

    private void bindListeners() {
        // Both gestures read selectedList at call time, so they follow whatever list switchList
        // last chose; load-more passes false, a pull refresh true.
        adapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                dataManager.loadVideos(selectedList, false);
            }
        });

        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                dataManager.loadVideos(selectedList, true);
            }

            @Override
            public void onLoadMore() {

            }
        });

        adapter.attach((RecyclerView) panelView.findViewById(R.id.panel_list_video_view), new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (view.getId()) {
                    // Upload rows come first in the adapter, so position also indexes the
                    // uploading list; the whole list is redrawn because every later row shifts.
                    case R.id.panel_list_video_btn_cancel:
                        YiXiaUploadServive.cancelVideo(view.getContext(), adapter.getVideoAt(position).getPlayUrl());
                        dataManager.getUploadingVideos().removeAt(position);
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.panel_list_video_btn_reup:
                        YiXiaUploadServive.addVideo(view.getContext(), adapter.getVideoAt(position).getPlayUrl());
                        break;
                    default:
                        // Load-more is on only while a user list is shown, and there upload rows
                        // are skipped: with 2 uploads shown, row 5 selects tag video 3.
                        if (adapter.isLoadMoreEnabled()) {
                            dataManager.selectTagVideo(selectedList, adapter.isShowUploads() ? position - dataManager.getUploadingVideos().size() : position);
                        } else {
                            dataManager.selectVideo(selectedList, position);
                        }
                        break;
                }
            }
        });

        dataListener = new VideoItemListener() {
            // A clicked page becomes both the selected and the current list.
            @Override
            public void onItemClick(TagVideoPage tagPage) {
                selectedList = currentList = tagPage;
            }

            // Callbacks for another page are dropped, though any page passes while selectedList is
            // null; loading stays on only while the page has more.
            @Override
            public void onItemToggled(TagVideoPage tagPage, boolean newRequest) {
                if (selectedList != null && selectedList != tagPage) {
                    return;
                }

                adapter.setItems(tagPage.getVideos());
                adapter.setLoading(tagPage.getHasMore());
                adapter.notifyDataSetChanged();
                panelView.updateListState(adapter.size() > 0, null);

                // A fresh request closes the refresh animation, and if the page is the manager's
                // current tag its first video is selected.
                if (newRequest) {
                    refreshLayout.animateRefreshBack();
                    if (dataManager.getCurrentTag() == tagPage) {
                        //first data of this page
                        dataManager.selectVideo(tagPage, 0);
                    }
                }
            }

            // No page filter here: the record listener is pointed at index 0 of the removed page,
            // the adapter is refilled with loading on, and video 0 is selected.
            @Override
            public void onItemRemoved(TagVideoPage tagPage) {
                recordListener.onItemChanged(0, tagPage);
                recordListener.onItemSelected(tagPage);
                adapter.setItems(tagPage.getVideos());
                adapter.setLoading(true);
                adapter.notifyDataSetChanged();
                panelView.updateListState(adapter.size() > 0, null);

                dataManager.selectVideo(tagPage, 0);
            }

            @Override
            public void onItemPositionChanged(TagVideoPage tagPage, int index) {
                if (selectedList != null && selectedList != tagPage) {
                    return;
                }

                adapter.notifyItemChanged(index);
            }

            // Stricter than the other filters: a null selectedList also drops the event.
            @Override
            public void onItemVideoChanged(TagVideoPage tagPage, VideoBean item, int index) {
                if (selectedList == null || selectedList != tagPage) {
                    return;
                }
                adapter.notifyItemInserted(index);
            }

            @Override
            public void onItemMoved(TagVideoPage tagPage, int index) {
                if (selectedList != tagPage) {
                    return;
                }

                if (recordListener != null) {
                    recordListener.onItemSelected(tagPage);
                }

                // The old playingIndex row is redrawn before being overwritten, so both the new
                // and the previous row update.
                adapter.notifyItemChanged(index);
                adapter.notifyItemChanged(playingIndex);
                playingIndex = index;
                panelView.scrollToVideo(playingIndex, true);
            }

            // The animation is reset before the page filter, so a failure on any page stops the
            // refresh indicator.
            @Override
            public void onItemActionFailed(TagVideoPage tagPage, int code, String error) {
                //reset
                refreshLayout.animateRefreshBack();

                if (selectedList != null && selectedList != tagPage) {
                    return;
                }

                adapter.setLoading(tagPage.getHasMore());
                adapter.notifyDataSetChanged();

                // For the logged-in member's own user list, the error text is replaced with a "no
                // videos published yet" message.
                if (tagPage.getTagsId() == -1 && tagPage.getUserId() == MemberSession.getMember().getMemberId()) {
                    error = "还没有发布过视频";
                }
                panelView.updateListState(adapter.size() > 0, error);

                // Codes 404 and 502 show the message only inside the list; other codes also raise
                // a toast.
                if (code != 404 && code != 502) {
                    ToastUtils.showToast(panelView.getContext(), error);
                }
            }
        };
        dataManager.addListener(dataListener);
    }


    /**
     * A restore switches the shown list without touching currentList or position, and then index
     * is ignored. A page without videos is loaded fresh; otherwise the view jumps, unanimated, to
     * playingIndex.
     */
    public void switchList(int index, @NonNull TagVideoPage tagPage, boolean isRestore) {
        if (selectedList != null && selectedList == tagPage) {
            return;
        }

        if (!isRestore) {
            currentList = tagPage;
            position = index;
        }
        selectedList = tagPage;

        adapter.setItems(tagPage.getVideos());
        adapter.setLoading(tagPage.getHasMore());
        adapter.notifyDataSetChanged();

        if (tagPage.getVideos() == null || tagPage.getVideos().size() == 0) {
            dataManager.loadVideos(selectedList, true);
        } else {
            panelView.scrollToVideo(playingIndex, false);
        }
        panelView.updateListState(adapter.size() > 0, null);
    }


    public void setRecordListener(ItemChangeListener listener) {
        recordListener = listener;
    }

    /**
     * Without this the bus keeps delivering upload events to this presenter.
     */
    public void release() {
        dataManager.removeListener(dataListener);
        EventBus.getDefault().unregister(this);
    }


    //以-1为键加入该用户的视频列表
    public void addUserVideos(UserBean user) {
        // Replaces any earlier -1 page; uploads show only for the logged-in member, and load-more
        // switches row clicks to selectTagVideo. The restore call keeps currentList and position
        // on the list the user came from.
        TagVideoPage tagPage = new TagVideoPage();
        tagPage.setTagsId(-1);
        tagPage.setTagsName(user.getNickname());
        tagPage.setUserId(user.getMemberId());
        dataManager.getTagMap().put(-1L, tagPage);

        adapter.setShowUploads(user.getMemberId() == MemberSession.getMember().getMemberId());
        adapter.setLoadMoreEnabled(true);

        switchList(dataManager.getTagMap().size() - 1, tagPage, true);
    }

    /**
     * If the selected list is the current tag it reports index tags().size() with it, else the
     * saved position and currentList; selectedList is not changed.
     */
    public void removeUserVideos() {
        adapter.setShowUploads(false);
        adapter.setLoadMoreEnabled(false);
        dataManager.getTagMap().remove(-1L);

        if (selectedList == dataManager.getCurrentTag()) {
            recordListener.onItemChanged(dataManager.getTags().size(), selectedList);
        } else {
            recordListener.onItemChanged(position, currentList);
        }
        recordListener.onItemSelected(selectedList);
    }


    /**
     * The adapter is not notified here.
     */
    public void clearUploads() {
        dataManager.getUploadingVideos().clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UploadVideoEvent event) {
        // Upload events count only while the logged-in member's own user list is selected; DOWN
        // also reloads it fresh.
        if (selectedList == null || selectedList.getTagsId() != -1 || selectedList.getUserId() != MemberSession.getMember().getMemberId()) {
            return;
        }
        if (event.getStatus() == UploadVideoEvent.Status.START) {
            adapter.notifyDataSetChanged();
            panelView.updateListState(adapter.getItemCount() > 0, null);
        } else if (event.getStatus() == UploadVideoEvent.Status.DOWN) {
            adapter.notifyDataSetChanged();
            dataManager.loadVideos(selectedList, true);
        }
    }
}
