/*
 * Base fragment that logs lifecycle callbacks under the "fragment" tag with the concrete class
 * name and fixes the setup flow for subclasses. onCreateView and onViewCreated are final, so the
 * layout comes from getLayoutId and is inflated once and kept. On the first onViewCreated the
 * hooks run as initViews, initData, initListeners, loadData. Subscriptions in disposables are
 * cleared in onDestroy.
 */
package com.yixia.hetun.fragment;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

//作为 Fragment 简易生命周期的 log 子类使用

public abstract class BasicV4Fragment extends Fragment {
    /**
     * Private so subclasses cannot reset it; the four hooks run once per instance even if the view
     * is created again.
     */
    private boolean initialized;
    protected Context context;
    protected View rootView;
    protected String tag;
    protected io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public BasicV4Fragment() {
        // Holds the runtime subclass name, computed at construction.
        tag = getClass().getName();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("fragment", getClass().getName() + ": onCreate");

    }

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Log.i("fragment", getClass().getName() + ": onCreateView");

        context = getActivity();
        // Reuses the first inflated view when the fragment's view is rebuilt.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        return rootView;
    }
    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Log.i("fragment", getClass().getName() + ": onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        if (!initialized) {
            initialized = true;
            initViews();
            initData();
            initListeners();
            loadData();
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

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void initListeners();

    protected abstract void loadData();

    @LayoutRes
    public abstract int getLayoutId();

    @Override
    public void onDestroy() {
        // Disposes subscriptions added by subclasses when the fragment is destroyed.
        disposables.clear();
        super.onDestroy();
    }
}
