/*
 * Callback for a row tap, given the row's view and its adapter position.
 */
package com.yixia.base.recycler;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View itemView, int position);
}
