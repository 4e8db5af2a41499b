/*
 * Builds a settings row by inflating a fixed layout into this frame. A title and a smaller
 * subtitle are read from XML attributes and put into the two text views of that layout.
 */
package com.yixia.hetun.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yixia.hetun.R;

public class SettingItemView extends FrameLayout {

    private String title;
    private String smallTitle;

    private TextView titleView;
    private TextView smallTitleView;


    public SettingItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
        // The title is at styleable index 1 and the small title at index 0. A missing attribute
        // gives null, which setText shows as empty text.
        title = typedArray.getString(1);
        smallTitle = typedArray.getString(0);
        typedArray.recycle();
        // Both strings must be read before inflating, because initViews assigns them to the views
        // straight away.
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_setting_item, this);
        titleView = findViewById(R.id.tv_title);
        smallTitleView = findViewById(R.id.tv_small_title);
        titleView.setText(title);
        smallTitleView.setText(smallTitle);
    }
}
