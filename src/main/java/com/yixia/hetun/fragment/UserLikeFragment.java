/*
 * Loads the videos a user liked, page by page, into the list held by BaseUserVideoFragment. A
 * refresh resets to page 1 and clears the old items. Each successful page updates the adapter's
 * load-more state, the empty view and the total count reported to the scroll listener. The base
 * fragment's pageStart, adapter and disposables are shared state across calls.
 */
package com.yixia.hetun.fragment;

import android.view.View;

import com.yixia.base.bean.ResponseDataBean;
import com.yixia.base.http.ApiRequest;
import com.yixia.base.http.RequestManager;
import com.yixia.base.recycler.DataAdapter;
import com.yixia.hetun.R;
import com.yixia.hetun.api.video2.InteractiveListApi;
import com.yixia.hetun.bean.VideoBean;

/**
 * 喜欢视频
 */
public class UserLikeFragment extends BaseUserVideoFragment {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_like;
    }

    @Override
    protected void loadVideos(boolean refresh) {

        if (refresh) {
            // pageStart goes up by one after each successful page. For example, a refresh loads
            // page 1 and leaves it at 2 for the next load-more.
            pageStart = 1;
        }

        InteractiveListApi api = new InteractiveListApi();
        api.loadPage(pageStart);
        api.setCallback(new ApiRequest.ApiCallback<ResponseDataBean<VideoBean>>() {
            @Override
            public void onSuccess(ResponseDataBean<VideoBean> data) {
                if (data==null){
                    return;
                }

                if (scrollListener != null) {
                    // The server's total count is passed on, for example for a header count.
                    scrollListener.onScrollChanged(data.getTotal());
                }


                if (refresh && adapter.getItems() != null) {
                    // Items are cleared only when the response arrives, so the old list stays
                    // visible while the refresh is running.
                    adapter.getItems().clear();
                }

                // Load-more depends on the size with this page added. An empty page ends
                // paging.
                adapter.setLoadMoreEnabled(adapter.size() + data.getList().size() > 0);
                adapter.setHasMore(data.getList().size() != 0);

                ((DataAdapter)adapter).addAll(data.getList());
                adapter.notifyDataSetChanged();

                if (adapter.getItems() != null && adapter.getItems().size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }

                ++pageStart;

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (scrollListener != null) {
                    // On failure the total is reported as 0 only when nothing is loaded yet.
                    // Paging stops, and load-more stays on only if some items are already shown.
                    if (adapter.size() == 0) {
                        scrollListener.onScrollChanged(0);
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
        // The submission is kept in the base class's disposables along with other requests.
        disposables.add(RequestManager.getInstance().submit(api));


    }
}
