/*
 * Shows a paginated list of either the accounts a user follows (flag 1) or that user's followers
 * (flag 2), for the user passed in the fragment arguments. Pull-to-refresh and the adapter's
 * load-more both go through loadData. loadData uses canLoad so only one request runs at a time,
 * then calls loadFollowing or loadFollowers. Both request callbacks feed the same onPageLoaded,
 * onLoadError and onLoadFinished methods. The shared fields page, totalPages and refreshing link
 * each request to its result: refreshing decides whether a page replaces or extends the list, and
 * onComplete reopens the gate.
 */
package com.yixia.hetun.fragment;

import android.app.Activity;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.yixia.account.AccountManager;
import com.yixia.account.model.response.FriendBean;
import com.yixia.account.model.response.TimestampedBean;
import com.yixia.base.fragment.BaseFragment2;
import com.yixia.base.bean.ResponseDataBean;
import com.yixia.base.http.ApiRequest;
import com.yixia.base.recycler.DataAdapter;
import com.yixia.base.recycler.LinearLayoutManager;
import com.yixia.base.recycler.OnLoadMoreListener;
import com.yixia.base.view.ToastUtils;
import com.yixia.hetun.R;
import com.yixia.hetun.activity.UserInfoActivity;
import com.yixia.hetun.adapter.FollowingFollowerAdapter;
import com.yixia.hetun.library.bean.RelationshipEnum;
import com.yixia.hetun.library.bean.UserBean;
import com.yixia.hetun.library.member.MemberSession;
import com.yixia.hetun.view.CommonTitleView;
import com.yixia.hetun.view.ptr.PtrClassicFrameLayout;
import com.yixia.hetun.view.ptr.PtrFrameLayout;
import com.yixia.hetun.view.ptr.RefreshHandler;

import java.util.List;

/**
 * 关注列表 和 粉丝列表 页面
 */
public class FollowingFollowerFragment extends BaseFragment2 implements CommonTitleView.OnTitleClickListener {

    private RecyclerView recyclerView;
    private View emptyView;
    private CommonTitleView titleView;
    private PtrClassicFrameLayout refreshLayout;
    private FollowingFollowerAdapter adapter;
    private UserBean user;
    /**
     * False while a request is outstanding; only onLoadFinished sets it back, so every further
     * load waits for the callback's onComplete.
     */
    private boolean canLoad = true;
    /**
     * Records whether the outstanding request is a refresh, so the result handlers know whether to
     * replace the list; cleared in onLoadFinished.
     */
    private boolean refreshing = false;
    /**
     * Recomputed only when a refresh result arrives, and kept for the load-more requests that
     * follow it.
     */
    private int totalPages;
    /**
     * One-based number of the next page to request; reset to 1 on refresh and advanced after each
     * successful page.
     */
    private int page = 1;
    /**
     * Stays -1 until initData reads "flag"; any value other than 1 or 2 makes loadData request
     * nothing and leaves canLoad false.
     */
    private int listType = -1;

