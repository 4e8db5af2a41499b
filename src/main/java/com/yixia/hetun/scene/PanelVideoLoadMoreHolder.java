/*
 * Load-more footer holder for the panel list; it does nothing on start or stop and only records
 * whether a drag has gone past the threshold.
 */
package com.yixia.hetun.scene;

import android.view.View;

import com.yixia.base.view.recycler.refresh.ViewHolder;

public class PanelVideoLoadMoreHolder extends ViewHolder<View> {

    private boolean standard;

    public PanelVideoLoadMoreHolder(View view) {
        super(view);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public boolean isStandard() {
        return standard;
    }

    @Override
    public void onDrag(float percent) {
        // Past 80 percent counts as reached: 0.85 sets standard to true, while exactly 0.8 leaves
        // it false.
        standard = percent > 0.8f;
    }

    @Override
    public int getWidth() {
        return getView().getWidth();
    }
}
