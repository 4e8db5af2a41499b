package com.yixia.hetun;

import com.yixia.hetun.activity.CommentActivity;
import com.yixia.hetun.activity.UserInfoActivity;
import com.yixia.login.activity.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Acting on comments: a like asked for by a guest runs after the login it opens; the reply sheet,
 * a reply with an emoji, deleting it; a writer's name opens the profile;
 * back closes the input, the reply sheet and the comments in turn.
 */
public class CommentActionsTest extends AppRun {

    @Test
    public void likesRepliesDeletesAndOpensProfiles() throws Exception {
        startOnVideo(null);
        showControls("tv_comment");
        app.tap("tv_comment");
        app.waitFor(1500);
        assertEquals("2", text("yxcomment_list_item_comment_praise_num_tv"));

        // a guest's like opens the login; after it the like is made
        app.tap("第一次来，关注了");
        assertTrue(app.current() instanceof LoginActivity);
        logIn("13800000002");
        assertTrue(app.current() instanceof CommentActivity);
        assertTrue(log().contains("/count/api/action/save {source=android, recommend_context=ctx-v001, author_id=10001, id=12, type=0"));
        assertEquals("3", text("yxcomment_list_item_comment_praise_num_tv"));
        app.tap("第一次来，关注了");
        app.waitFor(500);
        assertTrue(log().contains("/count/api/action/remove {source=android, recommend_context=ctx-v001, author_id=10001, ids=12, type=0"));
        assertEquals("2", text("yxcomment_list_item_comment_praise_num_tv"));

        // the reply sheet: the comment on top, its replies below; a reply with an emoji
        app.tap("共1条回复");
        app.waitFor(1000);
        assertTrue(log().contains("/comments/api/query_single_replylist {source=android, page=1, limit=10, recommend_context=ctx-v001, author_id=10001, id=12"));
        assertTrue(app.shows("1条回复"));
        app.tap("yxcomment_chat_tips_tv");
        app.type("edit_view", "我也是");
        app.tap("yxcomment_emoji");
        app.waitFor(300);
        app.tap("d_aini");
        assertEquals("我也是[d_aini]", text("edit_view"));
        // the panel's delete key takes the whole token
        app.tap("删除");
        assertEquals("我也是", text("edit_view"));
        app.tap("d_aini");
        app.tap("yxcomment_send_btn");
        app.waitFor(800);
        assertTrue(log().contains("contents=我也是[d_aini], type=1, staytime_ms=0, current_time_seconds=0, comment_id=12, to_member_id=10004"));
        assertTrue(app.shows("我也是[d_aini]"));

        // deleting one's own reply, after the confirm
        app.tap("yxcomment_list_item_comment_delete_tv");
        app.tap("删除评论");
        app.waitFor(800);
        assertTrue(log().contains("/comments/api/remove {source=android, recommend_context=ctx-v001, id=14, author_id=10001}"));
        assertFalse(app.shows("我也是[d_aini]"));
        // a deleted reply's id is not given again: the next reply's delete names the next id
        app.tap("yxcomment_chat_tips_tv");
        app.type("edit_view", "再说一句");
        app.tap("yxcomment_send_btn");
        app.waitFor(800);
        app.tap("yxcomment_list_item_comment_delete_tv");
        app.tap("删除评论");
        app.waitFor(800);
        assertTrue(log().contains("/comments/api/remove {source=android, recommend_context=ctx-v001, id=15, author_id=10001}"));
        assertFalse(app.shows("再说一句"));

        // a writer's name opens the profile; back returns to the reply sheet
        app.tap("旅行的小鹿");
        app.waitFor(1000);
        assertTrue(app.current() instanceof UserInfoActivity);
        assertTrue(log().contains("get_member_info {memberid=10003}"));
        app.back();
        assertTrue(app.shows("1条回复"));
        // back closes the input, then the reply sheet, then the comments
        app.tap("yxcomment_chat_tips_tv");
        assertTrue(app.shows("edit_view"));
        app.back();
        assertFalse(app.shows("edit_view"));
        assertTrue(app.shows("1条回复"));
        app.back();
        assertFalse(app.shows("1条回复"));
        assertTrue(app.current() instanceof CommentActivity);
        app.back();
        app.waitFor(800);
        assertTrue(app.current() instanceof com.yixia.hetun.activity.IndexActivity);
    }
}
