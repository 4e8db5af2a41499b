package com.yixia.base.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * A GridLayoutManager that survives a data set changed under it during layout.
 */
public class GridLayoutManager extends android.support.v7.widget.GridLayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
