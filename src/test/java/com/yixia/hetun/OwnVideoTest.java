/*
 * Checks that a logged-out viewer's more sheet offers neither analysis nor delete, then logs in as
 * the video's owner and uses both through more. The analysis screen must show the view count and
 * close back to the index. Delete must leave the next video showing.
 */
package com.yixia.hetun;

import com.yixia.hetun.activity.IndexActivity;
import com.yixia.hetun.activity.VideoAnalysisActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The owner's own actions on a video: its analysis, and deleting it. */
public class OwnVideoTest extends AppRun {

    /**
     * Opens the current video's more sheet, taps the action by its shown text and waits for it to
     * take effect.
     */
    private void more(String action) {
        showControls("tv_more");
        app.tap("tv_more");
        app.tap(action);
        app.waitFor(800);
    }

    @Test
    public void ownerSeesAnalysisAndDeletes() throws Exception {
        startOnVideo(null);
        showControls("tv_more");
        app.tap("tv_more");
        assertFalse(app.shows("视频分析"));
        assertFalse(app.shows("删除"));
        app.back();
        app.open("com.yixia.login.activity.LoginActivity");
        logIn("13800000001");

        more("视频分析");
        assertTrue(app.current() instanceof VideoAnalysisActivity);
        assertTrue(log().contains("/video/api/videoCalculateDetail {videoId=v001}"));
        // The expected count is 137 plus one for each add_video_hits request for v001 in the log,
        // e.g. two such requests give 139; split with limit -1 yields one piece more than there
        // are matches.
        int hits = 137 + log().split("add_video_hits \\{videoid=v001}", -1).length - 1;
        assertEquals(String.valueOf(hits), text("tv_views_num"));
        app.tap("bt_cancel");
        assertTrue(app.current() instanceof IndexActivity);

        more("删除");
        app.waitFor(1000);
        assertTrue(log().contains("/video/api/delete_video {videoid=v001}"));
        assertEquals("当你第一次骑自行车", title());
    }
}
