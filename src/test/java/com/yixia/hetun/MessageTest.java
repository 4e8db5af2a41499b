package com.yixia.hetun;

import com.yixia.hetun.activity.CommentMsgActivity;
import com.yixia.hetun.activity.FansMsgActivity;
import com.yixia.hetun.activity.MessageActivity;
import com.yixia.hetun.activity.OfficialMsgActivity;
import com.yixia.hetun.activity.PraiseMsgActivity;
import com.yixia.hetun.library.webview.WebActivity;

import com.yixia.stub.Device;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The message hub and its four lists: unread counts, a list read is reported and its count goes, ignore all. */
public class MessageTest extends AppRun {

    @Test
    public void hubListsAndReadTimes() throws Exception {
        // another member likes one of the member's videos
        startOnVideo(data -> {
            com.google.gson.JsonArray likes = new com.google.gson.JsonArray();
            likes.add("10003>v002");
            data.add("likes", likes);
        });
        app.open("com.yixia.login.activity.LoginActivity");
        logIn("13800000001");
        // notifications turned off meanwhile: the hub offers the system's notification settings
        Device.notifications(false);
        app.open("com.yixia.hetun.activity.MessageActivity");
        app.waitFor(1000);
        assertTrue(app.shows("有个小哥哥/小姐姐评论了你的视频"));
        app.tap("开启");
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, app.outside.get(app.outside.size() - 1).getAction());
        assertTrue(log().contains("/message/api/list"));
        assertTrue(app.shows("橘猫日记:第一次来，关注了"));
        assertTrue(app.shows("12"));

        app.tap("评论");
        app.waitFor(1000);
        assertTrue(app.current() instanceof CommentMsgActivity);
        assertTrue(log().contains("/video/api/get_message_comment_list {last_timestamp=0, limit=20, memberid=10001}"));
        assertTrue(app.shows("第一次来，关注了"));
        app.back();
        app.waitFor(1000);
        // leaving the list reports how far it was read; the hub's count for it is gone
        assertTrue(log().contains("/message/api/reportReadTime {type=3, timestamp="));
        assertTrue(app.current() instanceof MessageActivity);
        assertFalse(app.shows("12"));

        app.tap("粉丝");
        app.waitFor(1000);
        assertTrue(app.current() instanceof FansMsgActivity);
        assertTrue(app.shows("旅行的小鹿"));
        app.back();
        app.waitFor(500);

        app.tap("赞");
        app.waitFor(1000);
        assertTrue(app.current() instanceof PraiseMsgActivity);
        assertTrue(log().contains("/video/api/get_message_praise_list {last_timestamp=0, limit=20, memberid=10001}"));
        assertTrue(app.shows("旅行的小鹿"));
        app.back();
        app.waitFor(500);

        app.tap("官方消息");
        app.waitFor(1000);
        assertTrue(app.current() instanceof OfficialMsgActivity);
        assertTrue(app.shows("发布你的第一个视频，让更多人看到"));
        app.tap("查看详情");
        assertTrue(app.current() instanceof WebActivity);
        app.waitFor(1500);
        // the page's address shows while the page is shown, as the page itself is not drawn here
        assertTrue(app.screen().contains("web_view WebView \"" + server.prefix() + "web/welcome\""));
        app.tap("返回");
        app.back();
        app.waitFor(500);

        app.tap("忽略未读");
        app.waitFor(800);
        assertTrue(log().contains("/message/api/reportReadTime {type=5, timestamp="));
    }
}
