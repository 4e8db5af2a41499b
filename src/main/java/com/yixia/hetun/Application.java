/*
 * Configures the app at startup. onCreate fills the shared AppConfig fields before super.onCreate,
 * so they are set before the base class runs. onAppStart, when debuggable is true, restores the
 * saved server address into ApiConstants and ApiConfig and initializes the SDK. Outside the test
 * process it also connects LogRouter to StatisticsReporter and runs AppInitializer. AppUtils.init
 * runs in every case. The EventBus handler logs each foreground or background switch through
 * LogRouter, using a SwitchBean that carries the latest foreground timestamp.
 */
package com.yixia.hetun;

import android.os.Build;
import android.webkit.WebView;

import com.yixia.base.AppConfig;
import com.yixia.base.BaseApplication;
import com.yixia.base.YiXiaSDK;
import com.yixia.base.bean.RequestInfoBean;
import com.yixia.base.bean.event.EventAppStatusBean;
import com.yixia.base.http.ApiConstants;
import com.yixia.base.http.SessionManager;
import com.yixia.base.log.LogRouter;
import com.yixia.base.log.Logger;
import com.yixia.base.util.AppPreferences;
import com.yixia.base.util.TrackerManager;
import com.yixia.hetun.bean.report.SwitchBean;
import com.yixia.hetun.library.api.ApiConfig;
import com.yixia.hetun.library.d.StatisticsReporter;
import com.yixia.hetun.utils.AppInitializer;
import com.yixia.hetun.utils.AppUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Application extends BaseApplication {

    /**
     * Milliseconds of the latest FOREGROUND or INITIALIZATION event. A BACKGROUND event reports
     * this value, and it stays 0 until one of those two events arrives.
     */
    private long foregroundTime;

    @Override
    public void onCreate() {
        AppConfig.debuggable = false;
        AppConfig.buildType = "release";
        AppConfig.flavor = 9;
        AppConfig.versionName = "1.2.0";
        AppConfig.sdkVersion = "1.2.0";
        AppConfig.launchTime = 1537835708867L;

        super.onCreate();
    }

    @Override
    public void onAppStart(boolean debuggable, boolean isTestProcess) {
        // The address saved under "app_info_server_address" by ChangeSeverActivity wins over
        // ApiConfig.scheme, so a server picked on that screen survives a restart; ApiConfig.scheme
        // is only the fallback.
        if (debuggable) {
            // 初始化配置
            String defaultServer = AppPreferences.getInstance().getString("app_info_server_address", ApiConfig.scheme);
            ApiConstants.baseUrl = defaultServer;
            ApiConfig.scheme = defaultServer;
            ApiConstants.appKey = ApiConfig.host;
            ApiConstants.accessToken = "1.0.1";
            ApiConstants.deviceId = "1001";
            RequestInfoBean.getInstance().setAppKey("YOUR_APP_KEY");
            YiXiaSDK.initialize(this);

            // The statistics listener is set before the first LogRouter.log call so that this
            // startup event already reaches it.
            if (!isTestProcess) {
                SessionManager.getInstance();
                LogRouter.setListener(StatisticsReporter.getInstance(getApplicationContext()));
                LogRouter.log(1, null, 10000006, null);
                /* app启动时初始化操作  */
                new AppInitializer(getApplicationContext(), true);
            }
        }
        AppUtils.init(this);

    }

    @Override
    protected void onDebug() {
        super.onDebug();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        //开启tracker监听
        TrackerManager.getInstance().init(this);
    }

    @Override
    protected void onReady() {
        super.onReady();
    }

    @Override
    protected void onRelease() {
        // Level 0 is the value the settings switch treats as logging off; level 1 means on.
        Logger.setLevel(0);
        super.onRelease();
    }

    /**
     * app前后台状态变化,统计app前后台切换时长
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppStatusChanged(EventAppStatusBean event) {

        // INITIALIZATION is handled like FOREGROUND: both reset foregroundTime to now and log the
        // same event code, so a later BACKGROUND event reports that start time.
        if (event.getStatus() == EventAppStatusBean.Status.BACKGROUND) {
            LogRouter.log(1, null, 10000004, new SwitchBean(foregroundTime));
        } else if (event.getStatus() == EventAppStatusBean.Status.FOREGROUND) {
            foregroundTime = System.currentTimeMillis();
            LogRouter.log(1, null, 10000005, new SwitchBean(foregroundTime));
        }   else if (event.getStatus()== EventAppStatusBean.Status.INITIALIZATION)
        {
            foregroundTime= System.currentTimeMillis();
            LogRouter.log(1, null, 10000005, new SwitchBean(foregroundTime));
        }
    }
}
