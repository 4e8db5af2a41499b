/*
 * Shows folders as plain text rows built in code, each with its name and item count, and the
 * checked folder in a highlight colour. A tap moves the check to the tapped folder, redraws the
 * list and passes the folder's name and its own media list to the listener.
 */
package com.yixia.video.lib.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.video.lib.entity.LocalMedia;
import com.yixia.video.lib.entity.LocalMediaFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The folder list of the picker: each folder's name and count; tapping one selects it.
 */
public class VideoAlbumDirectoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<LocalMediaFolder> folders = new ArrayList<>();
    private OnFolderSelectedListener listener;

    public void setFolders(List<LocalMediaFolder> folders) {
        // The caller's list is kept as given, not copied, so later changes to it show on the next
        // redraw.
        this.folders = folders;
        notifyDataSetChanged();
    }

    public void setOnFolderSelectedListener(OnFolderSelectedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        // 14 dp in pixels; at density 3 that is 42 px on every side.
        int padding = (int) (14 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final LocalMediaFolder folder = folders.get(position);
        TextView row = (TextView) holder.itemView;
        row.setText(folder.getName() + " (" + folder.getImages().size() + ")");
        row.setTextColor(folder.isChecked() ? Color.parseColor("#FF3B5C") : Color.WHITE);
        row.setOnClickListener(v -> {
            // Clears every other folder's check so only one stays checked, then redraws the whole
            // list to recolour both rows.
            for (LocalMediaFolder f : folders) f.setChecked(f == folder);
            notifyDataSetChanged();
            // The listener gets the folder's live list, not a copy.
            if (listener != null) listener.onFolderSelected(folder.getName(), folder.getImages());
        });
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public interface OnFolderSelectedListener {
        void onFolderSelected(String folderName, List<LocalMedia> medias);
    }
}
