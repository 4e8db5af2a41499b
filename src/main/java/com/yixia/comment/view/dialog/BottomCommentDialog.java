/*
 * Bottom-sheet style variant of BaseCommentDialog: it keeps the same width and bottom-center
 * gravity but lifts the dialog only 10dp, and it sets the bottom window animation. Both overrides
 * run from the base constructor.
 */
package com.yixia.comment.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.yixia.base.util.DensityUtils;
import com.yixia.base.util.DeviceUtil;
import com.yixia.comment.R;

/**
 * 底部弹窗
 */
public abstract class BottomCommentDialog extends BaseCommentDialog {

    public BottomCommentDialog(Context context,
                               int themeResId) {
        super(context, themeResId);
    }

    /**
     * Replaces the base version instead of calling it, so only the 10dp offset applies.
     */
    @Override
    protected void setupWindow() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.y = DensityUtils.dpToPx(context, 10f);
            params.width = DeviceUtil.getDisplayMetrics(context).widthPixels - DensityUtils.dpToPx(context, 10f) * 2;
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.setAttributes(params);
        }
    }

    @Override
    protected void setupAnimation() {
        super.setupAnimation();
        Window window = getWindow();
        if (window != null) {
            // Sets the window animations from the YXCommentDialogBottom style.
            window.setWindowAnimations(R.style.YXCommentDialogBottom);
        }
    }

}
