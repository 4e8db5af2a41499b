/*
 * Shows countries with their codes in a ListView and announces a tapped country on the default
 * EventBus. setData keeps the caller's list, and getView binds each row from it through a tagged
 * view holder. A divider appears under every row except the last. A click posts the row's
 * CountryBean, and whatever subscribes to that type receives it.
 */
package com.yixia.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yixia.login.R;
import com.yixia.login.bean.CountryBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 国家区域适配器
 */

public class CountryGroupListAdapter extends BaseAdapter {

    private Context context;
    private List<CountryBean> countryBeans;

    public CountryGroupListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps a reference to the list rather than a copy, so the caller must not change it without
     * calling setData again. Passing null is allowed and shows an empty list.
     */
    public void setData(List<CountryBean> data) {
        countryBeans = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return countryBeans == null ? 0 : countryBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return countryBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CountryBean countryBean = countryBeans.get(position);

        // Rows are recycled: the first inflation stores the looked-up child views in a holder
        // tagged on the row, and later reuse reads them back without searching the layout again.
        CountryGroupViewHolder holder = null;
        if (convertView == null) {
            holder = new CountryGroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_country_list, null);
            holder.countryNameText = (TextView) convertView.findViewById(R.id.alphaitem_tv_content);
            holder.countryCodeText = (TextView) convertView.findViewById(R.id.countryCode);
            holder.dividerView = convertView.findViewById(R.id.v_divider);

            convertView.setTag(holder);
        } else {
            holder = (CountryGroupViewHolder) convertView.getTag();
        }

        holder.countryNameText.setText(countryBean.getCountry());
        holder.countryCodeText.setText(countryBean.getCode());
        // Hides the divider on the last row only. With 3 items, rows 0 and 1 show it and row 2
        // gets GONE.
        holder.dividerView.setVisibility(position < countryBeans.size() - 1 ? View.VISIBLE : View.GONE);

        // The listener is replaced on every bind because a recycled row may have shown another
        // country. It captures the final countryBean for this position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(countryBean);
            }
        });
        return convertView;
    }

    /**
     * Holds the name text, the code text and the divider view of one inflated row.
     */
    public static class CountryGroupViewHolder {
        public TextView countryNameText;
        public TextView countryCodeText;
        public View dividerView;
    }
}
