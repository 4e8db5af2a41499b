/*
 * Coordinates the panel's three parts: the default header with its sort tabs, the user-profile
 * header and the video list. A sort picked in the default header or in the video list comes back
 * to onSortSelected, which fans the choice out to the header, the list and the panel view.
 * DataCenter updates refresh the header's sort tabs, and a pushed video change removes the user
 * header. Login changes arrive over EventBus: each one refreshes the default header, and a logout
 * also closes the user header and the list's user mode. Child controllers are built before
 * listeners are bound, and recycle undoes the constructor's EventBus and DataCenter registrations.
 */
package com.yixia.hetun.controller;

import com.yixia.hetun.bean.SortBean;
import com.yixia.hetun.dao.DataCenter;
import com.yixia.hetun.library.bean.UserBean;
import com.yixia.hetun.library.bean.event.LoginInfoChangedEvent;
import com.yixia.hetun.library.dao.CurrentData;
import com.yixia.hetun.protocol.DataCenterListener;
import com.yixia.hetun.protocol.OnSortSelectedChangedListener;
import com.yixia.hetun.scene.PanelView;
import com.yixia.hetun.utils.Router;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PanelController implements OnSortSelectedChangedListener {
    private PanelEventListener panelEventListener;

    /**
     * DataCenter is a shared singleton, so the listener is kept in a field to let recycle
     * unsubscribe that same instance.
     */
    private DataCenter dataCenter = DataCenter.getDefault();
    private DataCenterListener dataCenterListener;

    private PanelView panelView;

    private PanelHeaderDefaultController headerDefaultController;
    private PanelHeaderUserController headerUserController;
    private PanelVideoListController videoListController;

    public PanelController(PanelView panelView) {
        this.panelView = panelView;

        initView(panelView);
        // Must run before bindListeners, which calls methods on all three child controllers.
        initControllers(panelView);     // 初始化各个子部分的Controller
        bindListeners();    // 监听子布局的事件，以及DataCenter的事件
        // Once registered, EventBus holds this controller until recycle unregisters it.
        EventBus.getDefault().register(this);
    }

    private void initView(PanelView panelView) {
    }

    private void initControllers(PanelView panelView) {
        headerDefaultController = new PanelHeaderDefaultController(panelView.getDefaultHeaderView());
        headerUserController = new PanelHeaderUserController(panelView);
        videoListController = new PanelVideoListController(panelView);
    }

    private void bindListeners() {
        headerDefaultController.setOnSortSelectedChangedListener(this);
        headerDefaultController.setOnEventListener(new PanelHeaderDefaultController.OnEventListener() {
            @Override
            public void onSearchClick() {
                if (panelEventListener != null) {
                    panelEventListener.onSearchClick();
                }
            }

            @Override
            public void onLoginClick() {
                // Login goes straight to the router and does not pass through panelEventListener.
                Router.pageLogin(panelView.getContext());
            }

            @Override
            public void onShowUserUserInfoClick() {
                // The avatar tap shows the logged-in user's own profile, with animation.
                showUserInfo(CurrentData.getDefault(), true);
            }
        });
        headerUserController.setOnEventListener(new PanelHeaderUserController.OnEventListener() {
            @Override
            public void onBackClick() {
                // Undoes showUserInfo: the header view leaves the panel with animation, then the
                // video list leaves user mode.
                panelView.removeUserHeader(true);
                videoListController.closeUser();
            }
        });
        videoListController.setOnSortSelectedChangedListener(this);
        dataCenter.subscribe(dataCenterListener = new DataCenterListener() {
            @Override
            public void notifySortChanged(SortBean sortBean) {
                // The tabs are reloaded from DataCenter's current list rather than from the single
                // sortBean passed in.
                headerDefaultController.setData(DataCenter.getDefault().getShowSortBeans());
            }

            @Override
            public void onSelectedChanged(SortBean sortBean, int selectedIndex) {
            }

            @Override
            public void notifyVideoChanged(SortBean sortBean, boolean isFirstPageData) {
            }

            @Override
            public void notifyVideoInfoChanged(SortBean sortBean, int selectedIndex) {
            }

            @Override
            public void notifyRequestFail(SortBean sortBean, int selectedIndex, String errorCode) {

            }

            @Override
            public void notifyPushVideoChanged(SortBean sortBean) {
                panelView.removeUserHeader(true);
            }
        });
    }

    @Override
    public void onSortSelected(int index, SortBean sortBean) {
        // The header moves its selected flag first, then the video list and the panel view react
        // to the new sort.
        headerDefaultController.notifySortSelectChanged(index);
        videoListController.sortChanged(index, sortBean, false);
        panelView.onSortSelected(sortBean);
    }

    public void showDefault() {
        panelView.showDefault();
    }

    public void showUserInfo(UserBean userBean, boolean showAnim) {
        // The user header view is attached to the panel here, before the panel animates it in and
        // the list switches to that user's videos.
        headerUserController.showUser(userBean);
        panelView.addUserHeader(showAnim);
        videoListController.showUser(userBean);
    }

    public void onShow(boolean show) {
        panelView.onShow(show);
    }

    public void recycle() {
        EventBus.getDefault().unregister(this);
        dataCenter.unsubscribe(dataCenterListener);
        headerDefaultController.recycle();
        headerUserController.recycle();
        videoListController.recycle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginInfoChangedEvent event) {
        // Every login status change re-evaluates the login button or avatar.
        headerDefaultController.setData(); // 更新首页
        if (event.getStatus() == LoginInfoChangedEvent.Status.LOGOUT) {
            // Clearing the header's user makes its FollowEvent and LoginInfoChangedEvent handlers
            // ignore later events.
            headerUserController.removeHeader();
            panelView.removeUserHeader(true);
            videoListController.closeUser();
        }
    }

    public void setPanelEventListener(PanelEventListener panelEventListener) {
        this.panelEventListener = panelEventListener;
    }

    public interface PanelEventListener {
        void onSearchClick();
    }
}
