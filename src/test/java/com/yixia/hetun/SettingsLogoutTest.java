/*
 * Logs in from the panel, opens the member's own page and settings, and checks that the privacy
 * policy opens in the web screen. It then logs out and checks that the session ends, the index
 * returns and the panel offers login again.
 */
package com.yixia.hetun;

import com.yixia.hetun.activity.IndexActivity;
import com.yixia.hetun.activity.SettingActivity;
import com.yixia.hetun.library.member.MemberSession;
import com.yixia.hetun.library.webview.WebActivity;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The member's own page in the panel, settings, the privacy page, and logging out. */
public class SettingsLogoutTest extends AppRun {

    @Test
    public void logoutEndsTheSessionEverywhere() throws Exception {
        start(null).tap("btn_login");
        logIn("13800000002");
        assertFalse(app.shows("btn_login"));
        app.tap("panel_default_header_avatar_iv");
        app.waitFor(800);
        assertTrue(app.shows("每天一道家常菜"));
        app.tap("btn_setting");
        assertTrue(app.current() instanceof SettingActivity);
        app.tap("隐私政策");
        assertTrue(app.current() instanceof WebActivity);
        app.waitFor(1500);
        // The privacy page is recognised by the address it loads, found in the screen's text.
        assertTrue(app.screen().contains("/about/privacy-policy-conceal.html"));
        app.tap("返回");
        app.tap("bt_loginout");
        app.waitFor(500);
        assertTrue(app.current() instanceof IndexActivity);
        assertFalse(MemberSession.isLoggedIn());
        // the panel leaves the member's page and offers login again
        assertFalse(app.shows("panel_header_use"));
        assertTrue(app.shows("btn_login"));
    }
}
