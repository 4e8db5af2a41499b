/*
 * Base RecyclerView adapter that places an optional header row, the data rows and at most one
 * footer row in one position space, and leaves item view holders to subclasses. getItemCount,
 * getItemViewType and getItem all work from the same inputs, so they must stay in step: whether
 * headerView is set, the size of items, and the canLoading/noMoreShown flags. onBindViewHolder
 * turns the binding of the loading footer into an OnLoadMoreListener call. setCanLoading decides
 * which footer, if any, is shown. No mutator notifies the RecyclerView, so callers must call
 * notifyDataSetChanged or a narrower notify method themselves.
 */
package com.yixia.base.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.comment.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class BaseAdapter<M, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //数据
    protected List<M> items = Collections.synchronizedList(new ArrayList<M>());
    // 头部
    private View headerView;
    protected OnItemClickListener onItemClickListener;
    protected OnItemClickListener onItemLongClickListener;
    protected RecyclerView recyclerView;
    /**
     * These start with the loading footer shown and the no-more footer hidden. Only setCanLoading
     * changes them afterwards, and it never leaves both true, so at most one footer row exists.
     */
    private boolean canLoading = true;
    private boolean noMoreShown = false;
    /**
     * Defaults to 0 and is read only by setCanLoading, so set it before that call.
     */
    private int showNoMoreMinimumCount;
    private OnLoadMoreListener loadMoreListener;

    public void add(M m) {
        items.add(m);
    }

    public void add(int location, M m) {
        items.add(location, m);
    }

    public void addAll(Collection<? extends M> collection) {
        if (collection != null) {
            items.addAll(collection);
        }
    }

    public void addAll(M... items) {
        addAll(Arrays.asList(items));
    }

    public void clear() {
        items.clear();
    }

    public void remove(int i) {
        items.remove(i);
    }

    public void remove(M m) {
        items.remove(m);
    }

    public void set(int i, M m) {
        items.set(i, m);
    }

    public List<M> getItems() {
        return items;
    }

    public int size() {
        return items.size();
    }

    @Override
    public int getItemCount() {
        // Example: with a header, 3 items and canLoading true, the count is 3 + 1 + 1 = 5
        // positions.
        int itemCount = size();
        if (headerView != null)
            itemCount++;
        if (canLoading)
            itemCount++;
        if (noMoreShown)
            itemCount++;
        return itemCount;
    }

    public M getItem(int index) {
        // Removing the header offset turns an adapter position into a list index. The header
        // position becomes -1 and returns null, and so does a footer position.
        if (headerView != null)
            index--;
        if (index < 0 || index >= items.size())
            return null;
        else
            return items.get(index);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE.ITEM_TYPE_HEADER.ordinal()) {
            return new HeadViewHolder(headerView);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_FOOT.ordinal()) {
            // Footer layouts are inflated with no parent, so the layout params on their XML root
            // are not applied.
            return new FooterViewHolder(View.inflate(parent.getContext(), R.layout.yxcomment_foot_loading, null));
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_NO_MORE.ordinal()) {
            return new FooterViewHolder(View.inflate(parent.getContext(), R.layout.yxcomment_foot_no_more, null));
        } else {
            return onCreateItemViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Binding the loading footer is the load-more trigger. It fires every time that row is
        // bound, so the listener can be called again before an earlier load finishes.
        if (getItemViewType(position) == ITEM_TYPE.ITEM_TYPE_FOOT.ordinal()) {
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        } else if (getItemViewType(position) == ITEM_TYPE.ITEM_TYPE_NO_MORE.ordinal()) {
            // 不再显示
        } else if (getItemViewType(position) == ITEM_TYPE.ITEM_TYPE_ITEM.ordinal()) {
            // The position passed on still includes the header offset, so subclasses that set a
            // header should read data through getItem(position).
            onBindItemViewHolder((VH) holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in this order: header, then loading footer, then no-more footer. Both
        // footers sit just past the last item. Example: with no header, 4 items, canLoading false
        // and noMoreShown true, positions 0-3 are items and position 4 is ITEM_TYPE_NO_MORE.
        if (position == 0 && headerView != null) {
            return ITEM_TYPE.ITEM_TYPE_HEADER.ordinal();
        } else if ((headerView != null && canLoading && position == items.size() + 1) ||
                (headerView == null && canLoading && position == items.size())) {
            return ITEM_TYPE.ITEM_TYPE_FOOT.ordinal();
        } else if ((headerView != null && noMoreShown && position == items.size() + 1) ||
                (headerView == null && noMoreShown && position == items.size())) {
            return ITEM_TYPE.ITEM_TYPE_NO_MORE.ordinal();
        } else {
            return ITEM_TYPE.ITEM_TYPE_ITEM.ordinal();
        }
    }

    /**
     * Override the method to create item viewHolder.
     */
    public abstract VH onCreateItemViewHolder(ViewGroup parent);

    public abstract void onBindItemViewHolder(VH viewHolder, int position);

    protected void onItemClick(RecyclerView.ViewHolder viewHolder, View view) {
        if (recyclerView != null && onItemClickListener != null) {
            // getChildAdapterPosition counts the header row, so with a header the first data item
            // is reported as 1. It can also be RecyclerView.NO_POSITION.
            onItemClickListener.onItemClick(view, recyclerView.getChildAdapterPosition(viewHolder.itemView));
        }
    }

    protected void onItemLongClick(RecyclerView.ViewHolder viewHolder, View view) {
        if (recyclerView != null && onItemLongClickListener != null) {
            onItemLongClickListener.onItemClick(view, recyclerView.getChildAdapterPosition(viewHolder.itemView));
        }
    }

    /**
     * onItemClick needs the RecyclerView stored here to resolve positions. Clicks are dropped
     * until one of these two setters has been called.
     */
    public void setOnItemClickListener(RecyclerView recyclerView, OnItemClickListener onItemClickListener) {
        this.recyclerView = recyclerView;
        this.onItemClickListener = onItemClickListener;
    }

    public void setItemOnLongClickListener(RecyclerView recyclerView, OnItemClickListener onItemClickListener) {
        this.recyclerView = recyclerView;
        this.onItemLongClickListener = onItemClickListener;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setShowNoMoreMinimumCount(int showNoMoreMinimumCount) {
        this.showNoMoreMinimumCount = showNoMoreMinimumCount;
    }

    /**
     * Example: with a minimum count of 10 and 8 items, setCanLoading(false) hides both footers.
     * With 12 items it shows the no-more row instead.
     */
    public void setCanLoading(boolean canLoading) {
        this.canLoading = canLoading;
        if (size() > showNoMoreMinimumCount) {
            noMoreShown = !canLoading;
        } else {
            noMoreShown = false;
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }


    public boolean isNoMoreItem(int position) {
        return getItemViewType(position) == ITEM_TYPE.ITEM_TYPE_NO_MORE.ordinal();
    }

    /**
     * The ordinals serve as the integer view types, so the order of the constants fixes the values
     * 0 to 3.
     */
    protected enum ITEM_TYPE {
        ITEM_TYPE_HEADER,   //头部
        ITEM_TYPE_ITEM,     //数据的item
        ITEM_TYPE_FOOT,     //上拉加载更多
        ITEM_TYPE_NO_MORE, //没有更多的提示view
    }

    public class HeadViewHolder extends RecyclerView.ViewHolder {

        public HeadViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View footItemViewHolder) {
            super(footItemViewHolder);
        }
    }
}
