/*
 * Shows an update prompt built from a CheckVersionBean passed in the intent and installs the
 * downloaded APK when the user accepts. onCreate reads the bean and finishes at once if it is
 * missing; otherwise it builds a dialog that back and outside touches cannot cancel. Dismissing
 * the dialog in any way finishes the activity.
 */
package com.yixia.hetun.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.yixia.hetun.R;
import com.yixia.hetun.bean.CheckVersionBean;
import com.yixia.hetun.library.d.UmengAgent;

import java.io.File;

public class NewVersionInstallActivity extends Activity {

    private AlertDialog updateDialog;
    private CheckVersionBean versionInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (readIntentBean()) {
            showUpdateDialog();
        }
    }

    /**
     * Returns false after calling finish when the "bean" extra is absent, so onCreate skips the
     * dialog.
     */
    protected boolean readIntentBean() {
        versionInfo = getIntent().getParcelableExtra("bean");
        if (versionInfo == null) {
            finish();
            return false;
        }
        return true;
    }

    protected void showUpdateDialog() {
        final String title = versionInfo.getTitle();
        final String message = versionInfo.getMessage();
        final String positiveBtnText = versionInfo.getConfirmTitle();
        final String negativeBtnText = versionInfo.getCancelTitle();
        final int force = versionInfo.getForce();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setCancelable(false);
        // An empty or null message falls back to the version_updata string.
        if (TextUtils.isEmpty(message)) {
            builder.setMessage(getResources().getString(R.string.version_updata));
        } else {
            builder.setMessage(message);
        }
        builder.setPositiveButton(positiveBtnText, new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The APK path comes from the "apk" extra; AlertDialog dismisses itself after a
                // button click, so the dismiss listener then finishes this activity.
                installApk(NewVersionInstallActivity.this, getIntent().getStringExtra("apk"));
            }
        });
        // A force of 1 leaves out the negative button, so the dialog offers only install.
        if (force != 1) {
            builder.setNegativeButton(negativeBtnText, new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }

        updateDialog = builder.create();
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setCancelable(false);
        updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        updateDialog.show();
    }

    @Override
    public void onBackPressed() {

        // Back presses do nothing while the dialog is showing.
        if (updateDialog != null && updateDialog.isShowing()) {
            return;
        }

        super.onBackPressed();
    }

    private void installApk(Context context, String appPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // file:// URIs are rejected from Android N on, so share through the FileProvider
        if (Build.VERSION.SDK_INT >= 24) {
            File apkFile = new File(appPath);
            // NEW_TASK and the read grant are set only on this branch; the older branch passes a
            // plain file URI without them.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri contentUri = FileProvider.getUriForFile(
                    context, "com.yixia.hetun.fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri,
                    "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(appPath)),
                    "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengAgent.resumeAnalytics(this);
    }

    @Override
    protected void onPause() {
        UmengAgent.pauseAnalytics(this);
        super.onPause();
    }

}
