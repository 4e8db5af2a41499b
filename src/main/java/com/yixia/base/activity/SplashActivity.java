/*
 * Splash base that gates app initialisation on storage and phone-state permissions. BasicActivity
 * first builds views and runs initData; then, on API 23 and above, any missing permission triggers
 * a request for all three. A denial shows a dialog that cannot be dismissed and that either
 * retries or finishes. Once all are granted, or on older APIs, a first install records the hashed
 * device id and the amd in RequestInfoBean and marks the install. onAppInit and then
 * onInitFinished run after that.
 */
package com.yixia.base.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.yixia.base.R;
import com.yixia.base.bean.RequestInfoBean;
import com.yixia.base.util.AppPreferences;
import com.yixia.base.util.DeviceUtil;
import com.yixia.base.util.HashUtils;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Description:  闪屏基础api
 */
public abstract class SplashActivity extends BasicActivity {
    /**
     * Ties the permission request to its result in onRequestPermissionsResult.
     */
    private final int requestCode = 1;

    /**
     * Final and true, so initData, initListeners and initExtra always run in
     * BasicActivity.onCreate, before the permission check.
     */
    @Override
    protected final boolean shouldInit() {
        return true;
    }

    @Override
    protected final void initExtra() {
        // empty function
    }

    @Override
    public void onClick(View v) {
        // empty function
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so subclass views and data are set up while permissions may
        // still be pending.
        checkPermissionsAndInit();
    }

    /**
     * 检测读取电话状态,读写SD卡的权限，通过后执行初始化
     */
    protected void checkPermissionsAndInit() {
        //判断Android版本号大于等于23的情况下
        if (Build.VERSION.SDK_INT >= 23) {
            //判断有没有读取SD卡和写入SD卡的权限
            //PackageManager.PERMISSION_DENIED = -1, PackageManager.PERMISSION_GRANTED = 0
            int readFlag = checkSelfPermission(READ_EXTERNAL_STORAGE);
            int writeFlag = checkSelfPermission(WRITE_EXTERNAL_STORAGE);
            int phoneStateFlag = checkSelfPermission(READ_PHONE_STATE);

            // 如果存在权限被拒绝,则弹出授权框
            if (readFlag != 0 || writeFlag != 0 || phoneStateFlag != 0) {
                // All three are requested even if only one is missing; the answer arrives in
                // onRequestPermissionsResult.
                requestPermissions(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE}, requestCode);
                // Returning here defers initialisation until the user answers.
                return;
            }
        }

        // 判断是不是第一次安装启动
        boolean isFirstInstall = !AppPreferences.getInstance().getBoolean("system_has_initialization", false);
        // Only the first successful pass writes the flag, so later launches skip this block and
        // BaseApplication.fillSessionInfo supplies the ids instead.
        if (isFirstInstall) {
            // 首次启动直接获取amd和did
            String deviceId = DeviceUtil.getDeviceId(getApplicationContext());
            RequestInfoBean.getInstance().setDeviceId(HashUtils.hash(deviceId));
            RequestInfoBean.getInstance().setAmd(deviceId);
            AppPreferences.getInstance().putBoolean("system_has_initialization", true);
        }

        // 回调子类的初始化
        onAppInit(getApplication(), isFirstInstall);
        onInitFinished();
    }

    /**
     * 无权限的时候弹出对话框
     */
    protected void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.dialog_tips));
        builder.setMessage(getResources().getString(R.string.dialog_desc));
        // Together with setCanceledOnTouchOutside(false), neither back nor an outside tap
        // dismisses the dialog, so the user must retry or leave.
        builder.setCancelable(false);

        //设置正面按钮
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            // Confirm runs the check again, which requests the permissions again if any are still
            // missing.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 再次检测权限
                checkPermissionsAndInit();
            }
        });
        //设置反面按钮
        builder.setNegativeButton(getResources().getString(R.string.logig_out), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.create();

        //显示出该对话框
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, a different result length or a single denial, e.g. results {0,
        // -1, 0}, leads to the dialog.
        if (requestCode == this.requestCode && grantResults.length == 3
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED
                && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
            // 如果用户同意了，返回应用
            checkPermissionsAndInit();
        } else {
            showPermissionDialog();
        }
    }

    /**
     * 权限检测通过后执行这个初始化
     */
    protected abstract void onAppInit(Application application, boolean isFirstAppInit);

    /**
     * init完成
     */
    protected abstract void onInitFinished();
}
