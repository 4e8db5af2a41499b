/*
 * Lists panel videos, optionally preceded by the uploads VideoManager is tracking. With
 * showUploads on, positions below the upload count map to uploads in the manager's order, and
 * later positions map to the base list shifted by that count; size, getItem, view types and
 * binding all follow that mapping. Upload rows get a holder chosen by upload status, other rows a
 * VideoViewHolder or MineVideoViewHolder. Child clicks from any holder are forwarded to the base
 * item-click dispatch.
 */
package com.yixia.hetun.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.yixia.base.recycler.BasicAdapter;
import com.yixia.base.util.DensityUtils;
import com.yixia.hetun.R;
import com.yixia.hetun.adapter.holder.MineVideoUploadErrorHolder;
import com.yixia.hetun.adapter.holder.MineVideoUploadHolder;
import com.yixia.hetun.adapter.holder.MineVideoUploadWaitHolder;
import com.yixia.hetun.adapter.holder.MineVideoViewHolder;
import com.yixia.hetun.adapter.holder.PanelBasicViewHolder;
import com.yixia.hetun.adapter.holder.VideoViewHolder;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.callback.ChildClickListener;
import com.yixia.hetun.channel.VideoManager;

public class PanelVideoListAdapter extends BasicAdapter<VideoBean, RecyclerView.ViewHolder> implements ChildClickListener<VideoBean> {


    /**
     * Covers are decoded RGB_565 at the panel_video_list dimensions; small images are
     * circle-cropped to 28dp at high priority, with a colour on error.
     */
    private RequestOptions coverImageOptions;
    private RequestOptions smallImageOptions;
    /**
     * Changes size and the meaning of every position, so rows bound before a change no longer
     * match their items.
     */
    private boolean showUploads;
    private boolean loadMoreEnabled;

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createViewHolderForType(parent, viewType);
    }

    @Override
    public VideoBean getItem(int position) {
        return getVideoAt(position);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindVideoItem((PanelBasicViewHolder) holder, position);
    }


    public PanelVideoListAdapter(Context context) {
        this.smallImageOptions = new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .error(R.color.basic_white_50)
                .override(DensityUtils.dip2px(context, 28.0F), DensityUtils.dip2px(context, 28.0F));

        this.coverImageOptions = new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.NORMAL)
                .override(context.getResources().getDimensionPixelSize(R.dimen.panel_video_list_weight), context
                        .getResources().getDimensionPixelOffset(R.dimen.panel_video_list_height));
    }

    public void setShowUploads(boolean showUploads) {
        this.showUploads = showUploads;
    }

    public boolean isShowUploads() {
        return showUploads;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;

    }

    /**
     * Holders call this for clicks on their child views, and it is passed on as an item click with
     * the clicked view.
     */
    @Override
    public void onChildClick(RecyclerView.ViewHolder holder, View view) {
        dispatchItemClick(holder, view);
    }


    @Override
    protected View createLoadingView(ViewGroup parent) {
        return View.inflate(parent.getContext(), R.layout.view_panel_video_list_load_more, null);
    }

    @Override
    public int getItemViewType(int position) {
        // A base type of 1 is returned unchanged, before any upload mapping.
        int viewType = super.getItemViewType(position);
        if (viewType == 1) {
            return viewType;
        }

        // Example: with two uploads, status -1 at position 0 gives 260 and -3 at position 1 gives
        // 259; any other status, and every position from 2 on, gives 257.
        if (showUploads) {
            if (position < VideoManager.getInstance().getUploadingVideos().size()) {
                VideoBean videoBean = VideoManager.getInstance().getUploadingVideos().valueAt(position);
                // 260: waiting, 258: uploading, 259: upload failed
                if (videoBean.getStatus() == -1) {
                    return 260;
                } else if (videoBean.getStatus() == -2) {
                    return 258;
                } else if (videoBean.getStatus() == -3) {
                    return 259;
                }
            }
            return 257;
        } else {
            // Without uploads the base type is kept, which createViewHolderForType maps to
            // VideoViewHolder for 2 and for any unknown type.
            return viewType;
        }
    }

    public VideoBean getVideoAt(int position) {
        if (!showUploads) {
            return super.getItem(position);
        }

        // Example: with 2 uploads, position 1 is the second upload and position 3 is base item 1.
        return position < VideoManager.getInstance().getUploadingVideos().size() ?
                VideoManager.getInstance().getUploadingVideos().valueAt(position) :
                super.getItem(position - VideoManager.getInstance().getUploadingVideos().size());
    }

    @Override
    public int size() {
        // The base count excludes the uploads, so they are added on top.
        return showUploads ? VideoManager.getInstance().getUploadingVideos().size() + super.size
                () : super.size();
    }

    /**
     * Receives the type from getItemViewType; each holder gets both image option sets and this
     * adapter as its child-click listener.
     */
    public PanelBasicViewHolder createViewHolderForType(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 2:
                return new VideoViewHolder(parent, smallImageOptions, coverImageOptions, this);
            case 257:
                return new MineVideoViewHolder(parent, smallImageOptions, coverImageOptions, this);
            case 258:
                return new MineVideoUploadHolder(parent, smallImageOptions, coverImageOptions, this);
            case 259:
                return new MineVideoUploadErrorHolder(parent, smallImageOptions, coverImageOptions,
                        this);
            case 260:
                return new MineVideoUploadWaitHolder(parent, smallImageOptions, coverImageOptions,
                        this);
        }
        // Unknown types fall back to the regular video holder.
        return new VideoViewHolder(parent, smallImageOptions, coverImageOptions, this);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Upload-mode types are bound here directly; every other type goes through the base class
        // binding.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 260:
            case 259:
            case 258:
            case 257:
                bindUploadItem((PanelBasicViewHolder) holder, itemViewType, position);
                return;
        }

        super.onBindViewHolder(holder, position);
    }

    public void bindVideoItem(PanelBasicViewHolder holder, int position) {
        getItemViewType(position);
        VideoBean video = getVideoAt(position);

        if (video == null) {
            return;
        }

        // The holder receives the adapter position, which in upload mode counts the upload rows.
        holder.bind(video, position);

    }

    public void bindUploadItem(PanelBasicViewHolder holder, int itemViewType, int position) {
        // Type 257 binds any mapped item, but 258 to 260 are bound only for positions inside the
        // upload range.
        VideoBean item = getVideoAt(position);
        if (item == null) {
            return;
        }
        switch (itemViewType) {
            case 257:
                holder.bind(item, position);
                break;
            case 260:
                if (position < VideoManager.getInstance().getUploadingVideos().size()) {
                    holder.bind(item, position);
                }
                break;
            case 258:
                if (position < VideoManager.getInstance().getUploadingVideos().size()) {
                    holder.bind(item, position);
                }
                break;
            case 259:
                if (position < VideoManager.getInstance().getUploadingVideos().size()) {
                    holder.bind(item, position);
                }
                break;
        }
    }

}
