package com.yixia.hetun;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;

import com.yixia.login.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The video's action sheet and the login gate of following. */
public class ActionsTest extends AppRun {

    private void more(String action) {
        showControls("tv_more");
        app.tap("tv_more");
        app.tap(action);
        // The pause lets the action's work and toast finish before the caller checks them.
        app.waitFor(300);
    }

    @Test
    public void actionSheetSharesCopiesDownloadsAndReports() throws Exception {
        startOnVideo(null);
        String shareUrl = server.prefix() + "share/v001";
        more("复制链接");
        assertEquals("复制成功", app.lastToast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the server prefix plus share/v001, the same URL that the share lines
        // below must contain.
        assertEquals(shareUrl, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        more("微信");
        more("朋友圈");
        more("微博");
        app.waitFor(500);
        more("QQ");
        more("QQ空间");
        assertEquals(5, app.shares().size());
        assertTrue(app.shares().contains("wechat 办公室的日常 | " + shareUrl));
        assertTrue(app.shares().contains("wechat-moments 办公室的日常 | " + shareUrl));
        assertTrue(app.shares().toString(), app.shares().toString().contains("weibo 我分享了河豚小助手的河豚视频<办公室的日常>"));
        assertTrue(app.shares().toString().contains("qq imageUrl=" + server.prefix() + "cover/v001.png"));
        assertTrue(app.shares().toString().contains("qzone "));

        more("下载视频");
        app.waitFor(1500);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "hetun/v001.mp4");
        // The saved file must be the whole served video, 15 × 4096 = 61440 bytes.
        assertEquals(15 * 4096, saved.length());
        assertTrue(app.lastToast().startsWith("视频已保存到"));

        more("举报");
        app.tap("垃圾广告");
        app.waitFor(500);
        assertTrue(log().contains("/video/api/report {content=v001, rctype=2, rtype=2, to=10001}"));
        assertEquals("举报成功", app.lastToast());
        // cancel sends nothing; a report on the next video names that video
        more("举报");
        app.tap("取消");
        app.waitFor(500);
        // With limit -1, split keeps trailing empty pieces, so the piece count minus one is the
        // number of report requests. One here means the cancelled report sent nothing.
        assertEquals(1, log().split("/video/api/report ", -1).length - 1);
        app.swipe("viewpager", "left");
        app.waitFor(1000);
        more("举报");
        app.tap("其他");
        app.waitFor(500);
        assertEquals(2, log().split("/video/api/report ", -1).length - 1);
        // Cutting the log at the last report request shows that it names a video other than v001,
        // the one the swipe moved to.
        assertFalse(log().substring(log().lastIndexOf("/video/api/report ")).startsWith("/video/api/report {content=v001"));

        // following and liking ask a guest to log in first, and a like is not sent
        app.tap("fl_follow");
        assertTrue(app.current() instanceof LoginActivity);
        app.back();
        showControls("tv_praise");
        app.tap("tv_praise");
        app.waitFor(500);
        assertTrue(app.current() instanceof LoginActivity);
        // The like needs a login first, so the server must never have seen the save request.
        assertFalse(log().contains("/count/api/action/save"));
    }
}
