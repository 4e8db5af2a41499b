/*
 * Builds each grid cell in code as a square frame holding a centre-cropped image, which Glide
 * fills from the video file, and a length label at the bottom end; cell size comes from the given
 * VideoConfig. A tap reports the media and its current adapter position to the listener.
 */
package com.yixia.video.lib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yixia.base.util.TimeFormatter;
import com.yixia.video.lib.config.VideoConfig;
import com.yixia.video.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The picker's grid: each video's first frame, square, with its length.
 */
public class VideoGridAdapter extends RecyclerView.Adapter<VideoGridAdapter.Holder> {

    private final Context context;
    private final VideoConfig config;
    private List<LocalMedia> medias = new ArrayList<>();
    private OnItemClickListener listener;

    public VideoGridAdapter(Context context, VideoConfig config) {
        this.context = context;
        this.config = config;
    }

    public void setMedias(List<LocalMedia> medias) {
        this.medias = medias;
        notifyDataSetChanged();
    }

    public List<LocalMedia> getMedias() {
        return medias;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The screen width is divided by the column count in whole pixels, then scaled: 1080 / 4 =
        // 270, times scale 1 gives 270; a width of 1081 also gives 270.
        int side = (int) (parent.getResources().getDisplayMetrics().widthPixels / config.columnCount * config.scale);
        FrameLayout cell = new FrameLayout(context);
        cell.setLayoutParams(new RecyclerView.LayoutParams(side, side));
        ImageView cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cover.setBackgroundColor(Color.DKGRAY);
        // The image fills the whole cell, so the label is drawn over it.
        cell.addView(cover, new FrameLayout.LayoutParams(side, side));
        TextView duration = new TextView(context);
        duration.setTextColor(Color.WHITE);
        cell.addView(duration, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
        return new Holder(cell, cover, duration);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        final LocalMedia media = medias.get(position);
        Glide.with(context).load(new File(media.getPath())).into(holder.cover);
        // Length is stored in ms and shown in whole seconds: 65432 ms becomes 65.
        holder.duration.setText(TimeFormatter.formatDuration(media.getDuration() / 1000));
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, so it follows inserts and removals made since
            // binding; it can be RecyclerView.NO_POSITION (-1) while the item is being removed.
            if (listener != null) listener.onItemClick(media, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        // A null list from setMedias gives an empty grid.
        return medias == null ? 0 : medias.size();
    }

    /**
     * Holds the cell's two child views so binding needs no view lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView duration;

        Holder(FrameLayout itemView, ImageView cover, TextView duration) {
            super(itemView);
            this.cover = cover;
            this.duration = duration;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(LocalMedia media, int position);
    }
}
