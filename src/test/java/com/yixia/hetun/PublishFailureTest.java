/*
 * Makes the server refuse uploads, logs in and works the own page's publish flow. With no device
 * video the picker shows its empty state, and leaving a picked video's form asks before discarding
 * it. Two publishes each end in a failed row: the first is cancelled, and the second is uploaded
 * again until it is created. Only the retried video reaches create_video.
 */
package com.yixia.hetun;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Leaving the publish form after its confirm, and uploads the server refuses: the row shows
 * failed; cancel removes it, re-upload finishes it.
 */
public class PublishFailureTest extends AppRun {

    @Test
    public void failedUploadCancelsOrRetries() throws Exception {
        // The refused_uploads entry in the server data makes both publishes below fail until the
        // re-upload.
        start(data -> data.addProperty("refused_uploads", 5));
        app.open("com.yixia.login.activity.LoginActivity");
        logIn("13800000002");
        app.tap("panel_default_header_avatar_iv");
        app.waitFor(800);
        // no video on the device yet
        app.tap("btn_add_video");
        app.waitFor(800);
        assertTrue(app.shows("相册里还没有视频"));
        app.back();

        pickVideo(8);
        app.back();
        assertTrue(app.shows("放弃编辑的内容吗？"));
        app.tap("放弃");
        app.waitFor(500);
        assertTrue(app.current() instanceof com.yixia.hetun.activity.IndexActivity);
        assertFalse(app.shows("上传失败"));

        publish(10, "第一段");
        assertTrue(app.shows("上传失败"));
        app.tap("panel_list_video_btn_cancel");
        app.waitFor(500);
        assertFalse(app.shows("上传失败"));

        publish(12, "第二段");
        assertTrue(app.shows("上传失败"));
        app.tap("panel_list_video_btn_reup");
        app.waitFor(1500);
        assertFalse(app.shows("上传失败"));
        assertEquals(1, log().split("create_video", -1).length - 1);
        assertTrue(log().contains("create_video {title=第二段"));
        assertTrue(app.shows("发布成功，分享给朋友"));
    }
}
