/*
 * Centered dialog with cancel and confirm buttons. Cancel closes it, and confirm asks
 * PermissionHelper to request a permission. onCreate sets the window's gravity and animation, and
 * initLayout inflates the layout and routes both buttons' clicks to onClick.
 */
package com.yixia.hetun.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.yixia.hetun.utils.PermissionHelper;
import com.yixia.hetun.view.BaseDialog;
import com.yixia.igtv.library.R;

public class PermissionPhotoDialog extends BaseDialog {

    private TextView cancelView;
    private TextView confirmView;

    public PermissionPhotoDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // Uses the DialogCenter style for the enter and exit animations, which matches the
        // centered position set just above.
        window.setWindowAnimations(R.style.DialogCenter);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.dialog_permission_photo);
        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_confirm);
        // Both buttons send their clicks to this dialog, and onClick tells them apart by view id.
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
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_confirm) {
            // This branch does not call dismiss, so the dialog stays on screen while the
            // permission request runs.
            PermissionHelper permissionHelper = new PermissionHelper(getContext());
            permissionHelper.requestPermission();
        }
    }
}
