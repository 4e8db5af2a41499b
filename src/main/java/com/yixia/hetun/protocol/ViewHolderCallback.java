/*
 * Lets a RecyclerView view holder look up the item at a position and pass clicks back with the
 * holder and the clicked view.
 */
package com.yixia.hetun.protocol;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface ViewHolderCallback<M>{
    M getItem(int position);
    void onItemClickCallback(RecyclerView.ViewHolder vh, View view);
}
