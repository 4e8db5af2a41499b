/*
 * Shows the user search results for one keyword taken from the fragment arguments, loading them
 * page by page into a SearchUserAdapter. A 300 ms timer started in initExtra triggers the first
 * refresh load. The adapter's load-more callback requests further pages through the same loadData
 * method. Each loadData call clears the shared disposables, so an earlier pending request or the
 * timer is disposed before the new request is submitted. Responses update the total-count label
 * and the adapter rows. Item clicks are forwarded to an optional ActionListener and logged.
 */
package com.yixia.hetun.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.yixia.base.fragment.BaseFragment2;
import com.yixia.base.bean.ResponseDataBean;
import com.yixia.base.http.ApiRequest;
import com.yixia.base.http.RequestManager;
import com.yixia.base.log.LogRouter;
import com.yixia.base.recycler.LinearLayoutManager;
import com.yixia.base.recycler.OnItemClickListener;
import com.yixia.base.recycler.OnLoadMoreListener;
import com.yixia.base.util.ThreadPools;
import com.yixia.hetun.R;
import com.yixia.hetun.adapter.SearchUserAdapter;
import com.yixia.hetun.api.search.SearchApi;
import com.yixia.hetun.bean.report.AuthorLocationBean;
import com.yixia.hetun.bean.result.ResultBean;
import com.yixia.hetun.callback.ActionListener;
import com.yixia.hetun.library.bean.UserBean;
import com.yixia.hetun.library.e.NumberFormatter;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

public class SearchUserFragment extends BaseFragment2 {

    private RecyclerView recyclerView;
    private SearchUserAdapter adapter;

    private String keyword;
    private TextView totalNumText;

    private ActionListener listener;

    @Override
    protected void initViews() {
        totalNumText = rootView.findViewById(R.id.tv_search_total_num);
        recyclerView = rootView.findViewById(R.id.search_list_result);
    }

    @Override
    protected void initData() {
        adapter = new SearchUserAdapter(hostContext);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostContext, RecyclerView.VERTICAL, false));
    }

    @Override
    protected void initListeners() {
        // The listener is called even when getItem returns null. Only the log call is guarded, and
        // it records the member id and the clicked position under SearchFragment's class name.
        adapter.attach(recyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                UserBean userBean = adapter.getItem(position);
                if (listener != null) {
                    listener.onUserAction(userBean);
                }
                if (userBean != null) {
                    LogRouter.log(1, SearchFragment.class.getName(), 10000028,
                            new AuthorLocationBean(userBean.getMemberId(), position));
                }
            }
        });
        adapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
    }

    @Override
    protected void initExtra() {
        // The keyword is read once from the "message" argument and reused for every page request.
        keyword = getArguments().getString("message");
        // The delay runs on the shared executor, so the first loadData(true) is started from that
        // thread.
        disposables.add(io.reactivex.Observable.timer(300L, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.from(ThreadPools.getSharedExecutor()))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        loadData(true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }));
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the last page number requested. It is 0 before any load, so the first request asks for
     * page 1.
     */
    private int page=0;

    private void loadData(final boolean refresh) {
        // Clearing cancels the previous request or the initial timer, so a stale page cannot land
        // after a refresh or a newer load-more.
        disposables.clear();
        if (refresh) {
            page = 0;
        }
        SearchApi api = new SearchApi();
        // page advances before sending and is stepped back if the request fails.
        api.searchUsers(keyword, ++page);
        adapter.setKeyword(keyword);
        api.setCallback(new ApiRequest.ApiCallback<ResultBean>() {
            @Override
            public void onSuccess(ResultBean result) {
                // Old rows are dropped only once new data arrives, so a failed refresh keeps the
                // previous list.
                if (refresh) {
                    adapter.clear();
                }

                ResponseDataBean<UserBean> userBeanResults = result.getUser();
                if(userBeanResults == null){
                    userBeanResults = new ResponseDataBean<>();
                }

                totalNumText.setText(String.format(Locale.CHINA,"为您找到了%s位用户", NumberFormatter.formatCountWithContext(hostContext,userBeanResults.getTotal())));

                if(userBeanResults.getList()!=null) {
                    adapter.addAll(userBeanResults.getList());
                }
                // More pages are wanted while the server total exceeds the rows held: a total of
                // 45 with 20 rows keeps loading, and at 45 rows it stops.
                adapter.setLoading(userBeanResults.getTotal() > adapter.size());
                // setNoMore receives true whenever at least one row is present, including after
                // the last page.
                adapter.setNoMore(adapter.size() > 0);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // The next load-more then asks for the same page again: after pages 1 and 2 load
                // and page 3 fails, page drops back to 2 and the retry requests 3.
                page--;
            }

            @Override
            public void onComplete() {
            }
        });
        disposables.add(RequestManager.getInstance().submit(api));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_user;
    }

}
