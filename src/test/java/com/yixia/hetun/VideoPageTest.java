package com.yixia.hetun;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The video page's own controls: the description, speed, volume keys, and pulling the panel. */
public class VideoPageTest extends AppRun {

    private long seekProgress() {
        showControls("rl_controller");
        android.view.ViewGroup bar = (android.view.ViewGroup) app.find("rl_controller");
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof android.widget.SeekBar) return ((android.widget.SeekBar) bar.getChildAt(i)).getProgress();
        }
        throw new AssertionError("no seek bar");
    }

    @Test
    public void descriptionLoopsTheVideoAndControlsWork() throws Exception {
        startOnVideo(data -> data.getAsJsonArray("videos").get(21).getAsJsonObject().addProperty("duration", 5));
        // on the first video, a long press on the right jumps ahead, on the left back
        showControls("rl_controller");
        long before = seekProgress();
        app.hold("analysis_layout", "right", 600);
        long ahead = seekProgress();
        assertTrue(ahead > before);
        app.hold("analysis_layout", "left", 600);
        assertTrue(seekProgress() < ahead);

        // past half of it, the related video went next
        app.swipe("viewpager", "left");
        // the page's details load a second after it shows
        app.waitFor(1500);
        assertEquals("当你第一次骑自行车（下）", title());
        app.tap("tv_title");
        assertTrue(log(), log().contains("get_video_info {videoid=v022}"));
        assertTrue(app.shows("#搞笑# 当你第一次骑自行车"));
        assertTrue(app.shows("flex_layout"));
        assertFalse(app.shows("tv_play_speed"));
        // while it is open the video loops, and each pass is reported as finished
        app.waitFor(4500);
        assertTrue(log().contains("\"video_id\":\"v022\",\"member_id\":\"0\",\"finish_flag\":\"1\""));
        assertEquals("当你第一次骑自行车（下）", title());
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
