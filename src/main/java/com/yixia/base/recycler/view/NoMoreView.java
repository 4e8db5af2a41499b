/*
 * A frame with a single gray 13-unit hint text saying there is nothing more to load. Each of the
 * three constructors builds the same content, so it looks the same from code or XML.
 */
package com.yixia.base.recycler.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yixia.base.util.DensityUtils;

public class NoMoreView extends FrameLayout {

    public NoMoreView(@NonNull Context context) {
        super(context);

        initView(context);
    }

    public NoMoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public NoMoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        // The hint spans the full width and is 50 dp tall. Layout gravity CENTER positions that
        // box inside the frame, while the text inside keeps the TextView's own default gravity.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 50f));
        lp.gravity = Gravity.CENTER;
        TextView tvHint = new TextView(context);
        tvHint.setTextColor(Color.parseColor("#999999"));
        tvHint.setText("没有更多了");
        // A bare float size is read as scaled pixels, so 13 follows the user's font-size setting.
        tvHint.setTextSize(13f);
        addView(tvHint, 0, lp);
    }
}
