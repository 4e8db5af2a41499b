/*
 * Reaches the login screen through the follow button of a logged-out feed, then works the phone
 * form step by step. The code button sends nothing without a phone, and the clear button empties
 * the field. A sent code starts a countdown. A wrong code is refused with a toast and leaves the
 * session empty. The right code logs the member in, loads their info and returns to the index.
 */
package com.yixia.hetun;

import com.yixia.hetun.activity.IndexActivity;
import com.yixia.hetun.library.member.MemberSession;
import com.yixia.login.activity.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Logging in with a phone and an SMS code, from the login gate of following. */
public class LoginTest extends AppRun {

    @Test
    public void phoneAndSmsCodeLogInAndTheGateReturns() throws Exception {
        startOnVideo(null);
        showControls("fl_follow");
        app.tap("fl_follow");
        assertTrue(app.current() instanceof LoginActivity);
        // the button stays off until a phone is typed; the clear button empties the phone
        app.tap("tv_getcode");
        assertFalse(log().contains("send_sms"));
        app.type("et_phone", "139");
        app.tap("iv_clear");
        assertEquals("", ((android.widget.EditText) app.find("et_phone")).getText().toString());
        app.type("et_phone", "13800000002");
        app.tap("tv_getcode");
        app.waitFor(500);
        // The countdown may have ticked once or twice by this check, so either label is accepted.
        assertTrue(app.shows("59s") || app.shows("58s"));
        assertTrue(log().contains("/user/logic/send_sms {country=86, type=2, loginAccountType=31} body={\"mobile\":\"13800000002\"}"));
        // The typed code is sure to differ from the one the server issued: 000000, unless that is
        // the real code, in which case 111111.
        app.type("et_verification_code", "000000".equals(smsCode("13800000002")) ? "111111" : "000000");
        app.tap("tv_login");
        app.waitFor(500);
        assertEquals("验证码错误", app.lastToast());
        assertFalse(MemberSession.isLoggedIn());
        app.type("et_verification_code", smsCode("13800000002"));
        app.tap("tv_login");
        app.waitFor(800);
        assertTrue(log().contains("/video/api/get_member_info {memberid=10002}"));
        assertTrue(MemberSession.isLoggedIn());
        assertEquals("阿明的厨房", MemberSession.getMember().getNickname());
        assertTrue(app.current() instanceof IndexActivity);
    }
}
