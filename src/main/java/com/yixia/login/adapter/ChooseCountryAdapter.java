/*
 * Adapts a list of country groups to a ListView, with one CountryGroupView per group. setData
 * copies the groups into the adapter's own list and refreshes the list.
 */
package com.yixia.login.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.yixia.login.bean.CountryGroup;
import com.yixia.login.view.CountryGroupView;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter creates its own empty list in the constructor, so getCount never sees null and
 * returns 0 before setData is called.
 */
public class ChooseCountryAdapter extends BaseAdapter {

    private Context context;
    private List<CountryGroup> countryGroups;

    public ChooseCountryAdapter(Context context) {
        this.context = context;
        countryGroups = new ArrayList<>();
    }

    /**
     * Clears the list and copies the new groups into it, so later changes to the caller's list do
     * not reach the adapter. The data argument must not be null, because addAll throws on null.
     */
    public void setData(List<CountryGroup> data) {
        countryGroups.clear();
        countryGroups.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return countryGroups == null ? 0 : countryGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return countryGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call builds a new CountryGroupView and fills it with the group at this position.
        CountryGroupView countryGroupView = new CountryGroupView(context);
        countryGroupView.setData(countryGroups.get(position));
        return countryGroupView;
    }
}
