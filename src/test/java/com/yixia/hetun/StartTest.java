/*
 * Launches the app from cold under Robolectric against a local server, covering the splash's
 * permission prompt, the first-run guide, the index's notification prompt and the first feed
 * video. The server is started before the test and stopped after it. Its address is handed to the
 * device before launch, so the app's requests go to it. The test ends by checking the startup
 * calls the server logged.
 */
package com.yixia.hetun;

import com.yixia.hetun.activity.IndexActivity;
import com.yixia.hetun.activity.NewUserGuideActivity;
import com.yixia.hetun.activity.SplashActivity;
import com.yixia.stub.AppDriver;
import com.yixia.stub.Device;
import com.yixia.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StartTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // The server's own output goes into a byte array that nothing reads.
        server = new StandInServer(null, new PrintStream(new java.io.ByteArrayOutputStream()));
        server.start(0);
        // A TLS listener on port 443, using the keystore file under target, runs beside the one
        // start opened.
        server.startTls(443, new File("target/stub-tls.p12"));
        Device.presetServerAddress(server.prefix());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void startOpensFeedFromServer() {
        AppDriver app = new AppDriver();
        // the phone permission is refused when asked: the splash explains, and its confirm asks again
        Device.refuse("READ_PHONE_STATE");
        Device.notifications(false);
        app.launch();
        String why = "河豚需要存储和电话权限才能正常使用，请在设置中开启";
        assertTrue(app.shows(why));
        app.tap("确定");
        // The refused permission brings the explanation back, and it must appear exactly once
        // rather than stacked; after allowing, the second confirm moves on.
        assertEquals(1, app.screen().split(why, -1).length - 1);
        Device.allow();
        app.tap("确定");
        // the splash screen moves on by itself after one second; on a first run the guide shows
        app.waitFor(6000);
        assertEquals(java.util.Arrays.asList(SplashActivity.class, IndexActivity.class, NewUserGuideActivity.class), app.history);
        assertTrue(app.current() instanceof IndexActivity);
        // with notifications off, the index offers the system's notification settings
        assertTrue(app.shows("tv_permission_title"));
        app.tap("开启");
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, app.outside.get(0).getAction());
        assertFalse(app.shows("tv_permission_title"));
        assertTrue(org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("app_preferences", 0)
                .getBoolean("hide_new_user_guide_change_video", false));
        // Taps the video area up to twice, stopping as soon as the title shows.
        for (int i = 0; i < 2 && !app.shows("tv_title"); i++) {
            app.tap("analysis_layout");
            app.waitFor(400);
        }
        assertTrue(app.screen(), app.shows("办公室的日常"));
        assertTrue(app.shows("河豚小助手"));
        String log = String.join("\n", server.log());
        for (String api : new String[]{"/rpcagent/hands/shake", "/video/api/get_tags", "/video/api/get_video_list", "/report/init", "/report/data"}) {
            assertTrue(api, log.contains(api));
        }
    }
}
