/*
 * Base for the comment dialogs. The constructor calls initLayout, setupWindow, setupAnimation and
 * initListeners in that order, and onCreate calls initData. These hooks run inside the superclass
 * constructor, so a subclass's field initializers have not run yet when they execute. show does
 * nothing unless the context is an Activity that is neither finishing nor, on API 17 and up,
 * destroyed.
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

import com.yixia.base.util.DensityUtils;
import com.yixia.base.util.DeviceUtil;

/**
 * 基础弹窗
 */
public abstract class BaseCommentDialog extends Dialog implements View.OnClickListener {

    protected Context context;

    public BaseCommentDialog(Context context,
                             int themeResId) {
        super(context, themeResId);
        init(context);
    }

    /**
     * Sets context first because the hooks and setupWindow use it during construction.
     */
    private void init(Context context) {
        this.context = context;
        initLayout();
        setupWindow();
        setupAnimation();
        initListeners();

    }

    protected abstract void initLayout();

    /**
     * Called from onCreate, which Dialog runs on the first show, not from the constructor.
     */
    protected abstract void initData();

    protected abstract void initListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void show() {
        // A non-Activity context skips super.show(), so the dialog never appears.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            } else if (Build.VERSION.SDK_INT >= 17){
                if (activity.isDestroyed()){
                    return;
                }
            }
            super.show();
        }
    }

    /**
     * Pins the dialog to the bottom center, lifted 40dp, with 10dp margins on each side. If dpToPx
     * gives 30px for 10dp, a 1080px-wide screen gets a width of 1080 - 60 = 1020.
     */
    protected void setupWindow() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.y = DensityUtils.dpToPx(context, 40f);
            params.width = DeviceUtil.getDisplayMetrics(context).widthPixels - DensityUtils.dpToPx(context, 10f) * 2;
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.setAttributes(params);
        }
    }

    /**
     * No animation by default; subclasses override this.
     */
    protected void setupAnimation() {
    }

}
