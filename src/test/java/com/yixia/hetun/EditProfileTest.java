package com.yixia.hetun;

import com.yixia.hetun.activity.IndexActivity;
import com.yixia.hetun.activity.SettingPersonalActivity;
import com.yixia.hetun.library.member.MemberSession;
import com.yixia.stub.Device;
import com.yixia.stub.DeviceMedia;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A new member fills in the profile editor the login opens: nickname, sex, birthday and a new avatar once the camera is allowed. */
public class EditProfileTest extends AppRun {

    @Test
    public void newMemberSavesANickname() throws Exception {
        Device.refuse("CAMERA");
        start(null).tap("btn_login");
        logIn("13900000000");
        assertTrue(app.current() instanceof SettingPersonalActivity);
        app.type("edit_name", "新");
        app.tap("tv_right");
        assertEquals("最少2个字", app.lastToast());
        app.type("edit_name", "新来的河豚");
        // leaving with changes unsaved asks first
        app.tap("bt_back");
        assertTrue(app.shows("放弃编辑的内容吗？"));
        app.tap("继续编辑");
        assertTrue(app.current() instanceof SettingPersonalActivity);
        app.tap("ll_sex");
        app.tap("女");
        assertEquals("女", text("tv_sex"));
        app.tap("tv_birthday");
        app.tap("OK");
        assertTrue(((android.widget.TextView) app.find("tv_birthday")).getText().length() > 0);
        // the camera refused: a notice offers the app's details page in the system's settings
        app.tap("fl_avatar");
        assertTrue(app.shows("取消"));
        app.tap("去设置开启相机和相册");
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, app.outside.get(0).getAction());
        app.tap("取消");
        Device.allow();
        // a new avatar: a picture of the device's, cropped square, uploaded at once
        DeviceMedia.putImage("me.jpg");
        app.tap("fl_avatar");
        app.waitFor(500);
        app.tap("me.jpg");
        app.waitFor(500);
        app.tap("DONE");
        app.waitFor(800);
        assertTrue(log().contains("/common/api/upload_headface {} files=[headface]"));
        app.tap("tv_right");
        app.waitFor(800);
        assertTrue(log().contains("/user/logic/update_memberbase"));
        assertTrue(log().contains("\"nickname\":\"新来的河豚\""));
        assertTrue(log().matches("(?s).*update_memberbase \\{} body=\\{\"avatar\":\"\\S+/upload/f1\",\"gender\":\"2\",.*\"birthday\":\"\\d+\"}.*"));
        assertEquals("新来的河豚", MemberSession.getMember().getNickname());
        assertTrue(app.current() instanceof IndexActivity);
    }
}
