/*
 * Puts a full-width drop-down list over the folder adapter. Callers hand it folders and a
 * selection listener, and both go straight to that one adapter, so the popup keeps no folder list
 * of its own.
 */
package com.yixia.video.lib.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yixia.video.lib.adapter.VideoAlbumDirectoryAdapter;
import com.yixia.video.lib.entity.LocalMediaFolder;

import java.util.List;

/**
 * The picker's folder drop-down under its title.
 */
public class FolderPopupWindow extends PopupWindow {

    /**
     * This adapter lives as long as the popup, so folders set later replace the rows of the list
     * already shown.
     */
    private final VideoAlbumDirectoryAdapter adapter = new VideoAlbumDirectoryAdapter();
    private TextView titleView;

    public FolderPopupWindow(Context context) {
        super(context);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height follows the list, so a few folders give a short drop-down rather than a
        // full-screen one.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#E6000000")));
        // Being focusable and outside-touchable together lets a tap outside the popup, or the back
        // key, dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public void setFolders(List<LocalMediaFolder> folders) {
        adapter.setFolders(folders);
    }

    public void setOnFolderSelectedListener(VideoAlbumDirectoryAdapter.OnFolderSelectedListener listener) {
        adapter.setOnFolderSelectedListener(listener);
    }
}
