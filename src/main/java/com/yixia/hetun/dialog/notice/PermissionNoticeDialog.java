/*
 * Centered dialog that asks the user to enable permissions, with cancel and confirm actions.
 * Confirm opens the permission settings through PermissionHelper, and either button then closes
 * the dialog. showNotice picks an icon and text by type. showIfNeeded limits how often the dialog
 * appears by storing the last show time under NOTICE_SECOND_SHOW in AppPreferences.
 */
package com.yixia.hetun.dialog.notice;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.base.util.AppPreferences;
import com.yixia.hetun.R;
import com.yixia.hetun.utils.PermissionHelper;
import com.yixia.hetun.view.BaseDialog;

/**
 * 权限二次通知对话框
 */

public class PermissionNoticeDialog extends BaseDialog {

    private ImageView iconView;
    private TextView content, title;
    private TextView cancelView, confirmView;

    public PermissionNoticeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.DialogCenter);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.dialog_permission_notice);

        title = (TextView) findViewById(R.id.tv_permission_title);
        content = (TextView) findViewById(R.id.tv_permission_content);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        iconView = (ImageView) findViewById(R.id.iv_permission_top);
        // Listeners are attached in initLayout, while initListeners is empty.
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                break;
            case R.id.tv_confirm:
                PermissionHelper helper = new PermissionHelper(getContext());
                helper.openPermissionSetting();
                break;
            default:
                break;
        }
        // Runs for both buttons, so confirm closes the dialog after starting the settings screen.
        dismiss();
    }

    /**
     * 显示权限通知
     */
    public void showNotice(int type) {
        // Type 2 is the comment notice, with fixed title and content strings. Any other type uses
        // the permission_notice string and hides the content view. The views must already be bound
        // by initLayout.
        if (2 == type) {
            iconView.setImageResource(R.drawable.iv_permission_comment);
            title.setText("有个小哥哥/小姐姐评论了你的视频");
            content.setText("开启河豚通知权限，最热内容不再错过哦~");
        } else {
            iconView.setImageResource(R.drawable.iv_permission_video);
            title.setText(getContext().getResources().getString(R.string.permission_notice));
            content.setVisibility(View.GONE);
        }
    }

    /**
     * 有条件的显示
     */
    public void showIfNeeded() {
        // The timestamp is written only after show(), so a skipped call leaves the stored time
        // unchanged.
        if (!shouldShow()) {
            return;
        }
        show();
        AppPreferences.getInstance().putLong("NOTICE_SECOND_SHOW", System.currentTimeMillis());
    }

    private boolean shouldShow() {
        long lastTime = AppPreferences.getInstance().getLong("NOTICE_SECOND_SHOW", 0l);
        // Whole days are floored and must exceed 1. For example, 36 hours gives 1 and is rejected,
        // while 48 hours gives 2 and passes. With nothing stored, the default 0 makes the gap the
        // full current epoch time, so the first call shows.
        return ((System.currentTimeMillis() - lastTime) / 1000 / 60 / 60 / 24) > 1L;
    }
}
