package com.yixia.hetun;

import com.yixia.hetun.activity.IndexActivity;
import com.yixia.hetun.activity.SearchActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The bottom panel: tags, its video list, the author's page, search, and back. */
public class FeedPanelTest extends AppRun {

    @Test
    public void panelListsTagsAuthorsAndStepsBack() throws Exception {
        start(null);
        // the list pages on at its end and starts again when pulled past its start
        for (int i = 0; i < 8 && !log().contains("page=2"); i++) {
            app.swipe("panel_list_video_view", "left");
            app.waitFor(500);
        }
        assertTrue(log().contains("get_video_list {tags=1, page=2, limit=20}"));
        // and stops at the server's end (28 videos)
        for (int i = 0; i < 6; i++) {
            app.swipe("panel_list_video_view", "left");
            app.waitFor(300);
        }
        assertTrue(log().contains("tags=1, page=3"));
        assertFalse(log().contains("tags=1, page=4"));
        int firstPages = log().split("page=1, limit=20").length;
        for (int i = 0; i < 10 && log().split("page=1, limit=20").length == firstPages; i++) {
            app.swipe("panel_list_video_view", "right");
            app.waitFor(500);
        }
        assertTrue(log().split("page=1, limit=20").length > firstPages);

        app.tap("美食");
        app.waitFor(1000);
        assertTrue(log().contains("get_video_list {tags=3, page=1"));
        app.tap("十分钟手擀面");
        app.waitFor(1000);
        assertTrue(log().contains("add_video_hits {videoid=v007}"));
        // one back closes the panel, on the video just chosen
        app.back();
        app.waitFor(800);
        assertFalse(app.shows("panel_view"));
        assertEquals("十分钟手擀面", title());

        app.tap("tv_name");
        app.waitFor(1000);
        assertTrue(log().contains("get_member_video_list {memberid=10002, page=1, limit=10}"));
        assertTrue(app.shows("每天一道家常菜"));
        app.back();
        app.waitFor(500);
        assertFalse(app.shows("panel_header_use"));
        app.tap("search_btn");
        assertTrue(app.current() instanceof SearchActivity);
        app.back();
        app.back();
        app.waitFor(800);
        assertFalse(app.shows("search_btn"));
        // two backs within a second leave
        app.back();
        assertTrue(app.current() instanceof IndexActivity);
        app.back();
        assertNull(app.current());
    }
}
