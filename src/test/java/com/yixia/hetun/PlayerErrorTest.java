package com.yixia.hetun;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A page whose video cannot be played moves on by itself. */
public class PlayerErrorTest extends AppRun {

    @Test
    public void aVideoThatCannotPlayIsSkipped() throws Exception {
        startOnVideo(data -> data.getAsJsonArray("videos").get(1).getAsJsonObject().addProperty("media_lost", true));
        app.swipe("viewpager", "left");
        app.waitFor(1000);
        assertEquals("当你第一次骑自行车", title());
        assertTrue(log().contains("GET /media/v002.mp4 404"));
        // five seconds after the page change the player's error moves on
        app.waitFor(5000);
        assertEquals("模仿大赛", title());
    }
}
