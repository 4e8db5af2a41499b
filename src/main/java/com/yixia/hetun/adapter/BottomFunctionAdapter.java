/*
 * Shows a list of labelled icons built from ErrorInfo items. Each item's message becomes the label
 * and its code is used as a drawable resource id placed above the text. A tap anywhere on a row
 * goes to the base class's item-click dispatch.
 */
package com.yixia.hetun.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.base.recycler.BasicAdapter;
import com.yixia.hetun.R;
import com.yixia.hetun.bean.ErrorInfo;

public class BottomFunctionAdapter extends BasicAdapter<ErrorInfo, BottomFunctionAdapter.FunctionViewHolder> {


    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new FunctionViewHolder(View.inflate(parent.getContext(), R.layout.item_function, null));
    }

    @Override
    public void onBindItemViewHolder(FunctionViewHolder holder, int position) {
        final ErrorInfo errorInfo = getItem(position);
        if (errorInfo == null) {
            return;
        }
        holder.labelView.setText(errorInfo.getMessage());
        // getCode() has to be a valid drawable resource id, or the resource lookup throws.
        Drawable drawable = holder.labelView.getContext().getResources().getDrawable(errorInfo.getCode());
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size here; without them the icon would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.labelView.setCompoundDrawables(null, drawable, null, null);

    }

    class FunctionViewHolder extends RecyclerView.ViewHolder {

        private TextView labelView;

        public FunctionViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchItemClick(FunctionViewHolder.this, itemView);

                }
            });
            labelView = (TextView) itemView.findViewById(R.id.tv_function);
        }

    }

}
