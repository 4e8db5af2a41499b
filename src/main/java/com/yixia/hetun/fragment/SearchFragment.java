/*
 * Runs a search screen in which each text change in the input starts a new search. An empty input
 * shows the saved search history instead of results, in the same adapter. The history holds up to
 * three entries and is stored as JSON in preferences. performSearch cancels the previous request
 * and resets the adapter, then calls requestSearch. The first page uses searchAll, which returns
 * both users and videos; later pages use searchVideos. Each request gets its own
 * SearchResultCallback holding its refresh flag and keyword. Video taps and header actions go to
 * the ActionListener given through setSearchListener.
 */
package com.yixia.hetun.fragment;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.fragment.BaseFragment2;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.http.ApiRequest;
import com.yixia.base.http.RequestManager;
import com.yixia.base.log.LogRouter;
import com.yixia.base.recycler.DataAdapter;
import com.yixia.base.recycler.LinearLayoutManager;
import com.yixia.base.recycler.OnItemClickListener;
import com.yixia.base.recycler.OnLoadMoreListener;
import com.yixia.base.util.AppPreferences;
import com.yixia.base.view.ToastUtils;
import com.yixia.hetun.R;
import com.yixia.hetun.adapter.SearchVideoAdapter;
import com.yixia.hetun.api.search.SearchApi;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.bean.report.ContextBean;
import com.yixia.hetun.bean.report.VideoLocationBean;
import com.yixia.hetun.bean.result.ResultBean;
import com.yixia.hetun.callback.ActionListener;
import com.yixia.hetun.scene.SearchVideoHeaderView;

import java.lang.reflect.Type;
import java.util.List;

public class SearchFragment extends BaseFragment2 {
    //搜索列表
    private RecyclerView resultList;
    private EditText searchInput;

    private TextView noResultText;

    /**
     * Most recent entry first; the same list is given to the adapter and saved back by
     * saveHistory.
     */
    private List<String> searchHistory;
    private SearchVideoAdapter adapter;
    /**
     * Starts at 0 because requestSearch increments before use, so the first request asks for page
     * 1.
     */
    private int page = 0;
    private SearchVideoHeaderView headerView;
    /**
     * The header gets this reference in initData, so setSearchListener must be called before then
     * for the header to use it.
     */
    private ActionListener searchListener;


    @Override
    protected void initViews() {

        searchInput = (EditText) rootView.findViewById(R.id.edit_search);
        resultList = (RecyclerView) rootView.findViewById(R.id.search_list_result);
        noResultText = (TextView) rootView.findViewById(R.id.tv_no_result);
    }

