/*
 * Binds HttpServerBean items to rows on top of the shared BaseAdapter, using its getItem and
 * onItemClick. Each row shows the bean's name and a checkbox that mirrors its checked flag. A row
 * click is forwarded to BaseAdapter.onItemClick together with its holder.
 */
package com.yixia.base.debug;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yixia.base.R;
import com.yixia.base.recycler.BaseAdapter;

public class ChangeSeverAdapter extends BaseAdapter<HttpServerBean, ChangeSeverAdapter.ItemViewHolder> {

    @Override
    public ChangeSeverAdapter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent) {
        // Inflating with a null parent means the RecyclerView does not apply the layout parameters
        // declared on the row layout's root.
        return new ItemViewHolder(View.inflate(parent.getContext(), R.layout.item_change_server, null));
    }

    @Override
    public void onBindItemViewHolder(ChangeSeverAdapter.ItemViewHolder viewHolder, int position) {
        viewHolder.nameView.setText(getItem(position).getName());
        // The checkbox is set on every bind, so a recycled row never keeps the state of the item
        // it showed before.
        viewHolder.checkBox.setChecked(getItem(position).isChecked());
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        CheckBox checkBox;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(ItemViewHolder.this, v);
                }
            });
        }
    }
}
