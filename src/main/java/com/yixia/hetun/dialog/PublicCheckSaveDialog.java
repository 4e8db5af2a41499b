/*
 * A centered, screen-wide confirm-or-cancel dialog shown before a video is published, which
 * forwards both choices to ConfirmListener.
 */
package com.yixia.hetun.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yixia.hetun.R;
import com.yixia.comment.util.Px2Dip;
import com.yixia.comment.view.dialog.BaseDialog;

/**
 * 发布视频前点击保存
 */

public class PublicCheckSaveDialog extends BaseDialog {

    private ConfirmListener listener;
    private TextView confirmView;
    private TextView cancelView;

    public PublicCheckSaveDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_public_check_save);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    protected void initDialogSize() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.y = Px2Dip.dip2px(mContext, 0.0F);
            layoutParams.width = Px2Dip.getScreenWidth(mContext);
            window.setGravity(Gravity.CENTER);
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Uses the centered animation style to match the centered gravity set in initDialogSize.
     */
    @Override
    protected void setDialogAnim() {
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.DialogCenter);
        }
    }

    @Override
    public void onClick(View view) {
        // Nothing happens without a listener. Neither branch dismisses the dialog, so closing is
        // up to the listener.
        switch (view.getId()) {
            case R.id.tv_confirm:
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                break;

        }
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
