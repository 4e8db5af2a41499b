/*
 * Base application class that runs shared startup work and then hands control to a subclass. In
 * onCreate it registers itself on the EventBus and, in the main process only, sets up the
 * preference stores and device info. It then calls the abstract onCreate(mainProcess, first).
 * Next, in the main process, it configures Fresco and activity lifecycle tracking, and it always
 * ends by calling one build-mode hook. Later network change events refresh the network type stored
 * in the shared DeviceBean.
 */
package com.yixia.base;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.yixia.base.bean.DeviceBean;
import com.yixia.base.bean.event.NetworkStatusEventBean;
import com.yixia.base.fresco.FrescoConfig;
import com.yixia.base.system.ApplicationStatusHandler;
import com.yixia.base.utils.ChannelUtil;
import com.yixia.base.utils.DeviceUtil;
import com.yixia.base.utils.MD5;
import com.yixia.base.utils.NetworkUtil;
import com.yixia.base.utils.SystemDefaults;
import com.yixia.base.utils.UserDefaults;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BasicApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration happens in every process, so onReceivedEvent can run in secondary processes
        // as well.
        EventBus.getDefault().register(this);

        // Computed once and reused below, because finding the process name walks the list of
        // running processes.
        boolean isMainProcess = mainProcess();

        if (isMainProcess) {
            UserDefaults.init(getApplicationContext());
            SystemDefaults.init(getApplicationContext());
        }

        // A missing flag reads as false, so any launch without the saved flag counts as a first
        // launch. This class only reads the flag and never writes it.
        boolean isFirstLaunch = !SystemDefaults.getInstance().getValue("system_has_initialization", false);

        if (isMainProcess) {
            // Any failure while collecting device info is printed and swallowed, so startup still
            // reaches the subclass hook.
            try {
                initDeviceInfo(isFirstLaunch);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs after DeviceBean has been filled, so subclass setup can read it. It runs before
        // Fresco and the lifecycle callbacks are registered.
        onCreate(isMainProcess, isFirstLaunch);

        if (isMainProcess) {
            FrescoConfig config = new FrescoConfig();
            config.initFrescoConfig(getApplicationContext());

            registerActivityLifecycleCallbacks(new ApplicationStatusHandler());
        }

        dispatchBuildMode();
    }

    /***
     * 根据构建类型分发到对应模式的回调。
     */
    private void dispatchBuildMode() {
        // Calling equals on the literal means a null BUILD_TYPE falls through to the last branch
        // instead of throwing. Any unrecognised value also gets release behaviour.
        if ("release".equals(AppBuildConfig.BUILD_TYPE)) {
            onReleaseMode();
        } else if ("debug".equals(AppBuildConfig.BUILD_TYPE)) {
            onDebugMode();
        } else if ("ready".equals(AppBuildConfig.BUILD_TYPE)) {
            onTestMode();
        } else {
            onReleaseMode();
        }
    }

    /**
     * Delivered on a background thread, so the network type in DeviceBean is written off the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onReceivedEvent(NetworkStatusEventBean event) {
        //网络变化以后，更新设备信息
        NetworkUtil util = new NetworkUtil(this);
        DeviceBean.getInstance().setNetwork(util.getNetworkType());
    }

    /**
     * 初始化设备信息。
     *
     * @param firstLaunch 是否首次启动。
     */
    private void initDeviceInfo(boolean firstLaunch) {
        DeviceBean info = DeviceBean.getInstance();
        // On a first launch the device id is not read, so deviceId and amd are not set here.
        if (!firstLaunch) {
            //不是首次启动，可以获取具体的设备信息
            try {
                String deviceId = DeviceUtil.getDeviceId(getApplicationContext());
                // The hashed id goes into deviceId and the raw one into amd. If getDeviceId
                // throws, neither is set, but the remaining fields are still filled.
                info.setDeviceId(MD5.encode(deviceId));
                info.setAmd(deviceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        info.setLanguage(Locale.getDefault().getLanguage());
        info.setSystemVersion(Build.VERSION.RELEASE);
        info.setAppVersion(AppBuildConfig.API_VERSION_NAME);
        info.setBuildVersion(String.valueOf(AppBuildConfig.BUILD_VERSION));
        info.setDeviceName(Build.BRAND);
        info.setModel(Build.MODEL);
        info.setChannel(new ChannelUtil().getChannel(this));
        DisplayMetrics dm = getResources().getDisplayMetrics();
        info.setWidth(dm.widthPixels);
        info.setHeight(dm.heightPixels);
        info.setApplicationId(getPackageName());
        NetworkUtil util = new NetworkUtil(this);
        info.setMaid(util.getDeviceMacAddress());
        info.setNetwork(util.getNetworkType());
        // Both coordinates are set to the fixed string "0" rather than read from any location
        // source.
        info.setLatitude("0");
        info.setLongitude("0");
        // Stored as the decimal text of the long saved under this key, for example "0" when the
        // key is missing.
        info.setSimType(String.valueOf(UserDefaults.getInstance().getValue("KingRecord", 0L)));
    }

    /**
     * True only when this process's name equals the package name. An empty or unknown name counts
     * as a secondary process.
     */
    protected boolean mainProcess() {
        String processName = getProcessName(this, android.os.Process.myPid());
        if (!TextUtils.isEmpty(processName)) {
            return processName.equals(getPackageName());
        } else {
            return false;
        }
    }

    /**
     * Searches the running app processes for the given pid. Returns an empty string when the
     * service or the list is null, or when no entry matches.
     */
    protected String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
            if (runningApps == null) {
                return "";
            } else {
                for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                    if (procInfo.pid == pid) {
                        return procInfo.processName;
                    }
                }
            }
        }
        return "";
    }

    /**
     * application的初始化程序。
     *
     * @param mainProcess 是否是主进程。
     * @param first       是否是程序的第一次启动。
     */
    public abstract void onCreate(boolean mainProcess, boolean first);

    /***
     * 调试模式。
     */
    protected void onDebugMode() {
    }

    /***
     * 发布模式。
     */
    protected void onReleaseMode() {
    }

    /****
     * 测试模式。
     */
    protected void onTestMode() {
    }


}
