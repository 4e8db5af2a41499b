package com.yixia.hetun.library;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.yixia.base.bean.event.SystemEventBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the app's screens. onCreate runs the hooks in this order: initExtras, the layout,
 * findViews, initView, initViews, hasTitleBar, initTitle, initData (false closes the screen),
 * initPlayer, onPostCreate, bindData, initListeners, bindListeners, loadData, onPostInit.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected Context context;
    protected Activity _activity;
    protected CompositeDisposable disposables = new CompositeDisposable();
    protected String pageName = getClass().getName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        _activity = this;
        EventBus.getDefault().register(this);
        initExtras();
        setContentView(getLayoutId());
        findViews();
        onFindView();
        initView();
        initViews();
        onInitView();
        hasTitleBar();
        initTitle();
        if (!initData() || !onInitData()) {
            finish();
            return;
        }
        initPlayer();
        onPostCreate();
        bindData();
        initListeners();
        bindListeners();
        onSetListener();
        loadData();
        onRequestData();
        onPostInit();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        disposables.clear();
        super.onDestroy();
    }

    /**
     * Every screen closes on logout or exit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedEvent(SystemEventBean bean) {
        if (bean.getAction() == SystemEventBean.Action.LOGOUT || bean.getAction() == SystemEventBean.Action.EXIT) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
    }

    /** The screen's layout; screens written with the older hook names give it as getContentView. */
    @LayoutRes
    protected int getLayoutId() {
        return getContentView();
    }

    @LayoutRes
    protected int getContentView() {
        return 0;
    }

    protected void onFindView() {
    }

    protected void onInitView() {
    }

    protected boolean onInitData() {
        return true;
    }

    protected void onSetListener() {
    }

    protected void onRequestData() {
    }

    protected void initExtras() {
    }

    protected void findViews() {
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected boolean hasTitleBar() {
        return false;
    }

    protected boolean initTitle() {
        return false;
    }

    /**
     * @return false when the screen cannot show (its extras are missing), which closes it
     */
    protected boolean initData() {
        return true;
    }

    protected boolean initPlayer() {
        return false;
    }

    protected void onPostCreate() {
    }

    protected void bindData() {
    }

    protected void initListeners() {
    }

    protected void bindListeners() {
    }

    protected void loadData() {
    }

    protected void onPostInit() {
    }
}
