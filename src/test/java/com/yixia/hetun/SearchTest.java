/*
 * Adds three copies of a member under new ids and names, then searches from the panel. A keyword
 * query shows a matching member, and a broader one lists every matching member on the more page. A
 * chosen member opens their profile. A dish search lists only matching videos, and a chosen video
 * opens the index with that video first.
 */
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
        // five members whose names hold "的", one more than the results show
        start(data -> {
            // Each copy of the second user gets memberid 10011 to 10013 and a name ending in 1 to
            // 3, and has its phone entry removed.
            for (int i = 1; i <= 3; i++) {
                com.google.gson.JsonObject member = data.getAsJsonArray("users").get(1).getAsJsonObject().deepCopy();
                member.addProperty("memberid", 10010 + i);
                member.addProperty("nickname", "河边的钓鱼人" + i);
                member.remove("phone");
                data.getAsJsonArray("users").add(member);
            }
        }).tap("search_btn");
        assertTrue(app.current() instanceof SearchActivity);
        app.type("edit_search", "厨房");
        app.waitFor(1000);
        assertTrue(log().contains("/video/so_api/search_video_user {keyword=厨房"));
        assertTrue(app.shows("阿明的厨房"));
        // all the matching members, a page of 20 at a time
        app.type("edit_search", "的");
        app.waitFor(1000);
        app.tap("更多");
        app.waitFor(1000);
        // The more page asks for the first page of 20 members, so all five matches fit on it.
        assertTrue(log().contains("userPageNo=1, userPageSize=20"));
        assertTrue(app.shows("旅行的小鹿"));
        assertTrue(app.shows("河边的钓鱼人3"));
        app.tap("河边的钓鱼人3");
        app.waitFor(1000);
        assertTrue(app.current() instanceof com.yixia.hetun.activity.UserInfoActivity);
        assertTrue(log().contains("get_member_info {memberid=10013}"));
        app.back();
        app.waitFor(500);
        app.tap("search_btn");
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
