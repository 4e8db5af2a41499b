/*
 * Base fragment for a user's video grid. It inflates the subclass layout once, and on the first
 * onViewCreated it runs initViews, initAdapter, setListeners and then loadVideos(true); this order
 * matters because the adapter needs the recycler view and the listeners need the adapter. Later
 * loads come from the adapter's load-more callback with false. Tapping a cell opens the player
 * with a shared-element transition. Subscriptions put in disposables are cleared in onDestroy.
 */
package com.yixia.hetun.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.yixia.base.recycler.GridLayoutManager;
import com.yixia.base.recycler.OnItemClickListener;
import com.yixia.base.recycler.OnLoadMoreListener;
import com.yixia.base.util.DensityUtils;
import com.yixia.hetun.R;
import com.yixia.hetun.activity.SingleVideoPlayActivity;
import com.yixia.hetun.adapter.UserInfoVideoAdapter;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.library.bean.UserBean;

/**
 * 用户视频列表fragment父类
 */
public abstract class BaseUserVideoFragment extends Fragment {

    protected Context context;
    /**
     * Makes the one-time setup in onViewCreated run once per instance, so a recreated view does
     * not rebuild the adapter or reload data.
     */
    protected boolean initialized;
    /**
     * Kept across view recreation; onCreateView inflates only while this is null.
     */
    protected View rootView;
    protected RecyclerView recyclerView;
    protected UserInfoVideoAdapter adapter;
    protected View emptyView;
    protected ScrollListener scrollListener;

    protected UserBean user;

    protected io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    protected int pageStart = 1;
    //列表列数
    protected int columns = 3;
    //每个条目的间隙
    protected int spacing = 2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!initialized) {
            initialized = true;
            initViews();
            initAdapter();
            setListeners();
            loadInitialData();
        }
    }

    protected void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        emptyView = rootView.findViewById(R.id.layout_empty);
    }

    protected void initAdapter() {
        //根据用户信息填充数据
        user = getArguments().getParcelable("user");

        // Screen width minus the gaps between columns, split evenly: a 1080 px display with 2 dp
        // spacing at density 3 (6 px) and 3 columns gives (1080 - 6 * 2) / 3 = 356 px.
        int itemWidth = (((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getWidth() - DensityUtils.dp2px(context, spacing) * (columns - 1)) / columns;
        // Cells are 9:16 portrait; 356 px wide gives 356 * 16 / 9 = 632 px after integer
        // truncation.
        int itemHeight = itemWidth * 16 / 9;
        adapter = new UserInfoVideoAdapter(context, itemWidth, itemHeight);
        adapter.setHasMore(false);

        recyclerView.setAdapter(adapter);
        final GridLayoutManager layoutManager = new GridLayoutManager(context, columns);
        layoutManager.setSpanSizeLookup(new android.support.v7.widget.GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The final adapter position spans every column, so it sits alone on a full row;
                // all other positions take one span.
                if (position == layoutManager.getItemCount() - 1) {
                    return columns;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(context, spacing)));

    }

    protected void setListeners() {
        adapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadVideos(false);
            }
        });
        adapter.attach(recyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                VideoBean bean = adapter.getItem(position);
                Intent intent = new Intent(getContext(), SingleVideoPlayActivity.class);
                intent.putExtra("videobean", bean);
                // The context is cast to Activity, so the host must be an Activity; the tapped
                // view is the shared element named "jump".
                ActivityOptionsCompat transitionActivityOptions = ActivityOptionsCompat
                        .makeSceneTransitionAnimation((Activity) getContext(), new Pair<View, String>(v, "jump"));
                ActivityCompat.startActivity(getContext(), intent, transitionActivityOptions.toBundle());
            }
        });
    }


    private void loadInitialData() {
        loadVideos(true);
    }

    protected abstract void loadVideos(boolean init);

    @LayoutRes
    public abstract int getLayoutId();

    @Override
    public void onDestroy() {
        // Disposes what subclasses added; clear() keeps the container reusable.
        disposables.clear();
        super.onDestroy();
    }

    public interface ScrollListener {
        void onScrollStopped(int offset);

        void onScrollChanged(int offset);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Only while the empty view is visible, its top margin becomes half the scroll distance in
     * either direction: -300 px gives 150 px. The empty view's parent must be a RelativeLayout for
     * the cast.
     */
    public void updateEmptyMargin(int scrollTotal) {
        if (emptyView.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
            params.topMargin = Math.abs(scrollTotal) / 2;
            emptyView.setLayoutParams(params);
        }
    }

    protected class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            outRect.bottom = spacing;

            //当前条目的位置下标 按照下标求出列数
            //由于第一列并没有占用列之间的间隔 所以第一列没有左边距
            if (parent.getChildLayoutPosition(view) % 3 == 0) {
                outRect.left = 0;
            }
            //最后一个元素左右边距为0
            if (parent.getChildLayoutPosition(view) == parent.getLayoutManager().getItemCount() - 1) {
                outRect.left = 0;
                outRect.right = 0;
            }
        }
    }
}
