package com.yixia.base.recycler;

import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * The list operations of an adapter whose item type the caller does not know.
 */
public interface DataAdapter<M> {

    void addAll(List<? extends M> list);

    void insert(int position, M item);

    void removeAt(int position);

    M getItem(int position);

    void attach(RecyclerView recyclerView, OnItemClickListener listener);
}
