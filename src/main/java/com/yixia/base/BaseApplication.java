/*
 * Application base that runs a fixed start-up sequence. In the main process it sets up the
 * preference stores, fills the shared RequestInfoBean with device, locale, screen and channel
 * data, calls the subclass's onAppStart, starts SdkInitializer and registers the activity
 * lifecycle monitor. In every process it then calls onDebug, onReady or onRelease according to
 * AppConfig.buildType. It also refreshes the network code in RequestInfoBean on each network event
 * from the default EventBus.
 */
package com.yixia.base;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.yixia.base.bean.RequestInfoBean;
import com.yixia.base.bean.event.NetworkStatusEventBean;
import com.yixia.base.init.SdkInitializer;
import com.yixia.base.lifecycle.AppStatusMonitor;
import com.yixia.base.util.AppPreferences;
import com.yixia.base.util.ChannelProvider;
import com.yixia.base.util.DeviceInfo;
import com.yixia.base.util.DeviceUtil;
import com.yixia.base.util.HashUtils;
import com.yixia.base.util.UserPreferences;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:  应用程序基础组件
 * 所有的app application启动的入口都必须继承
 * 必须实现的初始化方法有：
 * {@link #onAppStart(boolean, boolean)}
 * 可按需重写的初始化方法有：
 * {@link #onDebug()}
 * {@link #onReady()}
 * {@link #onRelease()}
 */
public abstract class BaseApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // Registered first so that network-status events posted during the rest of start-up
        // already reach onReceivedEvent.
        EventBus.getDefault().register(this);

        // Computed once and reused. Secondary processes skip preference setup, request info,
        // SdkInitializer and the lifecycle monitor, but still get onAppStart and the build-type
        // hook.
        boolean isMainProcess = isMainProcess();
        if (isMainProcess) {
            // 数据存储工具类初始化
            UserPreferences.initUserPreferences(getApplicationContext());
            AppPreferences.initPrefs(getApplicationContext());
        }

        // 判断是不是第一次安装启动
        boolean isFirstInstall = !AppPreferences.getInstance().getBoolean("system_has_initialization", false);
        // 初始化请求参数信息
        if (isMainProcess) {
            // A failure while gathering request info is only printed, so onAppStart and the rest
            // of start-up still run.
            try {
                fillSessionInfo(isFirstInstall);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 执行子类的启动函数
        onAppStart(isMainProcess, isFirstInstall);
        // Components start after onAppStart, so state the subclass sets up there is in place
        // before SdkInitializer runs.
        if (isMainProcess) {
            // 初始化组件
            SdkInitializer initializer = new SdkInitializer();
            initializer.init(getApplicationContext());

            // 注册activity生命周期监听
            registerActivityLifecycleCallbacks(new AppStatusMonitor());
        }

        initForBuildType();
    }

    /**
     * 根据不同的buildtype来执行不同的代码
     */
    private void initForBuildType() {
        // Matching is exact and case-sensitive: "release" runs onRelease, "debug" runs onDebug,
        // "ready" runs onReady, and anything else, such as "Release", falls back to onRelease.
        if ("release".equals(AppConfig.buildType)) {
            onRelease();
        } else if ("debug".equals(AppConfig.buildType)) {
            onDebug();
        } else if ("ready".equals(AppConfig.buildType)) {
            onReady();
        } else {
            onRelease();
        }
    }

    /**
     * @param event 网络状态改变事件
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onReceivedEvent(NetworkStatusEventBean event) {
        // 每当网络状态改变，刷新一下网络状态码
        RequestInfoBean.getInstance().setNetwork(new DeviceInfo(this).getNetworkType());
    }

    /**
     * 设置请求参数信息
     */
    private void fillSessionInfo(boolean firstInstall) {
        // Writes into the process-wide singleton, so every later serialisation of RequestInfoBean
        // carries these values.
        RequestInfoBean infoBean = RequestInfoBean.getInstance();

        // 是半权限的时候不传诶did和amd
        if (!firstInstall) {
            // On first install the device id and amd stay unset here. SplashActivity fills them
            // after its permission check and sets the system_has_initialization flag.
            try {
                String amd = DeviceUtil.getDeviceId(getApplicationContext());
                infoBean.setDeviceId(HashUtils.hash(amd));
                infoBean.setAmd(amd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only the language code of the default locale is taken, e.g. "zh" rather than "zh-CN".
        infoBean.setLanguage(Locale.getDefault().getLanguage());
        infoBean.setSysVersion(Build.VERSION.RELEASE);
        infoBean.setAppVersion(AppConfig.sdkVersion);
        infoBean.setBuildVersion(String.valueOf(AppConfig.buildNumber));
        infoBean.setDeviceName(Build.BRAND);
        infoBean.setModel(Build.MODEL);
        infoBean.setFrom(new ChannelProvider().getChannel(this));

        // 手机分辨率参数
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        infoBean.setWidth(metrics.widthPixels);
        infoBean.setHeight(metrics.heightPixels);

        infoBean.setPackageName(getPackageName());
        DeviceInfo deviceInfo = new DeviceInfo(this);
        infoBean.setMaId(deviceInfo.getMaId());
        // This is only the starting network code; onReceivedEvent overwrites it on each
        // NetworkStatusEventBean.
        infoBean.setNetwork(deviceInfo.getNetworkType());

        infoBean.setLatitude("0");
        infoBean.setLongitude("0");
        // The stored long under "KingRecord" is turned into text, giving "0" when nothing has been
        // stored.
        infoBean.setSimType(String.valueOf(UserPreferences.getInstance().getLong("KingRecord", 0L)));
    }

    /**
     * True only when the name of the current pid equals the package name; an empty or unknown name
     * counts as a secondary process.
     */
    protected boolean isMainProcess() {
        String mainProcessName = getPackageName();
        String processName = getProcessName(this, android.os.Process.myPid());
        if (TextUtils.isEmpty(processName)) {
            return false;
        }
        return processName.equals(mainProcessName);
    }

    /**
     * Finds the process name by pid among the running app processes. Returns "" when the
     * ActivityManager or its list is unavailable, or when no entry matches.
     */
    protected String getProcessName(Context context, int pid) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return "";
        }

        List<ActivityManager.RunningAppProcessInfo> processList = activityManager.getRunningAppProcesses();
        if (processList == null) {
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo info : processList) {
            if (info.pid == pid) return info.processName;
        }
        return "";
    }

    /**
     * 这个是debug阶段要执行的初始化函数，只在debug buildType下执行
     */
    protected void onDebug() {
        // empty function
    }

    /**
     * 在app开始启动阶段执行初始化函数
     *
     * @param isMainProcess 是否是主进程
     * @param isFirstInit   是否是第一次启动
     */
    public abstract void onAppStart(boolean isMainProcess, boolean isFirstInit);

    /**
     * 这个是在打ready版本的时候执行的初始化函数，只在ready buildType下执行
     */
    protected void onReady() {
    }

    /**
     * 这个是在打release版本的时候要执行的初始化函数，在release或未知buildType下执行
     */
    protected void onRelease() {
        // empty function
    }
}
