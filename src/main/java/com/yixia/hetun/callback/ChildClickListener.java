/*
 * Callback that passes a clicked child view together with the RecyclerView holder that contains
 * it.
 */
package com.yixia.hetun.callback;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface ChildClickListener<M> {

    void onChildClick(RecyclerView.ViewHolder holder, View view);
}
