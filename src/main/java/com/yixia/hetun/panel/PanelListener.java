/*
 * Reports a panel's expanded state changes and its pull progress between 0 and 1.
 */
package com.yixia.hetun.panel;

import android.support.annotation.FloatRange;

public interface PanelListener {

    void onStateChanged(boolean expanded, boolean automatically);

    void onPullProgress(@FloatRange(from = 0.0, to = 1.0) float progress);
}
