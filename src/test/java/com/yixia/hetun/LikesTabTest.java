/*
 * Likes the first video after logging in, swipes on to the next one, then opens one's own profile
 * and its likes tab to check that the liked video is listed there and that a tap plays it on the
 * single-video screen.
 */
package com.yixia.hetun;

import com.yixia.hetun.activity.SingleVideoPlayActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** One's own profile has a likes tab: the videos one likes, a tap plays one. */
public class LikesTabTest extends AppRun {

    @Test
    public void ownProfileListsLikedVideos() throws Exception {
        startOnVideo(null);
        app.open("com.yixia.login.activity.LoginActivity");
        logIn("13800000002");
        showControls("tv_praise");
        app.tap("tv_praise");
        app.waitFor(800);
        app.swipe("viewpager", "up");
        app.waitFor(800);
        openProfile("厨房", "阿明的厨房");

        app.tap("indicator_like_layout");
        app.waitFor(1500);
        assertTrue(log().contains("/video/api/get_interactive_list {page=1, limit=15, api_id=32}"));
        // Exactly one like was made above, so the tab's count must read 1.
        assertTrue(app.shows("1 喜欢"));
        app.tap("139");
        app.waitFor(1000);
        assertTrue(app.current() instanceof SingleVideoPlayActivity);
        assertTrue(app.shows("办公室的日常"));
    }
}
