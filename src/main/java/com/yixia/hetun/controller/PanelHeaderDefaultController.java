/*
 * Drives the panel's default header: a horizontal row of sort tabs, an avatar that appears only
 * when logged in, a login button and a search button. A tab tap is always reported to statistics,
 * then handed to the OnSortSelectedChangedListener unless that tab is already selected. The
 * listener is expected to call notifySortSelectChanged back, and that call is what moves the
 * selected flag and selectedIndex. Avatar, login and search clicks go to OnEventListener, and
 * setData() swaps between the avatar and the login button based on login state.
 */
package com.yixia.hetun.controller;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.yixia.base.recycler.LinearLayoutManager;
import com.yixia.base.recycler.OnItemClickListener;
import com.yixia.base.utils.UIUtils;
import com.yixia.hetun.R;
import com.yixia.hetun.adapter.PanelSortListAdapter;
import com.yixia.hetun.bean.SortBean;
import com.yixia.hetun.bean.report.SortTabClick;
import com.yixia.hetun.library.dao.CurrentData;
import com.yixia.hetun.library.statistics.Reporter;
import com.yixia.hetun.protocol.OnSortSelectedChangedListener;
import com.yixia.hetun.view.CircleImageView;

import java.util.List;

public class PanelHeaderDefaultController implements View.OnClickListener {
    private OnSortSelectedChangedListener sortSelectedListener;

    private OnEventListener eventListener;
    private PanelSortListAdapter sortAdapter;
    private RequestOptions requestOptions;
    /**
     * Starts at 0 and changes only in notifySortSelectChanged, so the tap guard compares against
     * the last confirmed selection, not the last tap.
     */
    private int selectedIndex;

    private View view;
    private RecyclerView sortRecycler;
    private CircleImageView avatarView;
    private Button loginButton;

    public PanelHeaderDefaultController(View view) {
        this.view = view;
        Context context = view.getContext();

        sortRecycler = view.findViewById(R.id.panel_sort_list);
        avatarView = view.findViewById(R.id.panel_default_header_avatar_iv);
        loginButton = view.findViewById(R.id.btn_login);

        // The avatar is decoded in RGB_565, cached on disk in every form and scaled to a 150dp
        // square.
        requestOptions = new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.image_default_avatar)
                .error(R.drawable.image_default_avatar)
                .priority(Priority.NORMAL)
                .override(UIUtils.dip2px(context, 150), UIUtils.dip2px(context, 150));

        sortRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        avatarView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        view.findViewById(R.id.search_btn).setOnClickListener(this);

        sortAdapter = new PanelSortListAdapter();
        sortAdapter.setOnItemClickListener(sortRecycler, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SortBean sortBean = sortAdapter.getItem(position);
                if (sortBean != null) {
                    // Reporting runs before the selected-index check, so tapping the already
                    // selected tab is still reported.
                    Reporter.getInstance().event(1, null, 10000008, new SortTabClick(sortBean.getId(), position));
                }
                // Because selectedIndex starts at 0, a tap on the first tab is dropped until some
                // other index has been confirmed.
                if (selectedIndex == position) {
                    return;
                }
                if (sortSelectedListener != null) {
                    // selectedIndex is not updated here; it moves only when the listener calls
                    // notifySortSelectChanged.
                    sortSelectedListener.onSortSelected(position, sortAdapter.getItem(position));
                }
            }
        });
        sortRecycler.setAdapter(sortAdapter);

        // Shows the avatar or the login button as soon as the header is built.
        setData();
    }

    public void setHide(boolean hide) {
        // INVISIBLE keeps the header's layout space, unlike GONE.
        view.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        eventListener = onEventListener;
    }

    public void setOnSortSelectedChangedListener(OnSortSelectedChangedListener listener) {
        sortSelectedListener = listener;
    }

    public void recycle() {
    }

    /**
     * index must map to a non-null item. selectedIndex may lie past a list set later by setData,
     * in which case there is no flag to clear.
     */
    public void notifySortSelectChanged(int index) {
        // The old flag is cleared before the new one is set, so only one item carries selected.
        // For example, going from 0 to 2 sets item 0 to false, item 2 to true and selectedIndex to
        // 2.
        SortBean previous = sortAdapter.getItem(selectedIndex);
        if (previous != null) {
            previous.setSelected(false);
        }
        sortAdapter.getItem(index).setSelected(true);
        selectedIndex = index;
        sortAdapter.notifyDataSetChanged();
    }

    public void setData(List<SortBean> list) {
        // Replacing the items does not reset selectedIndex or any item's selected flag.
        sortAdapter.setItems(list);
        sortAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // With no listener set, every header click is ignored.
        if (eventListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.panel_default_header_avatar_iv:
                eventListener.onShowUserUserInfoClick();
                break;
            case R.id.btn_login:
                eventListener.onLoginClick();
                break;
            case R.id.search_btn:
                eventListener.onSearchClick();
                break;
            default:
                break;
        }
    }

    public void setData() {
        if (CurrentData.isLogin()) {
            // INVISIBLE rather than GONE keeps the header layout from shifting when login state
            // flips.
            loginButton.setVisibility(View.INVISIBLE);
            avatarView.setVisibility(View.VISIBLE);

            // Binding Glide to the view ties the request to that view's lifecycle.
            Glide.with(avatarView)
                    .load(CurrentData.getDefault().getAvatar())
                    .apply(requestOptions)
                    .into(avatarView);
        } else {
            loginButton.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.INVISIBLE);
        }
    }

    public interface OnEventListener {
        void onSearchClick();

        void onShowUserUserInfoClick();

        void onLoginClick();
    }
}
