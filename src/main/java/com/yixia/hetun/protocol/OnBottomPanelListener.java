/*
 * Callbacks for a bottom panel, one with its drag offset and one with its open or closed state.
 */
package com.yixia.hetun.protocol;

public interface OnBottomPanelListener {
    void onBottomPanelChange(float offset);

    void onBottomPanelOpen(boolean status);
}
