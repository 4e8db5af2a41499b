/*
 * Bottom-anchored confirmation dialog for deleting a comment. initView inflates the layout and
 * finds the two buttons, so it has to run before initListener, which registers this dialog as
 * their click listener. Confirming dismisses the dialog and then calls the abstract deleteSuccess
 * that a subclass supplies; cancelling only dismisses. initDialogSize stretches the window to the
 * full screen width and pins it to the bottom.
 */
package com.yixia.comment.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.yixia.comment.R;
import com.yixia.comment.util.Px2Dip;
import com.yixia.comment.view.dialog.BaseBottomDialog;

public abstract class YXCommentDeleteDialog extends BaseBottomDialog{

    private Button sureButton;
    private Button cancelButton;

    public YXCommentDeleteDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.yxcomment_delete_dialog_view);
        sureButton = (Button) findViewById(R.id.yxcomment_delete_sure_btn);
        cancelButton = (Button) findViewById(R.id.yxcomment_delete_cancel_btn);

    }

    @Override
    protected void initListener() {
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before deleteSuccess, so the subclass's work runs with the
        // dialog already closed; clicks from any other id are ignored.
        if(v.getId() == R.id.yxcomment_delete_sure_btn){
            dismiss();
            deleteSuccess();
        }else if (v.getId() == R.id.yxcomment_delete_cancel_btn){
            dismiss();
        }
    }

    @Override
    protected void initDialogSize(){
        // --------------根据width指定宽-------------------
        Window dialogWindow = getWindow();
        // When the dialog has no window, sizing is skipped silently.
        if (dialogWindow != null) {
            WindowManager.LayoutParams layoutParams  = dialogWindow.getAttributes();
            layoutParams.y = Px2Dip.dip2px(mContext, 0);
            layoutParams.width = Px2Dip.getScreenWidth(mContext); // 宽度
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            dialogWindow.setAttributes(layoutParams);
        }
    }
    /**
     * Called only after a click on the confirm button, once the dialog is dismissed.
     */
    public abstract void deleteSuccess();
}
