/*
 * A template for the module's dialogs. The constructor calls initView, initDialogSize,
 * setDialogAnim and initListener in that order, while initData runs later in onCreate. Subclasses
 * supply the three abstract hooks and may override sizing or animation. show displays the dialog
 * only when its context is an Activity that is neither finishing nor destroyed.
 */
package com.yixia.comment.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.yixia.comment.util.Px2Dip;

/**
 * 基本Dialog
 * 
 *
 */
public abstract class BaseDialog extends Dialog implements
        View.OnClickListener  {

    protected Context mContext;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        // The hooks run inside the super constructor chain, so a subclass's own field initialisers
        // have not yet run when its hook overrides execute.
        initContext(context);
    }


    /**
     * 初始化 context
     *
     * @param context
     */
    private void initContext(Context context) {
        mContext = context;
        // The layout is built before sizing, and listeners are attached last, once the views
        // exist.
        initView();
        initDialogSize();
        setDialogAnim();
        initListener();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs from onCreate, which happens the first time the dialog is shown, not at
        // construction.
        initData();
    }


    @Override
    public void show() {
        // A context that is not an Activity, such as an application context, means the dialog is
        // never shown.
        if (mContext != null && mContext instanceof Activity) {

            if (((Activity) mContext).isFinishing()) {
                return;
            }
            // Activity.isDestroyed exists only from API 17, so older devices check only
            // isFinishing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (((Activity) mContext).isDestroyed()) {
                    return;
                }
            }
            super.show();
        } else {
            return;
        }
    }


    /**
     * 初始化布局
     */
    protected abstract void initView();

    /**
     * 实例化数据
     */
    protected abstract void initData();

    /**
     * 设置监听
     */
    protected abstract void initListener();


    /**
     * 初始化 dialog的样式
     */
    protected void initDialogSize() {
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams layoutparams = dialogWindow.getAttributes();
            // The default sits 40dp above the bottom, with the same 10dp side margins as the
            // bottom variant.
            layoutparams.y = Px2Dip.dip2px(mContext, 40);
            layoutparams.width = Px2Dip.getScreenWidth(mContext) - Px2Dip.dip2px(mContext, 10) * 2;
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER);
            dialogWindow.setAttributes(layoutparams);
        }
    }

    /**
     * 设置 dialog的动画
     */
    protected void setDialogAnim() {

    }
}
