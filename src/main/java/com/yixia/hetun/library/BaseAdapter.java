/*
 * Adapter base that supplies the footer views BasicAdapter shows while more items are loading and
 * once no more items remain. Subclasses get both footers and only need to provide their own item
 * views.
 */
package com.yixia.hetun.library;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.base.recycler.BasicAdapter;
import com.yixia.igtv.library.R;

public abstract class BaseAdapter<M, VH extends RecyclerView.ViewHolder> extends BasicAdapter<M, VH> {

    /**
     * 加载更多布局
     */
    @Override
    protected View createLoadingView(ViewGroup parent) {
        // With a null root, the inflater ignores attachToRoot and discards the layout params of
        // the XML root. The next line therefore sets them by hand, so the footer fills the list's
        // width and wraps its content height.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_loading, null, true);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * 已经没有更多数据的布局
     */
    @Override
    protected View createNoMoreView(ViewGroup parent) {
        // Same inflation as the loading footer, so the layout params again have to be set
        // explicitly.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_more, null, true);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return view;
    }

}
