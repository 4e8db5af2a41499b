package com.yixia.hetun;

import com.google.gson.JsonObject;
import com.yixia.hetun.activity.SingleVideoPlayActivity;
import com.yixia.hetun.activity.UserInfoActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** A member's profile, opened from a search result: their numbers, their works, following them, a work on its own screen. */
public class ProfileTest extends AppRun {

    @Test
    public void profileShowsTheMembersNumbersAndWorks() throws Exception {
        start(data -> {
            for (int i = 0; i < 10; i++) {
                JsonObject copy = data.getAsJsonArray("videos").get(5).getAsJsonObject().deepCopy();
                copy.addProperty("videoid", "w" + i);
                data.getAsJsonArray("videos").add(copy);
            }
        }).tap("btn_login");
        logIn("13800000004");
        openProfile("厨房", "阿明的厨房");
        assertTrue(app.current() instanceof UserInfoActivity);
        assertTrue(log().contains("get_member_video_list {memberid=10002, page="));
        assertTrue(app.shows("每天一道家常菜"));
        assertTrue(app.shows("河豚号： 10002 "));
        assertEquals("1", text("tv_fans"));
        assertTrue(app.shows("17 作品"));

        // following and unfollowing from the profile
        app.tap("btn_other_follow");
        app.waitFor(800);
        assertTrue(log().contains("/member/api/follow_friends {friendids=10002}"));
        assertNotEquals("关注", text("btn_other_follow"));
        app.tap("btn_other_follow");
        app.waitFor(800);
        assertTrue(log().contains("/member/api/cancle_follow {friendid=10002}"));
        assertEquals("关注", text("btn_other_follow"));

        // past the first 15, the next page comes
        app.swipe("recyclerView", "up");
        app.waitFor(1000);
        assertTrue(log().contains("get_member_video_list {memberid=10002, page=2, limit=15}"));

        // a work opens on the single-video screen, and close comes back
        app.tap("322");
        app.waitFor(1000);
        assertTrue(app.current() instanceof SingleVideoPlayActivity);
        assertTrue(app.shows("番茄炒蛋的正确做法"));
        // the video page's own actions: like, follow the author, the action sheet
        showControls("tv_praise");
        app.tap("tv_praise");
        app.waitFor(500);
        assertTrue(log().contains("/count/api/action/save"));
        showControls("fl_follow");
        app.tap("fl_follow");
        app.waitFor(500);
        assertEquals(2, log().split("/member/api/follow_friends \\{friendids=10002}", -1).length - 1);
        showControls("tv_more");
        app.tap("tv_more");
        assertTrue(app.shows("举报"));
        app.back();
        app.tap("iv_close");
        assertTrue(app.current() instanceof UserInfoActivity);
    }
}
