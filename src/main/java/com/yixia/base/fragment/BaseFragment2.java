/*
 * Base for framework fragments that inflates the subclass layout once and keeps it, so later view
 * creations return the same root view. Initialisation runs once per instance in onViewCreated, in
 * the order initViews, initData, initListeners, initExtra. Lifecycle steps are logged under the
 * "fragment" tag, and RxJava subscriptions added to disposables are cleared in onDestroy.
 */
package com.yixia.base.fragment;

import android.animation.Animator;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Description:  基础fragment类
 * 为了规范复用，所有的fragment要继承本类
 */

public abstract class BaseFragment2 extends Fragment {
    //@formatter:off
    protected String tag;
    protected View rootView;
    /**
     * Set from getActivity on each onCreateView, so it is null before the first view is created.
     */
    protected Context hostContext;
    /**
     * Guards the init methods so that a recreated view, such as after returning from the back
     * stack, does not rerun them.
     */
    private boolean viewInitialized;
    /*===============================rxjava========================*/
    protected  CompositeDisposable disposables = new CompositeDisposable();
    /*===============================rxjava========================*/
    //@formatter:on


    public BaseFragment2() {
        super();
        tag = getClass().getName();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("fragment", getClass().getName() + ": onCreate");
    }

    /**
     * Final so that subclasses supply only getLayoutId. The cached root is returned on every call,
     * and container only supplies layout parameters because attach is false.
     */
    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Log.i("fragment", getClass().getName() + ": onCreateView");
        hostContext = getActivity();
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Log.i("fragment", getClass().getName() + ": onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        if (!viewInitialized) {
            viewInitialized = true;
            initViews();
            initData();
            initListeners();
            initExtra();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i("fragment", getClass().getName() + ": onActivityCreated");
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        Log.i("fragment", getClass().getName() + ": onCreateAnimator");
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    /**
     * Subscriptions are disposed before the framework's own destroy runs.
     */
    @Override
    public void onDestroy() {
        // 解注册rxjava
        disposables.clear();
        super.onDestroy();
    }

    @LayoutRes
    public abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void initListeners();

    protected abstract void initExtra();
}
