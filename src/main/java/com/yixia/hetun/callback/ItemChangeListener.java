/*
 * Callback that reports which TagVideoPage was selected and when the page at a given position
 * changes.
 */
package com.yixia.hetun.callback;

import com.yixia.hetun.bean.TagVideoPage;

public interface ItemChangeListener {

    void onItemSelected(TagVideoPage selectedItem);

    void onItemChanged(int position, TagVideoPage baseVideoPage);
}