    @Override
    protected void initData() {
        Type type = new TypeToken<List<String>>() {
        }.getType();
        // When nothing is saved, the "[]" default parses to an empty list; the TypeToken keeps the
        // element type String.
        searchHistory = GsonFactory.createGson().fromJson(AppPreferences.getInstance().getString("search_history", "[]"), type);
        adapter = new SearchVideoAdapter(hostContext, searchHistory);
        resultList.setAdapter(adapter);
        resultList.setLayoutManager(new LinearLayoutManager(hostContext, 1, false));
        // Created once and reused; each refresh result rebinds its users.
        headerView = new SearchVideoHeaderView(rootView.getContext());
        headerView.setCallBack(searchListener);
        headerView.findViewById(R.id.tv_nickname_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchListener != null) {
                    // Forwards the current input text, not the keyword bound to the header.
                    searchListener.onTextAction(searchInput.getText().toString());
                }
                LogRouter.log(1, tag, 10000027, null);

            }
        });
    }

    @Override
    protected void initListeners() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including the setText from a history tap, runs a search.
                final String keyword = s.toString();
                performSearch(keyword);
                adapter.setShowHistory(TextUtils.isEmpty(keyword));

            }
        });
        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogRouter.log(1, tag, 10000021, null);
            }
        });

        ((DataAdapter) adapter).attach(resultList, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Delete removes the history entry and saves at once. A title tap fills the input,
                // which triggers a search through the text watcher. Any other click treats the row
                // as a video result.
                switch (view.getId()) {
                    case R.id.btn_delete:
                        searchHistory.remove(position);
                        adapter.notifyDataSetChanged();
                        saveHistory();
                        break;
                    case R.id.tv_title:
                        searchInput.setText(searchHistory.get(position));
                        break;
                    default:
                        VideoBean item = (VideoBean) ((DataAdapter) adapter).getItem(position);
                        // Uses 0 as the member id when the video carries no user.
                        long memberId = item.getUserBean() != null ? item.getUserBean().getMemberId() : 0;
                        LogRouter.log(1, tag, 10000026,
                                new VideoLocationBean(item.getVideoId(), memberId, position));
                        if (searchListener != null) {
                            searchListener.onVideoAction(item);
                        }

                }
            }
        });
        adapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more searches with the current input text as a non-refresh request, so page
                // advances past 1 and uses searchVideos.
                requestSearch(searchInput.getText().toString(), false);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_all;
    }

    @Override
    protected void initExtra() {

    }

    public void setSearchListener(ActionListener searchListener) {
        this.searchListener = searchListener;
    }

    /**
     * Skips text already in history, inserts new text at the front and trims to three; for
     * example, [a, b, c] plus d becomes [d, a, b, c], then loses index 3 to give [d, a, b].
     */
    public void addToHistory() {
        if (searchHistory.contains(searchInput.getText().toString())) {
            return;
        }
        searchHistory.add(0, searchInput.getText().toString());
        //只保留最近三条
        if (searchHistory.size() == 4) {
            searchHistory.remove(3);
        }
        saveHistory();
    }


    private void saveHistory() {
        // Writes the whole list as JSON under the same key that initData reads.
        AppPreferences.getInstance().putStringNow("search_history", GsonFactory.createGson().toJson(searchHistory));
    }

    private void performSearch(String keyword) {
        //取消上次的网络请求
        disposables.clear();
        noResultText.setVisibility(View.INVISIBLE);
        adapter.setNoMore(false);
        adapter.setLoading(false);
        // Empty input clears results and the user header so only history remains visible.
        if (TextUtils.isEmpty(keyword)) {
            adapter.clear();
            adapter.setHeaderView(null);
            adapter.notifyDataSetChanged();
            return;
        }
        ContextBean contextBean = new ContextBean(keyword);
        LogRouter.log(1, tag, 10000022, contextBean);
        requestSearch(keyword, true);
    }

    /**
     * A refresh resets page to 0 and the increment makes it 1, which uses searchAll; each
     * load-more then asks searchVideos for page 2, 3 and so on.
     */
    private void requestSearch(String keyword, boolean isRefresh) {
        if (isRefresh) {
            page = 0;
        }
        page++;
        SearchApi searchApi = new SearchApi();
        if (page == 1) {
            searchApi.searchAll(keyword, 1);
        } else {
            searchApi.searchVideos(keyword, page);
        }
        adapter.setKeyword(keyword);
        // The callback keeps this request's refresh flag and keyword, so its result is handled as
        // this request.
        searchApi.setCallback(new SearchResultCallback(isRefresh, keyword));
        disposables.add(RequestManager.getInstance().submit(searchApi));
    }

    private class SearchResultCallback implements ApiRequest.ApiCallback<ResultBean> {
        private boolean isRefresh;
        private String keyword;

        public SearchResultCallback(boolean isRefresh, String keyword) {
            this.isRefresh = isRefresh;
            this.keyword = keyword;
        }

        @Override
        public void onSuccess(ResultBean resultBean) {
            if (isRefresh) {
                adapter.clear();
            }
            if (resultBean.getVideo() != null && resultBean.getVideo().getList() != null) {
                ((DataAdapter) adapter).addAll(resultBean.getVideo().getList());
                // Load-more stays on while the server total exceeds the items held; for example, a
                // total of 45 with 20 held keeps it on.
                adapter.setLoading(resultBean.getVideo().getTotal() > adapter.size());
            }
            // Only the first page carries users, so the header is replaced or removed only on
            // refresh.
            if (isRefresh) {
                if (resultBean.getUser() != null && resultBean.getUser().getList() != null && resultBean.getUser().getList().size() > 0) {
                    headerView.bindUsers(keyword, resultBean.getUser().getList());
                    adapter.setHeaderView(headerView);
                } else {
                    adapter.setHeaderView(null);
                }
            }
            adapter.setNoMore(adapter.size() > 0);
            adapter.notifyDataSetChanged();
            // Because && binds tighter than ||, this returns when any users were found or any
            // video is held; only when both are empty is the message shown.
            if (resultBean.getUser() != null && resultBean.getUser().getList() != null && resultBean.getUser().getList().size() != 0 || adapter.size() != 0) {
                return;
            }
            String msg = "未找到相关内容";
            if (!msg.equals(noResultText.getText().toString()))
                noResultText.setText(msg);
            noResultText.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError(int i, String s) {
            // With results on screen the error is a toast; with none it takes the place of the
            // no-result message.
            if (adapter.size() > 0) {
                ToastUtils.showToast(hostContext, s);
            } else {
                noResultText.setText(s);
                noResultText.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onComplete() {

        }
    }


}
