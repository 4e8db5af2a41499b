package com.yixia.hetun;

import com.yixia.hetun.activity.IndexActivity;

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
    }
}
