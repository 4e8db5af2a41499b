package com.yixia.hetun;

import android.app.AlertDialog;

import com.google.gson.JsonObject;
import com.yixia.hetun.activity.NewVersionInstallActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A newer release on the server is downloaded at start and offered for install. */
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
            release.addProperty("force", 0);
            release.addProperty("url", "/download/hetun-9.9.9.apk");
            data.add("release", release);
        });
        app.waitFor(1000);
        assertTrue(log().contains("GET /download/hetun-9.9.9.apk"));
        // the offer opens over the splash screen, which then goes on to the index
        assertTrue(app.history.contains(NewVersionInstallActivity.class));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修复了一些问题", shadowOf(offer).getMessage().toString());
        assertEquals("以后再说", offer.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }
}
