/*
 * A frame that shows only a centered indeterminate spinner, 35 by 35 dp converted with
 * DensityUtils. Each of the three constructors runs the same setup, so the view looks the same
 * whether it is built in code or inflated from XML.
 */
package com.yixia.base.recycler.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.yixia.base.util.DensityUtils;

public class LoadingView extends FrameLayout {

    public LoadingView(@NonNull Context context) {
        super(context);

        initView(context);
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        ProgressBar bar = new ProgressBar(context);
        LayoutParams lp = new LayoutParams(DensityUtils.dp2px(context, 35f), DensityUtils.dp2px(context, 35f));
        lp.gravity = Gravity.CENTER;
        // Index 0 makes the spinner the first child. Any children added later, such as ones
        // declared in XML, are drawn on top of it.
        addView(bar, 0, lp);
    }
}
