/*
 * A dialog pinned to the bottom of the screen. It overrides the sizing and animation hooks that
 * BaseDialog's constructor calls, sitting 10dp above the bottom edge with a 10dp margin on each
 * side, and it applies the YXCommentDialogBottom window animation.
 */
package com.yixia.comment.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.yixia.comment.R;
import com.yixia.comment.util.Px2Dip;

/**
 * base dialog 用于在屏幕底部显示的dialog
 * 
 *
 */

public abstract class BaseBottomDialog extends BaseDialog {

    public BaseBottomDialog(Context context, int theme) {
        super(context, theme);
    }


    /**
     * 初始化 dialog的样式
     */
    @Override
    protected void initDialogSize() {
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams layoutparams = dialogWindow.getAttributes();
            // This is 10dp, compared with the 40dp offset BaseDialog uses.
            layoutparams.y = Px2Dip.dip2px(mContext, 10);
            // Width is the screen width minus both 10dp side margins converted to pixels, which
            // centres the window horizontally.
            layoutparams.width = Px2Dip.getScreenWidth(mContext) - Px2Dip.dip2px(mContext, 10) * 2;
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER);
            dialogWindow.setAttributes(layoutparams);
        }
    }


    /**
     * 设置 dialog的动画
     */
    @Override
    protected void setDialogAnim() {
        super.setDialogAnim();

        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            // Applied after the base hook, which does nothing, so the style is the only animation
            // set.
            dialogWindow.setWindowAnimations(R.style.YXCommentDialogBottom);
        }

    }


}
