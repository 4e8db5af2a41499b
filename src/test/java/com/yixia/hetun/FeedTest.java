package com.yixia.hetun;

import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Watching: the pager, play reports, pre-caching, the related video and moving on at the end. */
public class FeedTest extends AppRun {

    @Test
    public void swipingPlaysTheNextVideoAndAFinishedOneMovesOn() throws Exception {
        startOnVideo(data -> {
            JsonObject related = data.getAsJsonArray("videos").get(21).getAsJsonObject();
            related.addProperty("duration", 3);
        });
        assertEquals("办公室的日常", title());
        // the next videos were fetched ahead
        assertTrue(log().contains("GET /media/v002.mp4"));
        app.waitFor(5000);
        // past half of it, the oldest other video of its tag goes next
        assertTrue(log().contains("get_basebyvideo_list {videoid=v001"));
        app.swipe("viewpager", "left");
        app.waitFor(1000);
        assertEquals("当你第一次骑自行车（下）", title());
        assertTrue(log().contains("add_video_hits {videoid=v022}"));
        // the page left reported how far it was watched
        assertTrue(log().contains("\"video_id\":\"v001\""));
        app.waitFor(3500);
        assertNotEquals("当你第一次骑自行车（下）", title());
        assertTrue(log().contains("add_video_hits {videoid=v021}"));
        // play time went out to the statistics service
        assertTrue(log().contains("\"eid\":10000001"));
        // with the time it played
        assertTrue(java.util.regex.Pattern.compile("\"video_id\":\"v001\",[^}]*\"play_duration\":[1-9]").matcher(log()).find());
    }
}
