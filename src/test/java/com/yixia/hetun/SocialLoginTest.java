/*
 * Logs in through each of the three sign-in buttons in turn, and for each checks the request sent
 * to that service and the nickname the resulting member takes. A second WeChat login must give
 * back the member id of the first.
 */
package com.yixia.hetun;

import com.yixia.hetun.activity.IndexActivity;
import com.yixia.hetun.library.member.MemberSession;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** WeChat, Weibo and QQ logins: the sign-in services' answers become the member. */
public class SocialLoginTest extends AppRun {

    /**
     * Reopens the login screen even while a member is logged in, taps one service's button and
     * waits 1.5 s for the sign-in to finish.
     */
    private void logInWith(String button) {
        app.open("com.yixia.login.activity.LoginActivity");
        app.tap(button);
        app.waitFor(1500);
    }

    @Test
    public void eachServiceLogsInItsOwnMember() throws Exception {
        startOnVideo(null);
        logInWith("login_weixin_button");
        assertTrue(log().contains("GET /sns/userinfo"));
        assertTrue(log().contains("\"type\":\"2\",\"nickname\":\"微信用户"));
        assertTrue(MemberSession.getMember().getNickname().startsWith("微信用户"));
        long wechatMember = MemberSession.getMember().getMemberId();

        logInWith("login_weibo_button");
        assertTrue(log().contains("GET /2/users/show.json"));
        assertTrue(MemberSession.getMember().getNickname().startsWith("微博用户"));

        logInWith("login_qq_button");
        assertTrue(log().contains("GET /oauth2.0/me"));
        assertTrue(MemberSession.getMember().getNickname().startsWith("QQ用户"));
        assertTrue(app.current() instanceof IndexActivity);

        // the same WeChat account is the same member again
        logInWith("login_weixin_button");
        assertEquals(wechatMember, MemberSession.getMember().getMemberId());
    }
}
