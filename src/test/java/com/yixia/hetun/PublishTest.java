package com.yixia.hetun;

import com.yixia.hetun.activity.IndexActivity;
import com.yixia.hetun.activity.PublishVideoActivity;
import com.yixia.hetun.activity.VideoPreviewActivity;
import com.yixia.stub.DeviceMedia;
import com.yixia.video.lib.VideoSelectorActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Publishing a video from the own page: pick, preview, the form, upload, the new video and the share prompt. */
public class PublishTest extends AppRun {

    @Test
    public void publishesPickedVideo() throws Exception {
        // the member has published nothing yet
        start(data -> data.getAsJsonArray("videos").forEach(v -> v.getAsJsonObject().addProperty("memberid", 10001)));
        app.open("com.yixia.login.activity.LoginActivity");
        logIn("13800000002");
        app.tap("panel_default_header_avatar_iv");
        app.waitFor(800);
        // the own list ends where the server's does, on its empty state
        assertTrue(app.shows("还没有发布过视频"));
        assertFalse(log().contains("memberid=10002, page=3"));
        pickVideo(10);
        assertEquals(java.util.Arrays.asList(VideoSelectorActivity.class, VideoPreviewActivity.class, PublishVideoActivity.class),
                app.history.subList(app.history.size() - 3, app.history.size()));
        // the upload starts as soon as the video is chosen
        assertTrue(log().contains("/common/api/upload_file {} files=[file]"));
        fillForm("海边的早晨");
        assertEquals("美食", text("tv_tag_content"));
        app.tap("rl_des_layout");
        app.type("et_desc", "日出");
        app.tap("tv_confirm");
        // "edit" replays the video, and goes on to pick another: it replaces the first on the same form
        DeviceMedia.putVideo("clip16.mp4", 16);
        app.tap("iv_cover");
        assertTrue(app.current() instanceof com.yixia.hetun.activity.VideoEditActivity);
        app.tap("继续");
        app.waitFor(800);
        app.tap("00:16");
        app.tap("video_continue");
        app.waitFor(1000);
        assertTrue(app.current() instanceof PublishVideoActivity);
        assertEquals(1, java.util.Collections.frequency(app.history, PublishVideoActivity.class));
        assertEquals("海边的早晨", text("et_title"));
        // a picture from the gallery, cropped, may be the cover
        DeviceMedia.putImage("sea.jpg");
        app.tap("tv_change_cover");
        app.tap("从相册中选择");
        app.waitFor(500);
        app.tap("sea.jpg");
        app.waitFor(500);
        app.tap("DONE");
        app.waitFor(800);
        assertTrue(app.current() instanceof PublishVideoActivity);
        assertTrue(app.history.contains(com.soundcloud.android.crop.CropImageActivity.class));
        // the cover: the frame at the video's end instead of the first one
        app.tap("tv_change_cover");
        app.tap("从视频中选择");
        app.waitFor(500);
        app.swipe("select_seekBar", "right");
        app.tap("tv_ok");
        app.waitFor(800);
        app.tap("tv_publish");
        app.waitFor(1500);
        assertTrue(app.current() instanceof IndexActivity);
        // the first video, the one that replaced it, its cover, then the video made of the last two
        assertEquals(4, log().split("/common/api/upload_file").length);
        assertTrue(log().matches("(?s).*create_video \\{title=海边的早晨, cover=\\S+/upload/f3, linkurl=\\S+/upload/f2, .*desc=日出, duration=16000, tags=3}.*"));
        java.util.regex.Matcher cover = java.util.regex.Pattern.compile("cover=(\\S+/upload/f3),").matcher(log());
        assertTrue(cover.find());
        java.awt.image.BufferedImage picture = javax.imageio.ImageIO.read(new java.net.URL(cover.group(1)));
        // the device's frames are one colour a second, six colours in turn: the last second's is yellow, the first green
        assertEquals(0xF9A825, picture.getRGB(picture.getWidth() / 2, picture.getHeight() / 2) & 0xF0F0F0 | 0x090805);
        assertTrue(app.shows("发布成功，分享给朋友"));
        app.tap("iv_wechat");
        app.waitFor(500);
        assertTrue(app.shares().get(0).startsWith("wechat 海边的早晨 | "));
        app.tap("iv_close");
        assertTrue(app.shows("海边的早晨"));
        assertFalse(app.shows("还没有发布过视频"));
    }
}
