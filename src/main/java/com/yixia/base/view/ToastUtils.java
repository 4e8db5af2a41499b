/*
 * Shows a short toast with a custom view instead of the platform's default layout. The view is a
 * white, centered 14-unit label on the toast_frame background, padded 24 dp left and right and 12
 * dp top and bottom. The resource-id overload resolves its text and then takes the same path.
 */
package com.yixia.base.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.yixia.base.R;
import com.yixia.base.util.DensityUtils;

public class ToastUtils {

    public static void showToast(Context context, CharSequence content) {
        TextView tv = new TextView(context);
        tv.setBackgroundResource(R.drawable.toast_frame);
        tv.setText(content);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(14);
        tv.setGravity(Gravity.CENTER);
        int padLr = DensityUtils.dp2px(context, 24);
        int padTb = DensityUtils.dp2px(context, 12);
        tv.setPadding(padLr, padTb, padLr, padTb);

        // A Toast made with its constructor has no view, so setView has to run before show.
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(tv);
        toast.show();
    }

    public static void showToast(Context context, int resourceId) {
        showToast(context, context.getResources().getText(resourceId));
    }
}
