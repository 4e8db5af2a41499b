package com.yixia.hetun;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.yixia.hetun.activity.NewVersionInstallActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A newer release on the server is downloaded at start and offered for install; a forced one can't be put off. */
public class VersionCheckTest extends AppRun {

    @Test
    public void newerReleaseIsOffered() throws Exception {
        start(data -> {
            JsonObject release = new JsonObject();
            release.addProperty("version", "9.9.9");
            release.addProperty("title", "发现新版本 9.9.9");
            release.addProperty("message", "修复了一些问题");
            release.addProperty("confirmtitle", "立即更新");
            release.addProperty("cancletitle", "以后再说");
            release.addProperty("force", 1);
            release.addProperty("url", "/download/hetun-9.9.9.apk");
            data.add("release", release);
        });
        app.waitFor(1000);
        assertTrue(log().contains("GET /download/hetun-9.9.9.apk"));
        // the offer opens over the index, or, when the download ended first, under it: leaving the index shows it
        for (int i = 0; i < 4 && !(app.current() instanceof NewVersionInstallActivity); i++) app.back();
        assertTrue(app.current() instanceof NewVersionInstallActivity);
        // a forced one has no "later", and back leaves it
        assertTrue(app.shows("修复了一些问题"));
        assertFalse(app.shows("以后再说"));
        app.back();
        assertTrue(app.shows("修复了一些问题"));
        // updating hands the downloaded package to the system's installer
        app.tap("立即更新");
        Intent install = app.outside.get(app.outside.size() - 1);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertFalse(app.current() instanceof NewVersionInstallActivity);
    }
}
