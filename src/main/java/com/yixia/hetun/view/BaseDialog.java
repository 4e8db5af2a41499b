/*
 * Base for dialogs pinned to the bottom of the screen. Construction stores the context, runs the
 * subclass's layout hook, stretches the window to full screen width with bottom-center gravity,
 * applies the DialogBottom animation style, then runs the listener hook. The views hook waits for
 * onCreate, and show() goes ahead only for a live Activity context.
 */
package com.yixia.hetun.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.yixia.igtv.library.R;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    protected Context context;
    protected CompositeDisposable disposables = new CompositeDisposable();

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    /**
     * Runs inside the constructor, so subclass overrides of initLayout and initListeners execute
     * before the subclass's own field initializers and constructor body.
     */
    private void init(Context context) {
        this.context = context;
        initLayout();
        setDialogLayout();
        setWindowAnimation();
        initListeners();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void show() {
        // A non-Activity context, a finishing Activity, or (on API 17 and up) a destroyed one
        // makes show() return without displaying.
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (activity.isDestroyed()) {
                        return;
                    }
                }
                super.show();
            }
        }
    }

    /*设置窗口显示动画*/
    protected void setWindowAnimation() {
        final Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.DialogBottom);
        }
    }

    protected void setDialogLayout() {
        final Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // dpToPx with 0 always gives 0, since 0 * density + 0.5 truncates to 0, so the window
            // sits flush with the bottom.
            params.y = dpToPx(context, 0);
            params.width = getScreenWidth(context);
            window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            window.setAttributes(params);
        }
    }

    public int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * scale + 0.5f);
    }

    public int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }


    protected abstract void initLayout();

    protected abstract void initViews();

    protected abstract void initListeners();

}
