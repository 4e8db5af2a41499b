/*
 * Backs a RecyclerView with a list of items framed by an optional header row and at most one
 * footer row, and lets callers grow or shrink that list. Adapter positions count the header first,
 * so item i sits at position i + headerCount(); getItemViewType and getItem translate through that
 * offset, while insert and removeAt take indexes into items itself. The footer is recomputed from
 * the loading, loadMoreEnabled and noMore flags on every count, so each setter only changes a flag
 * and calls notifyDataSetChanged. Binding the loading row is what asks the listener for the next
 * page.
 */
package com.yixia.base.recycler;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.base.recycler.view.LoadingView;
import com.yixia.base.recycler.view.NoMoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows: an optional header, the items, then at most one footer: the loading row while more can be
 * loaded (binding it asks the load-more listener for the next page), else the no-more row when it
 * is switched on. Subclasses create and bind the item rows; clicks are reported with the adapter
 * position through the attached RecyclerView.
 */
public abstract class BasicAdapter<M, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements DataAdapter<M> {

    /**
     * TYPE_ITEM is the only type getItemViewType gives item rows; any type other than the three
     * non-item ones is sent to createItemViewHolder.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_LOADING = 1;
    public static final int TYPE_ITEM = 2;
    public static final int TYPE_NO_MORE = 3;

    /**
     * After setItems this may be the caller's own list; every mutator here edits it in place and
     * then notifies the whole set.
     */
    protected List<M> items = new ArrayList<>();
    private View headerView;
    private boolean loading;
    private boolean loadMoreEnabled = true;
    private boolean noMore;
    private OnLoadMoreListener loadMoreListener;
    private OnItemClickListener onItemClickListener;
    private RecyclerView recyclerView;

    /** Item rows; subclasses override this or onCreateItemViewHolder. */
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Reached only when a subclass overrides neither creation hook, so no item row can be
        // shown without one.
        throw new IllegalStateException(getClass().getName() + " creates no item rows");
    }

    /** Binds an item row; subclasses override this or bindItemViewHolder. */
    public void onBindItemViewHolder(VH holder, int position) {
        bindItemViewHolder(holder, position);
    }

    protected void bindItemViewHolder(VH holder, int position) {
    }

    protected View createLoadingView(ViewGroup parent) {
        return new LoadingView(parent.getContext());
    }

    protected View createNoMoreView(ViewGroup parent) {
        return new NoMoreView(parent.getContext());
    }

    /** Number of item rows. */
    public int size() {
        return items.size();
    }

    public int getDataCount() {
        return size();
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    /**
     * The loading row wins only when loading and loadMoreEnabled are both set; otherwise the
     * no-more row if noMore, else -1 for no footer. Example: loading true, loadMoreEnabled false,
     * noMore true gives TYPE_NO_MORE.
     */
    private int footerType() {
        if (loading && loadMoreEnabled) {
            return TYPE_LOADING;
        }
        return noMore ? TYPE_NO_MORE : -1;
    }

    @Override
    public int getItemCount() {
        // Example: header set, 5 items, loading on gives 1 + 5 + 1 = 7 rows.
        return headerCount() + size() + (footerType() < 0 ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        // With a header and 5 items, position 6 lands here as the footer.
        if (position >= headerCount() + size()) {
            return footerType();
        }
        return TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                // Each header holder wraps the same headerView instance.
                return new RecyclerView.ViewHolder(headerView) {
                };
            case TYPE_LOADING:
                return new RecyclerView.ViewHolder(createLoadingView(parent)) {
                };
            case TYPE_NO_MORE:
                return new RecyclerView.ViewHolder(createNoMoreView(parent)) {
                };
            default:
                return createItemViewHolder(parent, viewType);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // Each bind of the loading row fires onLoadMore once; header and no-more rows carry no
        // data to bind.
        if (type == TYPE_LOADING) {
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        } else if (type != TYPE_HEADER && type != TYPE_NO_MORE) {
            // Item rows receive the adapter position, header included, not the index into items;
            // getItem maps it back.
            onBindItemViewHolder((VH) holder, position);
        }
    }

    /** The item at an adapter position (the header counted); null when out of range. */
    @Override
    public M getItem(int position) {
        // Example: with a header, position 1 maps to index 0, and position 0 (the header) gives -1
        // and so null.
        int index = position - headerCount();
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public List<M> getItems() {
        return items;
    }

    /** Shows the given list itself: what its owner adds to it later shows once notified. */
    public void setItems(List<M> list) {
        // A null list becomes an empty one so later adds never hit null.
        items = list != null ? list : new ArrayList<M>();
        notifyDataSetChanged();
    }

    @Override
    public void addAll(List<? extends M> list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void add(M item) {
        items.add(item);
        notifyDataSetChanged();
    }

    @Override
    public void insert(int position, M item) {
        // position indexes items, not adapter rows; ArrayList throws IndexOutOfBoundsException
        // outside 0..size().
        items.add(position, item);
        notifyDataSetChanged();
    }

    @Override
    public void removeAt(int position) {
        // Out-of-range indexes are ignored with no notify; as with insert, the header is not
        // counted.
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    /** Shows the loading row, and with it the next load-more call. */
    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyDataSetChanged();
    }

    /**
     * setHasMore, setCanLoading, setFooterEnabled and setFooterVisible each only set the loading
     * flag.
     */
    public void setHasMore(boolean hasMore) {
        setLoading(hasMore);
    }

    public void setCanLoading(boolean canLoading) {
        setLoading(canLoading);
    }

    public void setFooterEnabled(boolean enabled) {
        setLoading(enabled);
    }

    public void setFooterVisible(boolean visible) {
        setLoading(visible);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        // Turning this off hides the loading row, and so stops load-more calls, without clearing
        // loading; turning it back on brings the row back.
        this.loadMoreEnabled = enabled;
        notifyDataSetChanged();
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        notifyDataSetChanged();
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        // One listener is kept; setOnLoadMoreListener and addOnLoadMoreListener replace it as
        // well.
        this.loadMoreListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        setLoadMoreListener(listener);
    }

    public void addOnLoadMoreListener(OnLoadMoreListener listener) {
        setLoadMoreListener(listener);
    }

    @Override
    public void attach(RecyclerView recyclerView, OnItemClickListener listener) {
        this.recyclerView = recyclerView;
        this.onItemClickListener = listener;
        // attach also installs this adapter on the view; setOnItemClickListener stores the same
        // pair without doing so.
        recyclerView.setAdapter(this);
    }

    public void setOnItemClickListener(RecyclerView recyclerView, OnItemClickListener listener) {
        this.recyclerView = recyclerView;
        this.onItemClickListener = listener;
    }

    /** Reports a click on a row with its adapter position. */
    protected void dispatchItemClick(RecyclerView.ViewHolder holder, View view) {
        if (recyclerView != null && onItemClickListener != null) {
            // The position is read at click time and counts the header; nothing is reported until
            // both the view and the listener are set.
            onItemClickListener.onItemClick(view, recyclerView.getChildAdapterPosition(holder.itemView));
        }
    }

    protected void onItemClick(RecyclerView.ViewHolder holder, View view) {
        dispatchItemClick(holder, view);
    }
}
