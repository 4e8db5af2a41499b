package com.yixia.hetun;

import com.yixia.hetun.activity.IndexActivity;
import com.yixia.hetun.activity.SearchActivity;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Searching members and videos from the panel; a chosen video goes first in the feed. */
public class SearchTest extends AppRun {

    @Test
    public void foundVideoPlaysFirst() throws Exception {
        start(null).tap("search_btn");
        assertTrue(app.current() instanceof SearchActivity);
        app.type("edit_search", "厨房");
        app.waitFor(1000);
        assertTrue(log().contains("/video/so_api/search_video_user {keyword=厨房"));
        assertTrue(app.shows("阿明的厨房"));
        app.type("edit_search", "面");
        app.waitFor(1000);
        assertTrue(app.shows("夜市烤冷面"));
        assertFalse(app.shows("办公室的日常"));
        app.tap("十分钟手擀面");
        app.waitFor(1000);
        assertTrue(app.current() instanceof IndexActivity);
        assertTrue(log().contains("get_video_info {videoid=v007}"));
        app.back();
        app.waitFor(800);
        assertTrue(title().equals("十分钟手擀面"));
    }
}