    private TextView emptyText;

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(android.R.id.list);
        titleView = (CommonTitleView) rootView.findViewById(R.id.view_title);
        emptyView = rootView.findViewById(R.id.layout_empty);
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.refresh_view);
        emptyText = (TextView) rootView.findViewById(R.id.tv_empty);

    }

    @Override
    protected void initData() {
        // Both arguments must be present: user is dereferenced right below and in every request.
        user = (UserBean) getArguments().get("user");
        listType = getArguments().getInt("flag");
        titleView.setLeft("", true);
        titleView.setRight("");

        // Stays true for any flag other than 2, and is passed to the adapter as its list mode.
        boolean mJustListFollowers = true;
        //是否是自己
        boolean isMySelf = user.getMemberId() == MemberSession.getMember().getMemberId();
        //列表类型，1 for following，2 for fans
        if (listType == 1) {
            mJustListFollowers = true;
            titleView.setTitle(getString(R.string.string_title_following));
            // The empty-state text depends on whether the list belongs to the logged-in member.
            emptyText.setText(isMySelf?R.string.tips_no_following_self:R.string.tips_no_following_other);

        } else if (listType == 2) {
            mJustListFollowers = false;
            titleView.setTitle(getString(R.string.string_title_follower));
            emptyText.setText(isMySelf?R.string.tips_no_follower_self:R.string.tips_no_follower_other);
        }

        adapter = new FollowingFollowerAdapter(hostContext, user, mJustListFollowers);
        // Load-more starts off; the first page's result sets it from page < totalPages.
        adapter.setLoading(false);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostContext, 1, false));
    }

    @Override
    protected void initListeners() {
        titleView.setOnTitleClickListener(this);
        refreshLayout.setPtrHandler(new RefreshHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(true, listType);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                View listView = frame.findViewById(android.R.id.list);

                // Refresh may start only when the list exists and cannot scroll further up
                // (direction -1), that is, when it is scrolled to the top.
                return listView != null && !ViewCompat.canScrollVertically(listView, -1);
            }
        });

        adapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false, listType);
            }
        });



        adapter.setOnItemClickListener(new FollowingFollowerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(FollowingFollowerAdapter adapter, FollowingFollowerAdapter.FollowingFollowerViewHolder holder, View view, int position) {

                // Copies the tapped FriendBean into a new UserBean for the profile screen; the
                // relationship is copied only when the list belongs to the logged-in member.
                FriendBean friendBean = adapter.getItems().get(position);
                UserBean userBean = new UserBean();
                userBean.setMemberId(friendBean.getMemberid());
                userBean.setAvatar(friendBean.getAvatar());
                userBean.setNickname(friendBean.getNickname());
                userBean.setDescription(friendBean.getDesc());
                userBean.setSex(friendBean.getGender());
                if (user != null && user.getMemberId() == MemberSession.getMember().getMemberId()) {
                    userBean.setRelationship(RelationshipEnum.getRelationshipEnum(friendBean.getRelation()));

                }
                UserInfoActivity.launch(hostContext, userBean, true);

            }
        });
    }

    @Override
    protected void initExtra() {
        // Starts a refresh load, which clears the list and sets totalPages.
        loadData(true, listType);
    }

    @Override
    public void onLeftClick() {
        // The cast throws if hostContext is not an Activity, before the null check is reached.
        Activity activity = (Activity) hostContext;
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onRightClick() {

    }


    /**
     * A call made while a request is pending is dropped, including a pull-to-refresh. A refresh
     * resets page to 1, so a list that was on page 3 reloads from page 1.
     */
    public void loadData(boolean isRefresh, final int type) {
        if (!canLoad) return;
        refreshing = isRefresh;
        canLoad = false;
        if (refreshing) {
            page = 1;
        }

        if (type == 1) {
            loadFollowing();
        } else if (type == 2) {
            loadFollowers();
        }

    }

    private void loadFollowing() {
        // The page size of 20 must match the divisor used for totalPages in onPageLoaded.
        AccountManager.getInstance().queryFriends(user.getMemberId(), page, 20, new ApiRequest.ApiCallback<ResponseDataBean<FriendBean>>() {
            @Override
            public void onSuccess(ResponseDataBean<FriendBean> friendBeanResult) {
                onPageLoaded(friendBeanResult);
            }

            @Override
            public void onError(int i, String s) {
                onLoadError(i,s);
            }

            @Override
            public void onComplete() {
                onLoadFinished();
            }
        });
    }

    private void loadFollowers() {
        // Followers use a different query whose TimestampedBean result is passed to onPageLoaded,
        // so it must be assignable to ResponseDataBean.
        AccountManager.getInstance().queryFriendsPage(user.getMemberId(), page, 20, new ApiRequest.ApiCallback<TimestampedBean<FriendBean>>() {
            @Override
            public void onSuccess(TimestampedBean<FriendBean> friendBeanResult) {
                onPageLoaded(friendBeanResult);
            }

            @Override
            public void onError(int i, String s) {
                onLoadError(i,s);
            }

            @Override
            public void onComplete() {
                onLoadFinished();
            }
        });
    }

    /**
     * A null result changes nothing, and page does not advance.
     */
    private void onPageLoaded(ResponseDataBean<FriendBean> result ){
        if (result != null) {
            if (refreshing) {
                adapter.clear();
                int total = result.getTotal();
                // totalPages is the ceiling of total / 20 and is recomputed only on refresh; for
                // example, a total of 45 gives 2 pages plus 1 for the remainder, so 3.
                totalPages = total / 20;
                if (total % 20 > 0) {
                    totalPages += 1;
                }
            }

            List<FriendBean> list = result.getList();
            // Stops the pull-to-refresh header whether this was a refresh or a load-more.
            if (refreshLayout.isRefreshing()) {
                refreshLayout.refreshComplete();
            }
            if (list != null && list.size() > 0) {
                ((DataAdapter) adapter).addAll(list);
            }
            // The empty view and the refresh container swap visibility on whether any item is
            // present.
            emptyView.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            refreshLayout.setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
            adapter.setNoMore(adapter.size() > 0);
            // Load-more stays on while pages remain; for example, with totalPages 3 the first
            // result sees page 1 < 3 and then moves page to 2, while the third sees 3 < 3 and
            // turns it off.
            adapter.setLoading(page < totalPages);
            adapter.notifyDataSetChanged();
            page++;
        }
    }

    /**
     * Shows the server message. A failed refresh also clears the list and shows the empty view,
     * but a failed load-more keeps the rows already loaded.
     */
    private void onLoadError(int i, String s){
        ToastUtils.showToast(hostContext, s);
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
        if (refreshing) {
            adapter.getItems().clear();
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
        adapter.setLoading(true);
    }

    /**
     * Called from each request's onComplete after success or error, and reopens loadData.
     */
    private void onLoadFinished(){
        canLoad = true;
        refreshing = false;
    }

    @Override
    public void onDestroy() {
        // Unregisters the adapter before the base class tears down.
        adapter.unregister();
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_following_follower;
    }
}
