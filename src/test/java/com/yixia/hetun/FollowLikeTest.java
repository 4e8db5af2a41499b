package com.yixia.hetun;

import com.yixia.hetun.activity.IndexActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Following a video's author and liking the video, once logged in through the gate. */
public class FollowLikeTest extends AppRun {

    private String praises() {
        showControls("tv_praise");
        return text("tv_praise");
    }

    @Test
    public void followAndLikeReachTheServer() throws Exception {
        // a long first video, so that it plays on through all of this, by a member with no relation to the one logging in
        startOnVideo(data -> {
            data.getAsJsonArray("videos").get(0).getAsJsonObject().addProperty("duration", 120);
            data.getAsJsonArray("videos").get(0).getAsJsonObject().addProperty("memberid", 10004);
        });
        showControls("fl_follow");
        app.tap("fl_follow");
        logIn("13800000002");
        assertTrue(app.current() instanceof IndexActivity);

        showControls("fl_follow");
        app.tap("fl_follow");
        app.waitFor(800);
        assertTrue(log().contains("/member/api/follow_friends {friendids=10004}"));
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

        // started again, the server's answers carry this member's follow and like: no "+", and a tap takes the like back
        app.back();
        app.back();
        app.launch();
        app.waitFor(2500);
        app.back();
        app.waitFor(800);
        assertEquals("4", praises());
        assertFalse(app.shows("fl_follow"));
        app.tap("tv_praise");
        app.waitFor(800);
        assertEquals(2, log().split("/count/api/action/remove", -1).length - 1);
        assertEquals("3", praises());
    }
}
