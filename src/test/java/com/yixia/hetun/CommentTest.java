package com.yixia.hetun;

import com.yixia.hetun.activity.CommentActivity;
import com.yixia.hetun.activity.IndexActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A video's comment sheet: its pages, adding a comment, the counts; the quick box on a video with none. */
public class CommentTest extends AppRun {

    @Test
    public void listsPagesAndAddsComments() throws Exception {
        startOnVideo(null);
        app.open("com.yixia.login.activity.LoginActivity");
        logIn("13800000002");
        showControls("tv_comment");
        assertEquals("12", text("tv_comment"));
        app.tap("tv_comment");
        app.waitFor(1500);
        assertTrue(app.current() instanceof CommentActivity);
        assertTrue(log().contains("/comments/api/querylist {source=android, page=1, limit=10, recommend_context=ctx-v001, author_id=10001, content_id=v001"));
        assertEquals("12", text("yxcomment_comment_num_tv"));
        // newest first, older ones by their date; a reply shows under its comment
        assertTrue(app.shows("第一次来，关注了"));
        assertTrue(app.shows("12-16 00:11"));
        assertTrue(app.shows("河豚小助手:谢谢关注"));
        for (int i = 0; i < 6 && !log().contains("page=2, limit=10"); i++) {
            app.swipe("list", "up");
            app.waitFor(500);
        }
        assertTrue(app.shows("哈哈哈太真实了"));

        // blank text sends nothing
        app.tap("yxcomment_chat_tips_tv");
        app.tap("yxcomment_send_btn");
        assertFalse(log().contains("/comments/api/save"));
        app.type("edit_view", "好看");
        app.tap("yxcomment_send_btn");
        app.waitFor(800);
        assertTrue(log().contains("/comments/api/save {source=android, recommend_context=ctx-v001, content_id=v001, author_id=10001, is_robot=0, sort=0, contents=好看, type=0"));
        assertEquals("13", text("yxcomment_comment_num_tv"));
        assertTrue(app.shows("刚刚"));
        // the dimmed area closes the sheet
        app.tap("view_empty");
        app.waitFor(800);
        assertTrue(app.current() instanceof IndexActivity);

        // a video with no comments opens the quick box; the page's count follows what is sent
        app.swipe("viewpager", "left");
        app.waitFor(1500);
        showControls("tv_comment");
        app.tap("tv_comment");
        app.type("说点什么…", "沙发");
        app.tap("发送");
        app.waitFor(800);
        assertTrue(log().contains("contents=沙发"));
        assertEquals("1", text("tv_comment"));
    }
}
