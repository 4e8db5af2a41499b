/*
 * Adds horizontal item offsets to a RecyclerView. The item at adapter position 0 gets
 * firstLeftSpace on its left and every other item gets space. Only the item at the last position
 * gets lastRightSpace on its right.
 */
package com.yixia.hetun.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 首项左侧、末项右侧使用单独的间距，其余项左侧使用统一间距
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int firstLeftSpace;
    private int lastRightSpace;
    private int space;

    public SpaceItemDecoration(int firstLeftSpace, int lastRightSpace, int space) {
        this.firstLeftSpace = firstLeftSpace;
        this.lastRightSpace = lastRightSpace;
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        outRect.left = parent.getChildAdapterPosition(view) == 0 ? firstLeftSpace : space;
        // The last position is the layout manager's item count minus one. For example, with 5
        // items position 4 gets lastRightSpace and positions 0 to 3 get 0 on the right.
        outRect.right = parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1 ? lastRightSpace : 0;
    }
}
