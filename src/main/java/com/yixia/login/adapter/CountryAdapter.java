/*
 * Lists country groups, each row being a new CountryGroupView filled with one CountryGroup.
 * setItems copies the given list into the adapter's own list and refreshes the view.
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

public class CountryAdapter extends BaseAdapter {

	private Context context;
	private List<CountryGroup> items;

	public CountryAdapter(Context context) {
		this.context = context;
		items = new ArrayList<>();
	}

	/**
	 * Clears and refills the adapter's own list, so later changes to the caller's list are not
	 * seen until the next call. A null argument makes addAll throw.
	 */
	public void setItems(List<CountryGroup> items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused; every call builds and fills a new row view.
		CountryGroupView view = new CountryGroupView(context);
		view.setData(items.get(position));
		return view;
	}

}
