/*
 * Displays build and device facts on a debug screen. These are the channel read from an asset
 * file, the build time and type from AppBuildConfig, the version code and name from the package
 * manager, the device model and Android release, the external storage total and free space, and
 * the runtime memory figure. The memory line is refreshed once a second by a Timer whose
 * background task posts the update to the UI thread. That timer is started in onCreate and
 * cancelled in onDestroy. The other values are read once, when the screen is created.
 */
package com.yixia.base.debug;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.widget.TextView;

import com.yixia.base.AppBuildConfig;
import com.yixia.base.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 应用信息、系统信息
 */
public class DeviceInfoActivity extends Activity {

    private TextView channelView;
    private TextView createTimeView;
    private TextView buildTypeView;
    private TextView versionCodeView;
    private TextView versionNameView;
    private TextView deviceVersionView;
    private TextView sdcardSurplusView;
    private TextView sdcardTotalView;
    private TextView memoryView;
    private Timer timer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deviceinfo);
        // The request runs asynchronously; onCreate carries on without waiting for the user's
        // answer.
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 100);
        channelView = (TextView) findViewById(R.id.tv_app_channel);
        createTimeView = (TextView) findViewById(R.id.tv_app_create_time);
        buildTypeView = (TextView) findViewById(R.id.tv_app_buildtype);
        versionCodeView = (TextView) findViewById(R.id.tv_app_version_code);
        versionNameView = (TextView) findViewById(R.id.tv_app_version_name);
        deviceVersionView = (TextView) findViewById(R.id.tv_device_version);
        sdcardSurplusView = (TextView) findViewById(R.id.tv_sdcard_surplus);
        sdcardTotalView = (TextView) findViewById(R.id.tv_sdcard_total);
        memoryView = (TextView) findViewById(R.id.tv_memory);
        channelView.setText("渠道:" + getChannel());
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run executes on the Timer's own thread and views may only be touched
                // on the UI thread, hence the hand-off; the inner TimerTask serves only as a
                // Runnable.
                runOnUiThread(new TimerTask() {
                    @Override
                    public void run() {
                        memoryView.setText("可用内存:" + getUserMemory());
                    }
                });
            }
        }, 0, 1000);

        // The Chinese prefix sits inside the pattern but holds no pattern letters, so it is
        // printed as is.
        SimpleDateFormat sdf = new SimpleDateFormat("编译时间：yyyy.MM.dd HH:mm:ss", Locale.getDefault());
        createTimeView.setText(sdf.format(AppBuildConfig.TIMESTAMP));
        buildTypeView.setText("编译模式:" + AppBuildConfig.BUILD_TYPE);
        // If the package lookup fails, both version views keep their layout text.
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCodeView.setText("Version Code:" + packageInfo.versionCode);
            versionNameView.setText("Version Name:" + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        sdcardTotalView.setText("sdcard容量:" + getSDTotalSize());
        sdcardSurplusView.setText("sdcard剩余:" + getSDAvailableSize());
        deviceVersionView.setText("设备信息:" + Build.MODEL + ":" + Build.VERSION.RELEASE);
    }

    //sd卡总大小
    public String getSDTotalSize() {
        try {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            // Block size and block count are each divided by 1024 before multiplying, which gives
            // MiB. For example, 4096-byte blocks and 7,340,032 blocks give 4 × 7168 = 28672M. A
            // block size under 1024 bytes rounds to zero.
            return ((blockSize / 1024) * (totalBlocks / 1024)) + "M";
        } catch (Exception e) {
            return "读取失败";
        }
    }

    //内存大小
    public String getUserMemory() {
        // Reports Runtime.totalMemory, the heap this process's VM currently holds, truncated to
        // whole MiB; 50,331,648 bytes gives 48M.
        return Runtime.getRuntime().totalMemory() / 1024 / 1024 + "M";
    }

    //sd卡剩余空间
    @NonNull
    public String getSDAvailableSize() {
        try {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Same MiB arithmetic as getSDTotalSize, using the blocks available to the app.
            return ((blockSize / 1024) * (availableBlocks / 1024)) + "M";
        } catch (Exception e) {
            return "读取失败";
        }
    }


    public String getChannel() {
        String channel = "no_channel";
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open("info.channel");
            // The file's full length is taken from available(), and the text is used only when one
            // read fills the buffer exactly; otherwise "no_channel" is kept.
            int channelSize = inputStream.available();
            byte[] bytes = new byte[channelSize];
            if (channelSize == inputStream.read(bytes)) {
                channel = new String(bytes, "utf8");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return channel;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the once-a-second memory updates once the activity is gone.
        timer.cancel();
    }
}
