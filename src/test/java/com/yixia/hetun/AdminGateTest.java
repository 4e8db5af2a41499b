package com.yixia.hetun;

import com.yixia.hetun.activity.ChangeSettingActivity;
import com.yixia.hetun.activity.SuperAdminActivity;
import com.yixia.login.activity.LoginActivity;
import com.yixia.opt.TOTPSecret;
import com.yixia.opt.TotpClock;
import com.yixia.opt.TotpCounter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The hidden admin entries behind phone 10086 / 10000 and the current one-time code. */
public class AdminGateTest extends AppRun {

    /** The code the app itself expects now, from its own secret and clock. */
    private String currentCode() throws Exception {
        // a code read in its minute's last seconds may have changed by the time the app checks it
        long left = 60_000 - System.currentTimeMillis() % 60_000;
        if (left < 3000) app.waitFor(left + 100);
        return new TOTPSecret(new TotpClock(RuntimeEnvironment.getApplication()), new TotpCounter(60), "YOUR_TOTP_SECRET").getCodes();
    }

    @Test
    public void onlyTheCurrentCodeOpensTheAdminScreens() throws Exception {
        startOnVideo(null);
        app.open("com.yixia.login.activity.LoginActivity");
        app.type("et_phone", "10086");
        String code = currentCode();
        app.type("et_verification_code", code.equals("000000") ? "111111" : "000000");
        app.tap("tv_login");
        app.waitFor(500);
        // a wrong code goes on as an SMS login, which the server refuses
        assertTrue(app.current() instanceof LoginActivity);
        assertTrue(log().contains("check_sms_code_reg_login {country=86, type=31} body={\"smsCode\""));
        assertEquals("验证码错误", app.lastToast());

        app.type("et_verification_code", currentCode());
        app.tap("tv_login");
        assertTrue(app.current() instanceof ChangeSettingActivity);
        String address = text("server_address_tv");
        assertTrue(address, address.startsWith("接口：" + server.prefix()));
        // the server switch: the choice is kept for the next start and shown
        app.tap("tag1");
        app.waitFor(300);
        app.tap("正式");
        assertTrue(app.current() instanceof ChangeSettingActivity);
        address = text("server_address_tv");
        assertTrue(address, address.startsWith("接口：https://"));
        assertEquals("https://", com.yixia.base.util.AppPreferences.getInstance().getString("app_info_server_address", ""));
        app.back();
        app.type("et_phone", "10000");
        app.type("et_verification_code", currentCode());
        app.tap("tv_login");
        assertTrue(app.current() instanceof SuperAdminActivity);
        // a super admin sees every video's analysis and address
        app.tap("switch_video_analysis");
        app.back();
        app.back();
        showControls("tv_more");
        app.tap("tv_more");
        assertTrue(app.screen(), app.shows("视频分析"));
        app.tap("视频地址");
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals(server.prefix() + "media/v001.mp4", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
