/*
 * Logs in through the panel's login button, opens one's own profile and walks the following and
 * fans lists that its two counts open, checking the request each list sends and the rows it draws.
 * On the fans list a fan is followed back, after which the "+ 关注" button must be gone, and a tap
 * on that row opens the fan's own profile.
 */
package com.yixia.hetun;

import com.yixia.hetun.activity.FollowingFollowerActivity;
import com.yixia.hetun.activity.UserInfoActivity;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** One's own following and fans lists from the profile's numbers: their rows, following back, a row's profile. */
public class FollowListTest extends AppRun {

    @Test
    public void listsFollowingAndFans() throws Exception {
        start(null).tap("btn_login");
        logIn("13800000001");
        openProfile("小助手", "河豚小助手");

        app.tap("layout_follow");
        app.waitFor(1000);
        assertTrue(app.current() instanceof FollowingFollowerActivity);
        // The body names the logged-in member, so the list fetched is that member's own, as page 1
        // of 20 rows.
        assertTrue(log().contains("/user/logic/getFollowsList {page=1, limit=20} body={\"memberid\":\"10001\"}"));
        assertTrue(app.shows("阿明的厨房"));
        assertTrue(app.shows("互相关注"));
        app.back();

        app.tap("layout_fans");
        app.waitFor(1000);
        assertTrue(log().contains("/user/logic/getFansList {page=1, limit=20} body={\"memberid\":\"10001\"}"));
        assertTrue(app.shows("橘猫日记"));
        // following a fan back
        app.tap("+ 关注");
        app.waitFor(800);
        assertTrue(log().contains("/member/api/follow_friends {friendids=10004}"));
        assertFalse(app.shows("+ 关注"));
        app.tap("橘猫日记");
        app.waitFor(1000);
        assertTrue(app.current() instanceof UserInfoActivity);
        assertTrue(app.shows("河豚号： 10004 "));
    }
}
