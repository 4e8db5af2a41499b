/*
 * Checks for a newer app version on the IntentService's worker thread. The server's answer is
 * taken synchronously, compared with the running version, and only a newer one with a download URL
 * has its APK downloaded to the cache; the install screen is then started with the version data
 * and the file path.
 */
package com.yixia.hetun.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.yixia.base.AppConfig;
import com.yixia.base.http.HttpClient;
import com.yixia.base.http.RequestManager;
import com.yixia.base.log.Logger;
import com.yixia.hetun.activity.NewVersionInstallActivity;
import com.yixia.hetun.api.general.CheckVersionRequest;
import com.yixia.hetun.bean.CheckVersionBean;
import com.yixia.hetun.library.api.ApiRequest;

import java.io.File;

/**
 * Asks the server for the newest version; when it is newer than this one, downloads its APK and
 * asks the user to install it (NewVersionInstallActivity).
 */
public class CheckVersionService extends IntentService {

    public CheckVersionService() {
        super("CheckVersionService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A one-element array lets the anonymous callback hand its result out; it stays null
        // unless onSuccess runs.
        final CheckVersionBean[] latest = new CheckVersionBean[1];
        CheckVersionRequest request = new CheckVersionRequest();
        request.setCallback(new ApiRequest.ApiCallback<CheckVersionBean>() {
            @Override
            public void onSuccess(CheckVersionBean data) {
                latest[0] = data;
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(int errorCode, String msg) {
                Logger.info("CheckVersionService", msg);
            }
        });
        // The request runs through executeSync, and latest is read only after it returns.
        RequestManager.getInstance().executeSync(request);
        CheckVersionBean bean = latest[0];
        // Stops when there is no answer, no URL, or the server's version is not newer than
        // AppConfig.versionName.
        if (bean == null || TextUtils.isEmpty(bean.getUrl()) || compare(bean.getVersion(), AppConfig.versionName) <= 0) {
            return;
        }
        // The external cache directory is used when there is one, else the internal cache; the
        // file name carries the version.
        File apk = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "hetun-" + bean.getVersion() + ".apk");
        try {
            // A failed download is logged and no install prompt appears.
            new HttpClient().download(bean.getUrl(), apk, null);
        } catch (Exception e) {
            Logger.warn("CheckVersionService", e);
            return;
        }
        Intent install = new Intent(this, NewVersionInstallActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.putExtra("bean", bean);
        install.putExtra("apk", apk.getPath());
        startActivity(install);
    }

    /** Compares dotted version numbers part by part: 1.10.0 is newer than 1.9.2. */
    static int compare(String a, String b) {
        // A null version counts as no parts, and missing parts count as 0, so 1.2 and 1.2.0
        // compare equal.
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            // Everything from the first non-digit is cut off: 3beta gives 3, while rc1 leaves an
            // empty string, which fails to parse and counts as 0.
            return Integer.parseInt(part.replaceAll("\\D.*", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
