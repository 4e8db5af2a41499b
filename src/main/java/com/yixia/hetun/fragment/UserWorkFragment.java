/*
 * Lists the videos a given user has posted, with the same paging scheme as the liked list, through
 * the base BaseUserVideoFragment. When the page belongs to the signed-in member, it also shows an
 * upload link that opens the video selector and starts the upload service. The base class's
 * initViews, initAdapter and setListeners hooks are extended, and each calls super first so the
 * shared views exist before this class uses them.
 */
package com.yixia.hetun.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.yixia.base.bean.ResponseDataBean;
import com.yixia.base.http.ApiRequest;
import com.yixia.base.http.RequestManager;
import com.yixia.base.log.LogRouter;
import com.yixia.base.recycler.DataAdapter;
import com.yixia.hetun.R;
import com.yixia.hetun.api.video2.MemberVideoListApi;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.library.member.MemberSession;
import com.yixia.upload.manger.YiXiaUploadServive;
import com.yixia.video.lib.VideoSelectorActivity;

/**
 * 用户视频列表
 */
public class UserWorkFragment extends BaseUserVideoFragment {

    private TextView emptyUploadText;

    @Override
    protected void initViews() {
        // Super runs first so rootView is set before the upload link is looked up.
        super.initViews();
        emptyUploadText = rootView.findViewById(R.id.empty_upload);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_work;
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        // The upload link shows only when the listed user is the signed-in member. This needs a
        // member in MemberSession.
        if (user.getMemberId() == MemberSession.getMember().getMemberId()) {
            emptyUploadText.setVisibility(View.VISIBLE);
        } else {
            emptyUploadText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        emptyUploadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startUpload();
            }
        });
    }

    /**
     * 跳转上传
     */
    private void startUpload() {
        // context comes from the base class and is used as the hosting Activity; nothing happens
        // if it is null.
        Activity activity = (Activity)context;
        if (activity == null) {
            return;
        }

        LogRouter.log(1, activity.getClass().getName(), 10000016, null);
        VideoSelectorActivity.start(activity);
        // Opening the selector and starting the upload service both use the same activity's
        // application context and package name.
        YiXiaUploadServive.startWithEvent(activity.getApplicationContext(), activity.getPackageName());
    }

    /**
     * 加载视频
     */
    @Override
    protected void loadVideos(boolean refresh) {

        if (refresh) {
            // Works like the liked list: a refresh restarts at page 1, and each success moves
            // pageStart on by one. Here the request is for the member whose videos are shown.
            pageStart = 1;
        }

        MemberVideoListApi api = new MemberVideoListApi();
        api.loadMemberVideos(user.getMemberId(),pageStart);
        api.setCallback(new ApiRequest.ApiCallback<ResponseDataBean<VideoBean>>() {
            @Override
            public void onSuccess(ResponseDataBean<VideoBean> data) {

                if (data==null){
                    return;
                }
                if (scrollListener != null) {
                    // The total goes to onScrollStopped here, not to onScrollChanged as in the
                    // liked list.
                    scrollListener.onScrollStopped(data.getTotal());
                }

                if (refresh && adapter.getItems() != null) {
                    // Clearing waits for the reply, so a refresh swaps the old list for page 1 in
                    // one step.
                    adapter.getItems().clear();
                }

                // Uses the size with this page added. An empty page ends paging.
                adapter.setLoadMoreEnabled(adapter.size() + data.getList().size() > 0);
                adapter.setHasMore(data.getList().size() != 0);

                ((DataAdapter)adapter).addAll(data.getList());
                adapter.notifyDataSetChanged();

                if (adapter.getItems() != null && adapter.getItems().size() > 0) {
                    // The empty view is shown only when no items remain after this page is added.
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }

                ++pageStart;

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (scrollListener != null) {
                    // Reports a total of 0 only if nothing has loaded yet. Any failure stops
                    // paging.
                    if (adapter.size() == 0) {
                        scrollListener.onScrollStopped(0);
                    }
                }
                adapter.setLoadMoreEnabled(adapter.size() > 0);
                adapter.setHasMore(false);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onComplete() {

            }
        });
        disposables.add(RequestManager.getInstance().submit(api));

    }
}
