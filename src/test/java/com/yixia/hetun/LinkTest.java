package com.yixia.hetun;

import com.yixia.hetun.activity.IndexActivity;
import com.yixia.hetun.activity.UserInfoActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A link from another app, through ArouseActivity. */
public class LinkTest extends AppRun {

    @Test
    public void linkOpensTheIndexWithThatVideoFirst() throws Exception {
        start(null);
        app.open("hetun://open/video?videoid=v013&tag=4");
        app.waitFor(2000);
        assertTrue(app.current() instanceof IndexActivity);
        assertTrue(log().contains("get_video_info {videoid=v013}"));
        app.back();
        app.waitFor(800);
        assertEquals("夜游西湖", title());
        // the index screen that runs takes the link: one screen plays it, once
        assertEquals(1, log().split("add_video_hits \\{videoid=v013}", -1).length - 1);
        app.open("hetun://open/video?videoid=v013&tag=4");
        app.waitFor(1000);
        assertEquals(1, java.util.Collections.frequency(app.history, IndexActivity.class));

        // a member's link opens that member's page
        app.open("hetun://open/user?uid=10003&videoid=v011");
        app.waitFor(1500);
        assertTrue(app.current() instanceof UserInfoActivity);
        assertTrue(log().contains("get_member_info {memberid=10003}"));
        assertTrue(app.shows("旅行的小鹿"));
        // a link that names no video closes at once, over the screen that was there
        app.open("hetun://open/video?tag=4");
        app.waitFor(500);
        assertTrue(app.current() instanceof UserInfoActivity);
    }
}
