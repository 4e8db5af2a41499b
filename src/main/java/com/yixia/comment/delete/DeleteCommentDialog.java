/*
 * Bottom dialog that confirms a comment deletion by filling in the layout, listener and window
 * hooks of BottomCommentDialog. Confirm dismisses the dialog and then calls onConfirmDelete, which
 * subclasses implement. Cancel only dismisses.
 */
package com.yixia.comment.delete;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.yixia.base.util.DeviceUtil;
import com.yixia.comment.R;
import com.yixia.comment.view.dialog.BottomCommentDialog;

public abstract class DeleteCommentDialog extends BottomCommentDialog {

    private Button confirmButton;
    private Button cancelButton;

    public DeleteCommentDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.yxcomment_delete_dialog_view);
        confirmButton = (Button) findViewById(R.id.yxcomment_delete_sure_btn);
        cancelButton = (Button) findViewById(R.id.yxcomment_delete_cancel_btn);
    }

    @Override
    protected void initListeners() {
        // Needs initLayout to have run first, since the buttons are looked up there.
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.yxcomment_delete_sure_btn) {
            // Dismissed before the callback, so the dialog is already closed even if
            // onConfirmDelete throws.
            dismiss();
            onConfirmDelete();
        } else if (v.getId() == R.id.yxcomment_delete_cancel_btn) {
            dismiss();
        }
    }

    @Override
    protected void setupWindow() {
        Window window = getWindow();

        if (null != window) {
            // full screen width, anchored to the bottom
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.y = 0;
            // The window spans the full display width in pixels and sits at the bottom edge.
            wl.width = DeviceUtil.getDisplayMetrics(context).widthPixels;

            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.setAttributes(wl);
        }
    }

    @Override
    protected void initData() {

    }

    public abstract void onConfirmDelete();
}
