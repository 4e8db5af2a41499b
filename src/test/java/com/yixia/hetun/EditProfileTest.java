package com.yixia.hetun;

import com.yixia.hetun.activity.IndexActivity;
import com.yixia.hetun.activity.SettingPersonalActivity;
import com.yixia.hetun.library.member.MemberSession;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A new member names themself on the profile editor the login opens. */
public class EditProfileTest extends AppRun {

    @Test
    public void newMemberSavesANickname() throws Exception {
        start(null).tap("btn_login");
        logIn("13900000000");
        assertTrue(app.current() instanceof SettingPersonalActivity);
        app.type("edit_name", "新");
        app.tap("tv_right");
        assertEquals("最少2个字", app.lastToast());
        app.type("edit_name", "新来的河豚");
        app.tap("tv_right");
        app.waitFor(800);
        assertTrue(log().contains("/user/logic/update_memberbase"));
        assertTrue(log().contains("\"nickname\":\"新来的河豚\""));
        assertEquals("新来的河豚", MemberSession.getMember().getNickname());
        assertTrue(app.current() instanceof IndexActivity);
    }
}
