/*
 * Extends the base splash screen. During app init in the main process, it builds AppInitializer,
 * creates the SessionManager instance and routes LogRouter events to StatisticsReporter. When init
 * finishes, it starts the cache-video service and the version-check service, then opens
 * IndexActivity after one second and closes itself. Umeng analytics is resumed and paused along
 * with the activity.
 */
package com.yixia.hetun.activity;

import android.app.Application;
import android.content.Intent;

import com.yixia.base.http.SessionManager;
import com.yixia.base.log.LogRouter;
import com.yixia.hetun.R;
import com.yixia.hetun.library.d.StatisticsReporter;
import com.yixia.hetun.library.d.UmengAgent;
import com.yixia.hetun.service.CacheVideoServer;
import com.yixia.hetun.service.CheckVersionService;
import com.yixia.hetun.utils.AppInitializer;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends com.yixia.base.activity.SplashActivity {

    @Override
    protected void onAppInit(Application application, boolean isMainProcess) {
        // Other processes skip this setup entirely.
        if (isMainProcess) {
            new AppInitializer(getApplicationContext(), true);
            SessionManager.getInstance();
            LogRouter.setListener(StatisticsReporter.getInstance(getApplicationContext()));
        }
    }

    @Override
    protected void onInitFinished() {
        startService(new Intent(activity, CacheVideoServer.class));
        // open the index screen after one second on the main thread
        disposables.add(io.reactivex.Observable.timer(1, TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Long>() {
            public void accept(Long aLong) {
                goToIndex(aLong);
            }

            private void goToIndex(Long aLong) {
                startActivity(new Intent(activity, IndexActivity.class));
                finish();
            }
        }));
        // The version check starts right away without waiting for the one-second timer.
        startVersionCheck();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengAgent.resumeAnalytics(this);
    }

    @Override
    protected void onPause() {
        // Analytics pauses before super.onPause, mirroring onResume, where it resumes after
        // super.onResume.
        UmengAgent.pauseAnalytics(this);
        super.onPause();
    }


    private void startVersionCheck() {
        Intent intent = new Intent(this, CheckVersionService.class);
        startService(intent);
    }

    @Override
    protected void initListeners() {

    }
}
