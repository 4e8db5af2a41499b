/*
 * Keeps the app's tag-based video feeds in memory. There is a fixed recommend tag plus the tags
 * loaded from the server, and each TagVideoPage holds its own video list and paging state. Pages
 * are kept in the ordered tags list and in tagMap by tag id. The load methods submit network
 * requests whose callbacks change those pages and then fan the result out to the registered
 * VideoItemListeners, while the select methods track which page and index are current. Upload
 * progress from UploadTaskManager is mirrored into uploadingVideos and reported against the page
 * stored under tag id -1, but only after init has registered the upload listener.
 */
package com.yixia.hetun.channel;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.yixia.base.bean.ResponseDataBean;
import com.yixia.base.http.ApiRequest;
import com.yixia.base.http.RequestManager;
import com.yixia.hetun.api.general.VideoInfoRequest;
import com.yixia.hetun.api.video.MemberVideoListRequest;
import com.yixia.hetun.api.video.TagsRequest;
import com.yixia.hetun.api.video.VideoBaseListRequest;
import com.yixia.hetun.api.video.VideoListRequest;
import com.yixia.hetun.bean.TagVideoPage;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.bean.event.UploadVideoEvent;
import com.yixia.hetun.callback.VideoItemListener;
import com.yixia.hetun.library.bean.event.RelationshipChangedEvent;
import com.yixia.hetun.library.member.MemberSession;
import com.yixia.upload.manger.UploadState;
import com.yixia.upload.manger.UploadTask;
import com.yixia.upload.manger.UploadTaskManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoManager {

    /**
     * Set only by selectTagVideo. selectedIndex is the position, in currentTag's video list, of
     * the video marked selected.
     */
    private TagVideoPage              selectedTag;
    private int                       selectedIndex;

    private static VideoManager       instance      = null;

    /**
     * Tag id 1. It is put first in tags and back into tagMap on every tag reload, and analyzeVideo
     * inserts videos at the head of its list.
     */
    private TagVideoPage              recommendTag;

    private List<TagVideoPage>        tags;

    /**
     * Lookup by tag id. The upload listener reads key -1L from it, and onEvent walks every page in
     * it.
     */
    private ArrayMap<Long, TagVideoPage> tagMap;

    /**
     * The page that selectedIndex refers to. It starts as recommendTag, so the first selection has
     * a list to clear.
     */
    private TagVideoPage              currentTag;

    /**
     * analyzeVideo, loadVideos and loadVideoAfter each call clear() before submitting, which
     * disposes any of their earlier requests still held here. loadTags never adds to it.
     */
    private CompositeDisposable       disposables   = new CompositeDisposable();

    private List<VideoItemListener>   listeners;

    /**
     * Keyed by upload id. The positions reported to listeners for uploads are indexes in this map.
     */
    private ArrayMap<String, VideoBean>  uploadingVideos = new ArrayMap<>();

    /**
     * Each task change is keyed by upload id. The first change for an id creates a placeholder
     * VideoBean and posts START. The status codes used are -1 for init, -2 for uploading with
     * progress and -3 for error. Cancel removes the entry and reports its old index. Create-done
     * removes it and posts DOWN without notifying the VideoItemListeners.
     */
    private UploadTaskManager.UploadTaskListener uploadListener = new UploadTaskManager.UploadTaskListener() {

                                                         @Override
                                                         public void onTaskChanged(UploadTask task) {
                                                             String key = task.getRequestBean().getUploadId();
                                                             UploadState state = task.getState();
                                                             VideoBean bean = uploadingVideos.get(key);
                                                             if (bean == null) {
                                                                 bean = new VideoBean();
                                                                 bean.setVideoId(key);
                                                                 bean.setStatus(-1);
                                                                 bean.setPlayUrl(task.getRequestBean().getUploadId());
                                                                 uploadingVideos.put(key, bean);
                                                                 EventBus.getDefault().post(new UploadVideoEvent(
                                                                         UploadVideoEvent.Status.START));
                                                             }
                                                             // The request's status is copied first. The init,
                                                             // uploading and error branches overwrite it, and any
                                                             // other state keeps it.
                                                             bean.setStatus(task.getRequestBean()
                                                                     .getStatus());
                                                             if (state == UploadState.STATE_INIT) {
                                                                 bean.setStatus(-1);
                                                                 // ArrayMap.get returns null when no page is stored
                                                                 // under -1, and that null is passed on to listeners.
                                                                 notifyVideoUpdated(
                                                                         tagMap.get(-1L),
                                                                         uploadingVideos
                                                                                 .indexOfKey(key));
                                                             } else if (state == UploadState.STATE_UPLOADING) {
                                                                 // The int cast drops any fractional part of the
                                                                 // progress.
                                                                 int progress = (int) task
                                                                         .getProgress();
                                                                 bean.setStatus(-2);
                                                                 bean.setProgress(progress);
                                                                 notifyVideoUpdated(
                                                                         tagMap.get(-1L),
                                                                         uploadingVideos
                                                                                 .indexOfKey(key));
                                                             } else if (state == UploadState.STATE_CANCEL) {
                                                                 // The position is read before removal, so listeners
                                                                 // get the index the cancelled upload had.
                                                                 int position = uploadingVideos.indexOfKey(key);
                                                                 uploadingVideos.remove(key);
                                                                 notifyVideoUpdated(
                                                                         tagMap.get(-1L),
                                                                         position);
                                                             } else if (state == UploadState.STATE_CAREATE_VIDEO_DONE) {
                                                                 // No listener call here: completion is announced
                                                                 // only through the DOWN event.
                                                                 uploadingVideos.remove(key);
                                                                 EventBus.getDefault().post(new UploadVideoEvent(
                                                                         UploadVideoEvent.Status.DOWN));
                                                             } else if (state == UploadState.STATE_ERROR) {
                                                                 bean.setStatus(-3);
                                                                 notifyVideoUpdated(
                                                                         tagMap.get(-1L),
                                                                         uploadingVideos
                                                                                 .indexOfKey(key));
                                                             }
                                                         }
                                                     };

    /**
     * Registers for EventBus so onEvent receives relationship changes. recommendTag is put into
     * tagMap before loadVideos runs, so requestVideos sees a non-empty map and sends the tag and
     * page parameters. Both loads are asynchronous.
     */
    private VideoManager() {
        EventBus.getDefault().register(this);
        listeners = new ArrayList<VideoItemListener>();
        tagMap = new ArrayMap<Long, TagVideoPage>();
        tags = new ArrayList<TagVideoPage>();

        recommendTag = new TagVideoPage();
        currentTag = recommendTag;
        recommendTag.setTagsId(1L);
        recommendTag.setTagsName("推荐");
        recommendTag.setSelected(true);
        recommendTag.setLoaded(true);

        tags.add(recommendTag);
        tagMap.put(recommendTag.getTagsId(), recommendTag);

        loadTags();
        loadVideos(recommendTag, true);
    }

    /**
     * Synchronized, so only one caller constructs the instance, and that first call also starts
     * the network loads.
     */
    public static synchronized VideoManager getInstance() {
        if (instance == null) {
            instance = new VideoManager();
        }
        return instance;
    }

    /**
     * Must be called for upload changes to reach uploadingVideos. The context argument is not
     * used.
     */
    public void init(Context context) {
        UploadTaskManager.getInstance().addListener(uploadListener);
    }

    /**
     * Ignores a listener that is already registered as the same object, so each listener is called
     * at most once per event.
     */
    public void addListener(VideoItemListener listener) {
        for (VideoItemListener itemListener : listeners) {
            if (itemListener == listener) {
                return;
            }
        }
        listeners.add(listener);
    }

    public void removeListener(VideoItemListener listener) {
        listeners.remove(listener);
    }

    public void notifyListeners() {
        for (VideoItemListener listener : listeners) {
        }
    }

    /**
     * Returns the internal map itself, so changes made by callers alter the manager's state.
     */
    public ArrayMap<Long, TagVideoPage> getTagMap() {
        return tagMap;
    }

    public List<TagVideoPage> getTags() {
        return tags;
    }

    public TagVideoPage getCurrentTag() {
        return currentTag;
    }

    public List<VideoBean> getCurrentVideos() {
        return getCurrentTag().getVideos();
    }

    public TagVideoPage getSelectedTag() {
        return selectedTag;
    }

    public ArrayMap<String, VideoBean> getUploadingVideos() {
        return uploadingVideos;
    }

    /**
     * Clears the old selection flag only while selectedIndex is still inside currentTag's list.
     * For example, with 3 videos and selectedIndex 5 the clear is skipped. The position must be a
     * valid index in tag's list.
     */
    public void selectVideo(TagVideoPage tag, int position) {
        if (currentTag != null && currentTag.getVideos().size() > selectedIndex
                && currentTag.getVideos().get(selectedIndex) != null) {
            currentTag.getVideos().get(selectedIndex).setSelected(false);
        }
        tag.getVideos().get(position).setSelected(true);
        currentTag = tag;
        selectedIndex = position;
        notifyVideoSelected(tag, position);
    }

    /**
     * Same as selectVideo but also records tag as selectedTag.
     */
    public void selectTagVideo(TagVideoPage tag, int position) {
        if (currentTag != null && currentTag.getVideos().size() > selectedIndex
                && currentTag.getVideos().get(selectedIndex) != null) {
            currentTag.getVideos().get(selectedIndex).setSelected(false);
        }
        tag.getVideos().get(position).setSelected(true);
        selectedTag = tag;
        currentTag = tag;
        selectedIndex = position;
        notifyVideoSelected(tag, position);
    }

    /**
     * On success the map and list are rebuilt with recommendTag first, then the server tags in
     * order. If the server sends a tag with id 1, its map entry replaces recommendTag, but the
     * list still starts with recommendTag. On error the previous tags stay.
     */
    public void loadTags() {
        TagsRequest request = new TagsRequest();
        request.setCallback(new ApiRequest.ApiCallback<ResponseDataBean<TagVideoPage>>() {
            @Override
            public void onSuccess(ResponseDataBean<TagVideoPage> bean) {
                tagMap.clear();

                recommendTag.setSelected(true);
                tagMap.put(recommendTag.getTagsId(), recommendTag);
                for (TagVideoPage tag : bean.getList()) {
                    tagMap.put(tag.getTagsId(), tag);
                }

                tags.clear();
                tags.add(recommendTag);
                tags.addAll(bean.getList());

                // Tag reloads reach listeners through onItemClick.
                notifyTagsLoaded(recommendTag);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(int errCode, String message) {

            }
        });
        RequestManager.getInstance().submit(request);
    }

    /**
     * Fetches one video and shows it at the head of the recommend feed as the selected item.
     */
    public void analyzeVideo(String videoID) {
        disposables.clear();
        VideoInfoRequest request = new VideoInfoRequest();
        request.setVideoId(videoID);
        request.setCallback(new ApiRequest.ApiCallback<VideoBean>() {
            @Override
            public void onSuccess(VideoBean video) {
                if (video == null) {
                    return;
                }
                if (recommendTag.getVideos() == null) {
                    recommendTag.setVideos(new ArrayList<VideoBean>());
                }
                if (currentTag != null && currentTag.getVideos().size() > selectedIndex &&
                        currentTag.getVideos().get(selectedIndex) != null) {
                    currentTag.getVideos().get(selectedIndex).setSelected(false);
                }
                // Inserts only when the head differs. With [A, B], video A leaves the list as it
                // is and selects A, while video C makes it [C, A, B].
                if (recommendTag.getVideos().size() == 0
                        || !recommendTag.getVideos().get(0).getVideoId()
                        .equals(video.getVideoId())) {
                    recommendTag.getVideos().add(0, video);
                }
                recommendTag.getVideos().get(0).setSelected(true);
                currentTag = recommendTag;
                selectedIndex = 0;
                // Listeners learn of the recommend update through onItemRemoved.
                notifyRecommendVideos();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(int errCode, String message) {

            }
        });
        disposables.add(RequestManager.getInstance().submit(request));
    }

    /**
     * When first is true, the page counter resets and the list is replaced. Otherwise the results
     * are appended. A page with tag id -1 loads the videos of filter's user instead of a tag feed.
     */
    public void loadVideos(final TagVideoPage filter, final boolean first) {
        disposables.clear();
        VideoListRequest.VideoListCallback callback = new VideoListRequest.VideoListCallback(
                filter, first) {
            @Override
            public void onSuccess(ResponseDataBean<VideoBean> bean) {
                if (first) {
                    filter.setVideos(bean.getList());
                } else {
                    // Needs an earlier first load here, because the append runs on the existing
                    // list.
                    filter.getVideos().addAll(bean.getList());
                }
                // Set true on every success, whatever the size of the returned list.
                filter.setHasMore(true);
                if (filter.getTagsId() == -1L) {
                    MemberSession.isLoggedIn();
                }
                notifyVideosLoaded(filter, first);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(int errCode, String message) {
                // A failed first load empties the list so that stale videos are not shown, and
                // paging stops.
                if (first && filter.getVideos() != null) {
                    filter.getVideos().clear();
                }
                filter.setHasMore(false);
                notifyLoadFailed(filter, errCode, message);
            }
        };

        if (first) {
            // The reset must come before the request is built, because both request paths read
            // filter.nextPage().
            filter.setPage(0);
        }

        // 标签 id 为 -1 时按用户分页加载视频
        if (filter.getTagsId() != -1L) {
            requestVideos(filter, callback);
        } else {
            requestVideoPage(filter.getUserId(), filter.nextPage(), callback);
        }
    }

    /**
     * Sends play stats for the video at index. c, f and s are passed through unchanged. The
     * returned video is inserted right after index.
     */
    public void loadVideoAfter(final TagVideoPage filter, final int index, long c, long f, long s) {
        disposables.clear();
        VideoBaseListRequest request = new VideoBaseListRequest();
        request.setPlayStats(filter.getVideos().get(index).getVideoId(), c, f, s);
        request.setCallback(new ApiRequest.ApiCallback<VideoBean>() {
            @Override
            public void onSuccess(VideoBean bean) {
                // Inserts only if the user has not moved on. For example, with index 2 selected in
                // currentTag, the result goes to position 3. If the selection changed to 3 or to
                // another page in the meantime, the result is dropped, as is a video without a
                // play URL.
                if (bean != null && index == selectedIndex && filter == currentTag
                        && !TextUtils.isEmpty(bean.getPlayUrl())) {
                    insertVideo(bean, index + 1);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(int errCode, String message) {

            }
        });
        disposables.add(RequestManager.getInstance().submit(request));
    }

    private void requestVideos(final TagVideoPage filter,
            final VideoListRequest.VideoListCallback callback) {
        VideoListRequest request = new VideoListRequest();
        // The tag and page parameters are sent only when tagMap has entries, while the limit of 20
        // is always sent.
        if (tagMap.size() > 0) {
            request.addParam("tags", String.valueOf(filter.getTagsId()));
            request.addParam("page", String.valueOf(filter.nextPage()));
        }
        request.addParam("limit", "20");
        request.setCallback(callback);
        disposables.add(RequestManager.getInstance().submit(request));
    }

    private void requestVideoPage(long memberID, final int page,
            VideoListRequest.VideoListCallback callback) {
        MemberVideoListRequest request = new MemberVideoListRequest();
        request.setMemberPage(memberID, page);
        request.setCallback(callback);
        disposables.add(RequestManager.getInstance().submit(request));
    }

    /**
     * Each notify method maps one event to a listener method: tags loaded to onItemClick, videos
     * loaded to onItemToggled, upload change to onItemPositionChanged, selection to onItemMoved,
     * failure to onItemActionFailed and insertion to onItemVideoChanged. Listeners must not add or
     * remove listeners inside a callback, because the for-each over the ArrayList would throw
     * ConcurrentModificationException.
     */
    private void notifyTagsLoaded(TagVideoPage tag) {
        for (VideoItemListener listener : listeners) {
            listener.onItemClick(tag);
        }
    }

    private void notifyVideosLoaded(TagVideoPage tag, boolean first) {
        for (VideoItemListener listener : listeners) {
            listener.onItemToggled(tag, first);
        }
    }

    private void notifyRecommendVideos() {
        for (VideoItemListener listener : listeners) {
            listener.onItemRemoved(recommendTag);
        }
    }

    private void notifyVideoUpdated(TagVideoPage tag, int position) {
        for (VideoItemListener listener : listeners) {
            listener.onItemPositionChanged(tag, position);
        }
    }

    private void notifyVideoSelected(TagVideoPage tag, int position) {
        for (VideoItemListener listener : listeners) {
            listener.onItemMoved(tag, position);
        }
    }

    private void notifyLoadFailed(TagVideoPage tag, int code, String message) {
        for (VideoItemListener listener : listeners) {
            listener.onItemActionFailed(tag, code, message);
        }
    }

    private void insertVideo(VideoBean video, int position) {
        // Position may equal the list size, which appends. The insert happens before the
        // notification, so listeners see the new list.
        currentTag.getVideos().add(position, video);
        for (VideoItemListener listener : listeners) {
            listener.onItemVideoChanged(currentTag, video, position);
        }
    }

    /**
     * Runs on the main thread. It updates the relationship on every cached video by
     * that user, across all tags.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RelationshipChangedEvent event) {
        if (tagMap == null) {
            return;
        }
        // Pages whose video list is null are skipped, and users are matched by member id equality.
        for (int i = 0; i < tagMap.size(); i++) {
            TagVideoPage tagVideoPage = tagMap.valueAt(i);
            if (tagVideoPage.getVideos() != null) {
                for (VideoBean videoBean : tagVideoPage.getVideos()) {
                    if (videoBean.getUserBean() != null
                            && videoBean.getUserBean().getMemberId() == event.getUserId()) {
                        videoBean.getUserBean().setRelationship(event.getRelationship());
                    }
                }
            }

        }
    }
}
