package com.yixia.hetun;

import com.yixia.hetun.activity.SettingPersonalActivity;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Choosing a country code on the login screen; the phone goes out with it and registers. */
public class CountryCodeTest extends AppRun {

    @Test
    public void chosenCodeShowsAndIsSent() throws Exception {
        startOnVideo(null);
        showControls("fl_follow");
        app.tap("fl_follow");
        // the list closes by its close button, and opens again
        app.tap("tv_region");
        app.waitFor(800);
        assertTrue(log().contains("/member/api/get_country_code"));
        app.tap("关闭");
        assertFalse(app.shows("日本"));
        app.tap("tv_region");
        app.waitFor(800);
        app.tap("日本");
        assertTrue(app.shows("+81"));
        app.type("et_phone", "9012345678");
        app.tap("tv_getcode");
        app.waitFor(500);
        assertTrue(log().contains("/user/logic/send_sms {country=81, type=2, loginAccountType=31} body={\"mobile\":\"9012345678\"}"));
        // a new phone registers a member with no name yet, who is asked for one
        app.type("et_verification_code", smsCode("9012345678"));
        app.tap("tv_login");
        app.waitFor(800);
        assertTrue(log().contains("check_sms_code_reg_login {country=81, type=31}"));
        assertTrue(app.current() instanceof SettingPersonalActivity);
        // saved with a name alone, the sex stays unknown and the birthday unset
        app.type("edit_name", "远方的河豚");
        app.tap("tv_right");
        app.waitFor(800);
        assertTrue(log().contains("\"gender\":\"0\""));
        assertTrue(log().contains("\"birthday\":\"0\""));
    }
}
