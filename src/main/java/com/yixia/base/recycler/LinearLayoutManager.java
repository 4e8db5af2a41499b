/*
 * Lays out a RecyclerView as a plain LinearLayoutManager, except that an IndexOutOfBoundsException
 * thrown during a layout pass is printed and swallowed, ending that pass instead of crashing; any
 * other exception still propagates.
 */
package com.yixia.base.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * A LinearLayoutManager that survives a data set changed under it during layout.
 */
public class LinearLayoutManager extends android.support.v7.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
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
