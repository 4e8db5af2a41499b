package com.yixia.hetun;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The video page's own controls: the description, speed, volume keys, and pulling the panel. */
public class VideoPageTest extends AppRun {

    @Test
    public void descriptionLoopsTheVideoAndControlsWork() throws Exception {
        startOnVideo(data -> data.getAsJsonArray("videos").get(1).getAsJsonObject().addProperty("duration", 5));
        app.swipe("viewpager", "left");
        // the page's details load a second after it shows
        app.waitFor(1500);
        assertEquals("当你第一次骑自行车", title());
        app.tap("tv_title");
        assertTrue(log(), log().contains("get_video_info {videoid=v002}"));
        assertTrue(app.shows("#搞笑# 当你第一次骑自行车"));
        assertTrue(app.shows("flex_layout"));
        assertFalse(app.shows("tv_play_speed"));
        // while it is open the video loops, and each pass is reported as finished
        app.waitFor(4500);
        assertTrue(log().contains("\"video_id\":\"v002\",\"member_id\":\"0\",\"finish_flag\":\"1\""));
        assertEquals("当你第一次骑自行车", title());
        app.tap("tv_title");
        assertFalse(app.shows("#搞笑# 当你第一次骑自行车"));

        app.tap("tv_play_speed");
        assertTrue(app.shows("1.5倍"));
        app.tap("tv_play_speed");
        assertTrue(app.shows("加速"));

        assertFalse(app.shows("progressBar"));
        app.key("volume_up");
        assertTrue(app.shows("progressBar"));
        app.waitFor(3200);
        assertFalse(app.shows("progressBar"));

        app.swipe("viewpager", "up");
        app.waitFor(800);
        assertTrue(app.shows("panel_view"));
        app.swipe("default_header_view", "down");
        app.waitFor(800);
        assertFalse(app.shows("panel_view"));
    }
}
