/*
 * Shows countries with their dialing codes in a list, reusing rows through a ViewHolder. Tapping a
 * row posts that Country on the default EventBus, where LoginActivity.onEventForFinish applies it.
 * The adapter keeps the caller's list by reference, not a copy.
 */
package com.yixia.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yixia.login.R;
import com.yixia.login.bean.Country;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CountryCodeAdapter extends BaseAdapter{
	private Context context;
	private List<Country> items;
	
	public CountryCodeAdapter(Context context) {
		this.context = context;
	}

	public void setItems(List<Country> items) {
		// Keeps the reference, so later changes to the caller's list appear at the next refresh.
		// Before the first call, getCount returns 0.
		this.items = items;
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
		View view;
		ViewHolder holder;
		final Country country = items.get(position);
		
		// A new row is inflated only when there is no view to recycle. Its child views are cached
		// in a ViewHolder stored as the view's tag, and recycled rows read them back from that
		// tag.
		if(convertView == null){
			view = LayoutInflater.from(context).inflate(R.layout.item_country_list, null);
			holder = new ViewHolder();
			holder.contentView = (TextView) view.findViewById(R.id.alphaitem_tv_content);
			holder.codeView = (TextView) view.findViewById(R.id.countryCode);
			holder.dividerView = view.findViewById(R.id.v_divider);
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		
		holder.contentView.setText(country.getCountry());
		holder.codeView.setText(country.getCode());
		// The divider shows on every row but the last. With 3 items, rows 0 and 1 show it and row
		// 2 hides it.
		holder.dividerView.setVisibility(position < items.size() - 1 ? View.VISIBLE : View.GONE);
		
		// The listener is replaced on each bind, so a recycled row posts the country of its
		// current position, captured in the final local.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(country);
			}
		});
		
		return view;
	}

	/**
	 * Caches the name, code and divider views of one row so that rebinding skips findViewById.
	 */
	public static class ViewHolder {
		public TextView contentView;
		public TextView codeView;
		public View dividerView;
	}
	
}
