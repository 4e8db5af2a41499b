package com.yixia.hetun;

import com.yixia.hetun.activity.IndexActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Following a video's author and liking the video, once logged in through the gate. */
public class FollowLikeTest extends AppRun {

    private String praises() {
        showControls("tv_praise");
        return ((android.widget.TextView) app.find("tv_praise")).getText().toString();
    }

    @Test
    public void followAndLikeReachTheServer() throws Exception {
        startOnVideo(null);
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
    }
}
