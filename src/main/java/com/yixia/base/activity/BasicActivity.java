/*
 * Activity base that fixes a creation order: register on EventBus, set the subclass layout and
 * build views, then, if shouldInit allows, load data, attach listeners and run extra setup. On
 * destroy it unregisters and clears the RxJava disposables. Logout or exit system events finish
 * every registered subclass instance.
 */
package com.yixia.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.yixia.base.bean.event.SystemEventBean;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:  所有activity的基类
 */

public abstract class BasicActivity extends AppCompatActivity{
    protected String tag;
    protected Activity activity;
    /*===============================rxjava========================*/
    protected CompositeDisposable disposables = new CompositeDisposable();
    /*===============================rxjava========================*/

    public BasicActivity() {
        // Set to the runtime subclass's fully qualified name, not BasicActivity.
        tag = getClass().getName();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        this.activity = this;
        setContentView(getLayoutId());
        initViews();
        // initViews always runs; when shouldInit returns false, the data, listener and extra steps
        // are skipped for this creation.
        if(shouldInit()) {
            initData();
            initListeners();
            initExtra();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        // clear disposes the current subscriptions but leaves the container usable.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Done after super has written its state, so the null overwrites the saved fragment entry.
        if (outState != null){
            // 不保存activity状态,页面重启,app进程被杀
            outState.putParcelable("android:support:fragments",null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedEvent(SystemEventBean bean){
        // 系统事件的响应，如登出、退出
        if(bean.getAction() == SystemEventBean.Action.LOGOUT
                || bean.getAction() == SystemEventBean.Action.EXIT){
            finish();
        }
    }

    public abstract void onClick(View v);

    @LayoutRes
    protected abstract int getLayoutId();
    protected abstract void initViews();
    protected abstract boolean shouldInit();
    protected abstract void initData();
    protected abstract void initListeners();
    protected abstract void initExtra();
}
