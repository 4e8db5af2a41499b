/*
 * Lists TagVideoPage sort tags and, when VideoManager has a selected tag, appends that tag as one
 * extra last row. size() and getItem() both account for that row, and every lookup goes through
 * getSortItem. Each row shows the tag name, which is bold and marked when selected. A Lottie
 * animation plays while the tag is loaded, and a red dot shows when the tag is empty.
 */
package com.yixia.hetun.adapter;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.yixia.base.recycler.BasicAdapter;
import com.yixia.hetun.R;
import com.yixia.hetun.bean.TagVideoPage;
import com.yixia.hetun.channel.VideoManager;

public class PanelSortListAdapter extends BasicAdapter<TagVideoPage, RecyclerView.ViewHolder> {

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new SortViewHolder(View.inflate(parent.getContext(), R.layout.item_panel_sort, null));
    }

    @Override
    public int size() {
        // Example: 4 tags plus a selected tag give 5 rows; with no selected tag the count stays 4.
        return VideoManager.getInstance().getSelectedTag() == null ? super.size() : super.size() + 1;
    }

    public TagVideoPage getSortItem(int position) {
        // Any position at or past the base size returns the selected tag, so position 4 in the
        // example above yields it.
        return position < super.size() ? super.getItem(position) : VideoManager.getInstance().getSelectedTag();
    }


    @Override
    public TagVideoPage getItem(int position) {
        return getSortItem(position);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
           bindSortView((SortViewHolder) holder, position) ;
    }

    public void bindSortView(SortViewHolder holder, int position) {

        TagVideoPage tag = getSortItem(position);
        if (tag == null) {
            return;
        }

        holder.titleView.setText(tag.getTagsName());
        holder.titleView.setSelected(tag.getSelected());
        holder.titleView.setTypeface(Typeface.defaultFromStyle(tag.getSelected() ? Typeface
                .BOLD : Typeface.NORMAL));
        holder.selectedTag.setVisibility(tag.getSelected() ? View.VISIBLE : View.INVISIBLE);

        // Unloaded tags cancel and hide the animation, so a recycled row does not keep playing.
        if (tag.getLoaded()) {
            holder.playingAnimation.playAnimation();
            holder.playingAnimation.setVisibility(View.VISIBLE);
        } else {
            holder.playingAnimation.cancelAnimation();
            holder.playingAnimation.setVisibility(View.GONE);
        }

        holder.redDot.setVisibility(tag.getEmpty() ? View.VISIBLE : View.INVISIBLE);
    }

    class SortViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private View selectedTag;
        private ImageView redDot;
        private LottieAnimationView playingAnimation;

        public SortViewHolder(View itemView) {
            super(itemView);
            // Taps on the row go to the base class's item-click dispatch with this holder.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchItemClick(SortViewHolder.this, itemView);
                }
            });
            titleView = (TextView) itemView.findViewById(R.id.tv_name);
            selectedTag = itemView.findViewById(R.id.tag_selected);
            redDot = (ImageView) itemView.findViewById(R.id.iv_red_point);
            playingAnimation = (LottieAnimationView) itemView.findViewById(R.id.iv_playing);
        }

    }
}
