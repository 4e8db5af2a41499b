package com.yixia.hetun;

import com.yixia.hetun.activity.IndexActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Following a video's author and liking the video, once logged in through the gate. */
public class FollowLikeTest extends AppRun {

    private String praises() {
        showControls("tv_praise");
        return text("tv_praise");
    }

    @Test
    public void followAndLikeReachTheServer() throws Exception {
        // a long first video, so that it plays on through all of this
        startOnVideo(data -> data.getAsJsonArray("videos").get(0).getAsJsonObject().addProperty("duration", 120));
        showControls("fl_follow");
        app.tap("fl_follow");
        logIn("13800000002");
        assertTrue(app.current() instanceof IndexActivity);

        showControls("fl_follow");
        app.tap("fl_follow");
        app.waitFor(800);
        assertTrue(log().contains("/member/api/follow_friends {friendids=10001}"));
        assertEquals("关注成功", app.lastToast());

        showControls("tv_praise");
        assertEquals("3", praises());
        showControls("tv_praise");
        app.tap("tv_praise");
        app.waitFor(800);
        assertTrue(log().contains("/count/api/action/save"));
        assertEquals("4", praises());
        showControls("tv_praise");
        app.tap("tv_praise");
        app.waitFor(800);
        assertTrue(log().contains("/count/api/action/remove"));
        assertEquals("3", praises());

        // a double tap on the video only likes, twice or not
        for (int i = 0; i < 2; i++) {
            app.tap("analysis_layout");
            app.waitFor(100);
            app.tap("analysis_layout");
            app.waitFor(800);
        }
        assertEquals("4", praises());
        assertEquals(1, log().split("/count/api/action/remove", -1).length - 1);
    }
}
