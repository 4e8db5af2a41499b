/*
 * Shows one CountryGroup as a vertical column: a grey letter header, then one row per country
 * built by CountryCodeAdapter. setData can be called again on the same view; it keeps the header
 * child and replaces the rows.
 */
package com.yixia.login.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.login.adapter.CountryCodeAdapter;
import com.yixia.login.bean.CountryGroup;

/**
 * One letter of the country list: the letter, then its countries, each of which posts itself when
 * tapped (CountryCodeAdapter).
 */
public class CountryGroupView extends LinearLayout {

    private final TextView letterView;
    private final CountryCodeAdapter adapter;

    public CountryGroupView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        letterView = new TextView(context);
        // 8 dp in pixels; the letter gets twice that on its left.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        letterView.setPadding(padding * 2, padding, padding, padding);
        letterView.setTextColor(Color.GRAY);
        addView(letterView);
        adapter = new CountryCodeAdapter(context);
    }

    public void setData(CountryGroup group) {
        letterView.setText(group.getGroup());
        adapter.setItems(group.getList());
        while (getChildCount() > 1) removeViewAt(1);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passes no view to reuse, since the old rows were just removed.
            addView(adapter.getView(i, null, this));
        }
    }
}
