/*
 * Binds each server entry into a row inflated from item_change_server and forwards taps on the
 * whole row to the base class's item-click dispatch, passing the tapped view.
 */
package com.yixia.hetun.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yixia.base.recycler.BasicAdapter;
import com.yixia.base.debug.HttpServerBean;
import com.yixia.hetun.R;

/**
 * Lists HttpServerBean entries by name, with a checkbox mirroring isChecked().
 */
public class ChangeSeverAdapter extends BasicAdapter<HttpServerBean, ChangeSeverAdapter.ServerViewHolder> {


    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ServerViewHolder(View.inflate(parent.getContext(), R.layout.item_change_server, null));
    }

    @Override
    public void onBindItemViewHolder(ServerViewHolder holder, int position) {
        holder.nameView.setText(getItem(position).getName());
        // The checkbox is set on every bind, so a recycled row shows the current item's state
        // rather than the previous row's.
        holder.checkBox.setChecked(getItem(position).isChecked());

    }

    class ServerViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        CheckBox checkBox;

        public ServerViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            // One listener is created per holder rather than per bind, so rebinding a recycled row
            // does not add listeners.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchItemClick(ServerViewHolder.this, v);
                }
            });

        }


    }
}
