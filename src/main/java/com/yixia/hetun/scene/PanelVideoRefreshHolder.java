/*
 * Pull-to-refresh header holder for the panel list. It passes drag progress to its
 * PanelListRefreshView, flags the drag as reached past 80 percent, and starts or stops the view's
 * loading animation on onStart and onStop.
 */
package com.yixia.hetun.scene;

import com.yixia.base.view.recycler.refresh.ViewHolder;

public class PanelVideoRefreshHolder extends ViewHolder<PanelListRefreshView> {

    private boolean standard;
    /**
     * Keeps the view under its own type, so the loading and progress methods can be called without
     * a cast.
     */
    private PanelListRefreshView refreshView;

    public PanelVideoRefreshHolder(PanelListRefreshView refreshView) {
        super(refreshView);
        this.refreshView = refreshView;
    }

    @Override
    public void onStart() {
        refreshView.startLoading();
    }

    @Override
    public void onStop() {
        refreshView.stopLoading();
    }

    @Override
    public boolean isStandard() {
        return standard;
    }

    @Override
    public void onDrag(float percent) {
        // The threshold check comes first and then the raw percent goes to the view, such as 0.9,
        // which sets standard to true and draws 90 percent progress.
        standard = percent > 0.8f;
        refreshView.setProgress(percent);
    }

    @Override
    public int getWidth() {
        return getView().getWidth();
    }
}
